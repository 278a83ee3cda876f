package com.galvonex.func.calendar.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeMonthViewV2;
import com.galvonex.func.calendar.CalendarResourceIds;

/**
 * Draws a range selection as bars joined to circles. Every draw method here reads radius, which Pa
 * sets.
 */
public class CustomRangeMonthView extends RangeMonthViewV2 {

    private int radius;

    public CustomRangeMonthView(Context context) {
        super(context);
    }

    /**
     * 自定义画笔相关属性
     */
    @Override
    protected void Pa() {
        // Integer division runs before the multiply. A min of 48 gives 48 / 5 = 9, then 18, not
        // 19.2.
        radius = Math.min(bwU, mItemHeight) / 5 * 2;
        // The STROKE style makes b() draw a ring rather than a filled disc.
        bwN.setStyle(Paint.Style.STROKE);
        bwQ.setFakeBoldText(false);
        bwR.setFakeBoldText(false);
        bwH.setFakeBoldText(false);
        bwP.setFakeBoldText(false);
        bwI.setFakeBoldText(false);
        // Text is drawn at cx, the cell's horizontal middle, so centre alignment is required.
        bwQ.setTextAlign(Paint.Align.CENTER);
        bwR.setTextAlign(Paint.Align.CENTER);
        bwH.setTextAlign(Paint.Align.CENTER);
        bwP.setTextAlign(Paint.Align.CENTER);
        bwI.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 绘制范围选中背景
     */
    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isStartRight, boolean isEnd, boolean isOneDay) {
        int cx = x + bwU / 2;
        int cy = y + mItemHeight / 2;
        // Bars span cy ± radius, the circle's diameter, so bars and circles join without a step.
        if (isSelected) {
            if (isStartRight) {
                if (isEnd) {
                    // When isStartRight and isSelected are both true, no circle is drawn. The
                    // bar's ends decide the shape.
                    canvas.drawRect(cx - radius, cy - radius, x + bwU, cy + radius, bwO);
                } else if (isOneDay) {
                    canvas.drawRect(x, cy - radius, cx + radius, cy + radius, bwO);
                } else {
                    canvas.drawRect(x, cy - radius, x + bwU, cy + radius, bwO);
                }
            } else {
                if (isEnd) {
                    // A bar from cx - radius to cx, plus the circle, gives a square left side and
                    // a round right side.
                    canvas.drawRect(cx - radius, cy - radius, cx, cy + radius, bwO);
                } else {
                    canvas.drawRect(x, cy - radius, cx, cy + radius, bwO);
                }
                canvas.drawCircle(cx, cy, radius, bwO);
            }
        } else {
            if (isStartRight) {
                if (isOneDay) {
                    // This half bar reaches to cx + radius. The circle below rounds the left side.
                    canvas.drawRect(cx, cy - radius, cx + radius, cy + radius, bwO);
                } else {
                    canvas.drawRect(cx, cy - radius, x + bwU, cy + radius, bwO);
                }
            }
            canvas.drawCircle(cx, cy, radius, bwO);
        }
        // Every path returns false.
        return false;
    }

    @Override
    protected void b(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        canvas.drawCircle(x + bwU / 2, y + mItemHeight / 2, radius, bwN);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // cy is the cell's top, not its middle. The bwV offset below sets the baseline.
        int cx = x + bwU / 2;
        int cy = y;
        // 文字基线偏移
        float top = bwV;


        boolean isEnabled = c(calendar);
        boolean isInRange = !b(calendar);
        boolean isCurDay = calendar.isCurrentDay();

        // An empty resource string keeps the day number.
        String today = getContext().getResources().getString(CalendarResourceIds.string.calendar_range_today);
        String dayString = String.valueOf(calendar.getDay());
        if (isCurDay) {
            if (!TextUtils.isEmpty(today)) {
                dayString = today;
            }
        }

        // Paint priority: selected, then current day, then in-month, enabled and in-range days,
        // else bwI. hasScheme only switches between bwP and bwH.
        if (isSelected) {
            canvas.drawText(dayString, cx, cy + top, bwQ);
        } else if (hasScheme) {
            canvas.drawText(dayString, cx, cy + top, isCurDay ? bwR :
                    calendar.isCurrentMonth() && isEnabled && isInRange ? bwP : bwI);
        } else {
            canvas.drawText(dayString, cx, cy + top, isCurDay ? bwR :
                    calendar.isCurrentMonth() && isEnabled && isInRange ? bwH : bwI);
        }

    }
}
