// Part of the stand-in for CalendarView: the range month view. For each day of the selected range
// onDrawSelected gets whether the day before and the day after are in the range too, and whether
// the cell is first or last in its week row.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class RangeMonthViewV2 extends BaseMonthView {

    public RangeMonthViewV2(Context context) {
        super(context);
    }

    /**
     * Draws the range background of a selected day. isSelected: the day before is selected too;
     * isStartRight: the day after is; isEnd: first cell of its row; isOneDay: last cell of its row.
     * Returns whether the scheme should still be drawn.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelected, boolean isStartRight, boolean isEnd, boolean isOneDay);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int index, int x, int y, int column) {
        boolean hasScheme = calendar.hasScheme();
        boolean selected = calendarView.isSelected(calendar);
        boolean drawScheme = !selected;
        if (selected) {
            drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme, calendarView.isSelected(dayAt(index - 1)),
                    calendarView.isSelected(dayAt(index + 1)), column == 0, column == 6);
        }
        if (hasScheme && drawScheme) {
            onDrawScheme(canvas, calendar, x, y, hasScheme);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, selected);
    }

    Calendar dayAt(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
