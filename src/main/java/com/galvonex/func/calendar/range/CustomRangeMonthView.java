/*
 * Draws each day cell of a range-selection month grid. onPreviewHook sizes the shared radius and
 * resets the text paints, and the library's draw callbacks then draw bars and circles for
 * selection, a ring for schemes, and a label. Bars are 2 × radius tall, matching the circle
 * diameter, so bars and circles in neighbouring cells join into one band.
 */
package com.galvonex.func.calendar.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeMonthViewV2;
import com.galvonex.func.calendar.CalendarResourceIds;

/**
 * Draws a range selection as bars joined to circles. Every draw method here reads radius, which onPreviewHook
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
    protected void onPreviewHook() {
        // Integer division runs before the doubling, so the result is rounded down. A 100 by 97
        // cell gives 97 / 5 = 19, then 38.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // The STROKE style makes onDrawScheme() draw a ring rather than a filled disc.
        mSchemePaint.setStyle(Paint.Style.STROKE);
        mSelectTextPaint.setFakeBoldText(false);
        mCurDayTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setFakeBoldText(false);
        mSchemeTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setFakeBoldText(false);
        // Centre alignment lets onDrawText pass the cell's middle, cx, as the x coordinate.
        mSelectTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurDayTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeTextPaint.setTextAlign(Paint.Align.CENTER);
        mOtherMonthTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 绘制范围选中背景
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isStartRight, boolean isEnd, boolean isOneDay) {
        // With mItemWidth 100, x 0 and radius 36, cx is 50 and every bar spans cy - 36 to cy + 36.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        if (isSelected) {
            // With isSelected and isStartRight, only a rectangle is drawn, no circle. With isEnd
            // it runs from 14 to the right edge, 100, in the example. With isOneDay it runs from
            // the left edge, 0, to 86. Otherwise it spans the whole cell.
            if (isStartRight) {
                if (isEnd) {
                    canvas.drawRect(cx - radius, cy - radius, x + mItemWidth, cy + radius, mSelectedPaint);
                } else if (isOneDay) {
                    canvas.drawRect(x, cy - radius, cx + radius, cy + radius, mSelectedPaint);
                } else {
                    canvas.drawRect(x, cy - radius, x + mItemWidth, cy + radius, mSelectedPaint);
                }
            } else {
                // Selected cells without isStartRight get a half bar ending at cx, starting at cx
                // - radius when isEnd or at the left edge otherwise. A circle is then drawn over
                // the bar's end.
                if (isEnd) {
                    canvas.drawRect(cx - radius, cy - radius, cx, cy + radius, mSelectedPaint);
                } else {
                    canvas.drawRect(x, cy - radius, cx, cy + radius, mSelectedPaint);
                }
                canvas.drawCircle(cx, cy, radius, mSelectedPaint);
            }
        } else {
            // Unselected cells always get the circle. With isStartRight, a bar is added right of
            // cx, stopping at cx + radius when isOneDay or reaching the right edge otherwise.
            if (isStartRight) {
                if (isOneDay) {
                    canvas.drawRect(cx, cy - radius, cx + radius, cy + radius, mSelectedPaint);
                } else {
                    canvas.drawRect(cx, cy - radius, x + mItemWidth, cy + radius, mSelectedPaint);
                }
            }
            canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // cy is the cell's top, not its middle. The mTextBaseLine offset below sets the baseline.
        int cx = x + mItemWidth / 2;
        int cy = y;
        // 文字基线偏移
        float top = mTextBaseLine;


        // isEnabled comes from isInRange(calendar), and isInRange is the negation of
        // onCalendarIntercept. Unselected labels get mCurMonthTextPaint or mSchemeTextPaint only
        // when both hold, the day is in the current month and it is not the current day.
        boolean isEnabled = isInRange(calendar);
        boolean isInRange = !onCalendarIntercept(calendar);
        boolean isCurDay = calendar.isCurrentDay();

        String today = getContext().getResources().getString(CalendarResourceIds.string.calendar_range_today);
        String dayString = String.valueOf(calendar.getDay());
        if (isCurDay) {
            if (!TextUtils.isEmpty(today)) {
                dayString = today;
            }
        }

        // Paint priority: selected, then current day, then in-month, enabled and in-range days,
        // else mOtherMonthTextPaint. hasScheme only switches between mSchemeTextPaint and mCurMonthTextPaint.
        if (isSelected) {
            canvas.drawText(dayString, cx, cy + top, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(dayString, cx, cy + top, isCurDay ? mCurDayTextPaint :
                    calendar.isCurrentMonth() && isEnabled && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(dayString, cx, cy + top, isCurDay ? mCurDayTextPaint :
                    calendar.isCurrentMonth() && isEnabled && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }
}
