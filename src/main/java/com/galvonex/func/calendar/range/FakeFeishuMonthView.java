/*
 * Draws range-picker day cells with circles only, no bars: onPreviewHook sets the shared radius
 * and builds a ring paint plus bold and dim text paints that the draw callbacks then use. The
 * static flag RangeCalendarBottomSheet.selectingEnd decides whether a circle is filled with
 * mSelectedPaint or stroked with ringPaint. onDrawText picks the matching text paint, so label and
 * circle change together. The flag is read at draw time, so a change shows only after the view
 * redraws.
 */
package com.galvonex.func.calendar.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.FakeFeishuRangeMonthView;
import com.galvonex.func.calendar.RangeCalendarBottomSheet;
import com.galvonex.func.calendar.CalendarResourceIds;

public class FakeFeishuMonthView extends FakeFeishuRangeMonthView {
    /**
     * Radius of every circle, derived by onPreviewHook from the smaller cell side.
     */
    private int radius;
    /**
     * These paints are set up in onPreviewHook, not by the superclass.
     */
    protected Paint ringPaint = new Paint();
    protected Paint boldTextPaint = new Paint();
    protected Paint dimTextPaint = new Paint();

    public FakeFeishuMonthView(Context context) {
        super(context);
    }

    /**
     * 自定义画笔相关属性
     */
    @Override
    protected void onPreviewHook() {
        // Integer rounding: a smaller side of 97 gives 97 / 5 = 19, doubled to 38.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);

        // ringPaint and boldTextPaint share theme_fc18, so a ringed circle and its label have one
        // colour. The stroke width of 2 is in pixels.
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(getContext().getResources().getColor(CalendarResourceIds.color.theme_fc18));

        boldTextPaint.setAntiAlias(true);
        boldTextPaint.setStyle(Paint.Style.FILL);
        boldTextPaint.setTextAlign(Paint.Align.CENTER);
        boldTextPaint.setColor(getContext().getResources().getColor(CalendarResourceIds.color.theme_fc18));
        boldTextPaint.setFakeBoldText(true);
        boldTextPaint.setTextSize(getContext().getResources().getDimension(CalendarResourceIds.dimen.common_font_fs5));

        // Used only in the no-range, no-scheme branch for days where isEnabled is false.
        dimTextPaint.setAntiAlias(true);
        dimTextPaint.setStyle(Paint.Style.FILL);
        dimTextPaint.setTextAlign(Paint.Align.CENTER);
        dimTextPaint.setColor(getContext().getResources().getColor(CalendarResourceIds.color.fc3_30));
        dimTextPaint.setFakeBoldText(false);
        dimTextPaint.setTextSize(getContext().getResources().getDimension(CalendarResourceIds.dimen.common_font_fs5));

        mSelectTextPaint.setFakeBoldText(false);
        mCurDayTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setFakeBoldText(false);
        mSchemeTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setFakeBoldText(false);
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
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme
            , boolean isSelected, boolean isStartRight, boolean isEnd, boolean isOneDay) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // When isSelected and isStartRight are both true, nothing is drawn here. The text method
        // then falls back to mCurMonthTextPaint or mOtherMonthTextPaint.
        if (isSelected) {
            if(isStartRight){
                return false;
            }
            // A selected cell is filled while selectingEnd is true and ringed while it is false.
            canvas.drawCircle(cx,cy, radius, 
                    RangeCalendarBottomSheet.selectingEnd ? mSelectedPaint : ringPaint);
        } else if (isStartRight) {
            // isStartRight cells without isSelected take the opposite choice: ringed while
            // selectingEnd is true. This way, under either flag value, these cells never share a
            // style with the selected ones.
            canvas.drawCircle(cx,cy, radius, 
                    RangeCalendarBottomSheet.selectingEnd ? ringPaint : mSelectedPaint);
        }else {
            // Every remaining cell that reaches this method gets a filled circle.
            canvas.drawCircle(cx,cy, radius, mSelectedPaint);
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius
                , mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isStartRight, boolean hasRange) {
        // cy is the cell's top. The mTextBaseLine offset below gives the baseline.
        int cx = x + mItemWidth / 2;
        int cy = y;
        // 文字基线偏移
        float top = mTextBaseLine;


        // isEnabled comes from isInRange(calendar), and isInRange is the negation of
        // onCalendarIntercept. The names are used as they stand.
        boolean isEnabled = isInRange(calendar);
        boolean isInRange = !onCalendarIntercept(calendar);
        boolean isCurDay = calendar.isCurrentDay();

        // Looked up on every label draw. An empty string keeps the plain day number on the current
        // day.
        String today = getContext().getResources().getString(CalendarResourceIds.string.calendar_range_today);
        String dayString = String.valueOf(calendar.getDay());
        if (isCurDay) {
            if (!TextUtils.isEmpty(today)) {
                dayString = today;
            }
        }
        // Text paints mirror the circles: filled cells use mSelectTextPaint and ringed cells use boldTextPaint.
        // Change both together.
        if (hasRange){
            // With hasRange, selection state and selectingEnd choose the paint. Without it, month,
            // enabled and range checks choose it.
            if(isSelected){
                if(isStartRight){
                    canvas.drawText(dayString, cx, cy + top,
                            calendar.isCurrentMonth() && isEnabled && isInRange
                                    ? mCurMonthTextPaint 
                                    : mOtherMonthTextPaint);
                }else {
                    canvas.drawText(dayString, cx, cy + top, 
                            RangeCalendarBottomSheet.selectingEnd
                                    ? mSelectTextPaint 
                                    : boldTextPaint);
                }
            }else {
                if(isStartRight){
                    canvas.drawText(dayString, cx, cy + top, 
                            RangeCalendarBottomSheet.selectingEnd
                                    ? boldTextPaint 
                                    : mSelectTextPaint);
                }else {
                    // These cells get a filled circle from onDrawSelected, so their text always
                    // uses mSelectTextPaint.
                    canvas.drawText(dayString, cx, cy + top,
                            mSelectTextPaint);
                }
            }
        }else {
            if (hasScheme) {
                canvas.drawText(dayString, cx, cy + top,
                        calendar.isCurrentMonth() && isEnabled && isInRange
                                ? mSchemeTextPaint 
                                : mOtherMonthTextPaint);
            }else {
                // With no range, a day gets mCurMonthTextPaint only when it is in the current month, enabled and
                // in range.
                if (calendar.isCurrentMonth() && isEnabled && isInRange){
                    canvas.drawText(dayString, cx, cy + top, mCurMonthTextPaint);
                }else {
                    // Enabled days outside that case use mOtherMonthTextPaint. Disabled days use dimTextPaint.
                    canvas.drawText(dayString, cx, cy + top, isEnabled ? mOtherMonthTextPaint : dimTextPaint);
                }
            }
        }

    }
}
