// Part of the stand-in for CalendarView: the range month view that marks only the two ends. Its
// onDrawText also gets whether the day before and after are selected and whether the day is in
// the range.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class FakeFeishuRangeMonthView extends RangeMonthViewV2 {

    public FakeFeishuRangeMonthView(Context context) {
        super(context);
    }

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected, boolean isStartRight, boolean hasRange);

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int index = items.indexOf(calendar);
        onDrawText(canvas, calendar, x, y, hasScheme, calendarView.isSelected(dayAt(index - 1)),
                calendarView.isSelected(dayAt(index + 1)), isSelected);
    }
}
