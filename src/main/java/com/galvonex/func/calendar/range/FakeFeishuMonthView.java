package com.galvonex.func.calendar.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.FakeFeishuRangeMonthView;
import com.galvonex.func.calendar.RangeCalendarBottomSheet;
import com.galvonex.func.calendar.CalendarResourceIds;

/**
 * Range month view that marks the two ends with a filled circle or a ring. Which end gets which
 * follows RangeCalendarBottomSheet.selectingEnd.
 */
public class FakeFeishuMonthView extends FakeFeishuRangeMonthView {
    private int radius;
    /**
     * These paints are set up in Pa, not by the superclass.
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
    protected void Pa() {
        // Integer division runs first. A min of 48 gives 48 / 5 = 9, then 18.
        radius = Math.min(bwU, mItemHeight) / 5 * 2;
        bwN.setStyle(Paint.Style.STROKE);

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is in pixels.
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(getContext().getResources().getColor(CalendarResourceIds.color.theme_fc18));

        boldTextPaint.setAntiAlias(true);
        boldTextPaint.setStyle(Paint.Style.FILL);
        boldTextPaint.setTextAlign(Paint.Align.CENTER);
        // Same colour as ringPaint, so a ring and its day text match.
        boldTextPaint.setColor(getContext().getResources().getColor(CalendarResourceIds.color.theme_fc18));
        boldTextPaint.setFakeBoldText(true);
        boldTextPaint.setTextSize(getContext().getResources().getDimension(CalendarResourceIds.dimen.common_font_fs5));

        dimTextPaint.setAntiAlias(true);
        dimTextPaint.setStyle(Paint.Style.FILL);
        dimTextPaint.setTextAlign(Paint.Align.CENTER);
        dimTextPaint.setColor(getContext().getResources().getColor(CalendarResourceIds.color.fc3_30));
        dimTextPaint.setFakeBoldText(false);
        dimTextPaint.setTextSize(getContext().getResources().getDimension(CalendarResourceIds.dimen.common_font_fs5));

        bwQ.setFakeBoldText(false);
        bwR.setFakeBoldText(false);
        bwH.setFakeBoldText(false);
        bwP.setFakeBoldText(false);
        bwI.setFakeBoldText(false);
        bwI.setFakeBoldText(false);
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
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme
            , boolean isSelected, boolean isStartRight, boolean isEnd, boolean isOneDay) {
        int cx = x + bwU / 2;
        int cy = y + mItemHeight / 2;
        // When isSelected and isStartRight are both true, nothing is drawn here. The text method
        // then falls back to bwH or bwI.
        if (isSelected) {
            if(isStartRight){
                return false;
            }
            // selectingEnd swaps fill and ring between this cell and the isStartRight cell. One
            // end is always filled and the other ringed.
            canvas.drawCircle(cx,cy, radius, 
                    RangeCalendarBottomSheet.selectingEnd ? bwO : ringPaint);
        } else if (isStartRight) {
            canvas.drawCircle(cx,cy, radius, 
                    RangeCalendarBottomSheet.selectingEnd ? ringPaint : bwO);
        }else {
            // Cells that are neither selected nor isStartRight are always filled.
            canvas.drawCircle(cx,cy, radius, bwO);
        }
        // Every path returns false.
        return false;
    }

    @Override
    protected void b(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + bwU / 2, y + mItemHeight / 2, radius
                , bwN);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isStartRight, boolean hasRange) {
        // cy is the cell's top. The bwV offset below gives the baseline.
        int cx = x + bwU / 2;
        int cy = y;
        // 文字基线偏移
        float top = bwV;


        boolean isEnabled = c(calendar);
        boolean isInRange = !b(calendar);
        boolean isCurDay = calendar.isCurrentDay();

        String today = getContext().getResources().getString(CalendarResourceIds.string.calendar_range_today);
        String dayString = String.valueOf(calendar.getDay());
        if (isCurDay) {
            if (!TextUtils.isEmpty(today)) {
                dayString = today;
            }
        }
        // Text paints mirror the circles: filled cells use bwQ and ringed cells use boldTextPaint.
        // Change both together.
        if (hasRange){
            if(isSelected){
                if(isStartRight){
                    canvas.drawText(dayString, cx, cy + top,
                            calendar.isCurrentMonth() && isEnabled && isInRange
                                    ? bwH 
                                    : bwI);
                }else {
                    canvas.drawText(dayString, cx, cy + top, 
                            RangeCalendarBottomSheet.selectingEnd
                                    ? bwQ 
                                    : boldTextPaint);
                }
            }else {
                if(isStartRight){
                    canvas.drawText(dayString, cx, cy + top, 
                            RangeCalendarBottomSheet.selectingEnd
                                    ? boldTextPaint 
                                    : bwQ);
                }else {
                    canvas.drawText(dayString, cx, cy + top,
                            bwQ);
                }
            }
        }else {
            if (hasScheme) {
                canvas.drawText(dayString, cx, cy + top,
                        calendar.isCurrentMonth() && isEnabled && isInRange
                                ? bwP 
                                : bwI);
            }else {
                // With no range, a day gets bwH only when it is in the current month, enabled and
                // in range.
                if (calendar.isCurrentMonth() && isEnabled && isInRange){
                    canvas.drawText(dayString, cx, cy + top, bwH);
                }else {
                    // Enabled days outside that case use bwI. Disabled days use dimTextPaint.
                    canvas.drawText(dayString, cx, cy + top, isEnabled ? bwI : dimTextPaint);
                }
            }
        }

    }
}
