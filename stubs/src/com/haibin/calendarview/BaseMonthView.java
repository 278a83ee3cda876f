// Part of the stand-in for CalendarView: the month grid (6 weeks from the Sunday before the 1st)
// that a month view draws cell by cell, with the paints and sizes the month views use; a tap on a
// cell is handed to the CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMonthView extends View {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView calendarView;
    final List<Calendar> items = new ArrayList<>();
    private final int defaultItemHeight;

    public BaseMonthView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // The colours and text size are fixed here; CalendarView takes them from attributes such
        // as current_month_text_color, which this stub does not read.
        initPaint(mCurMonthTextPaint, 0xFF111111, textSize);
        initPaint(mOtherMonthTextPaint, 0xFFE1E1E1, textSize);
        initPaint(mSchemeTextPaint, 0xFF111111, textSize);
        initPaint(mSelectTextPaint, Color.WHITE, textSize);
        initPaint(mCurDayTextPaint, 0xFFFF4040, textSize);
        initPaint(mSchemePaint, 0xFFD0D0D0, textSize);
        initPaint(mSelectedPaint, 0xFF3CBAFF, textSize);
        // Fixed at 56dp here; CalendarView sets the row height from its calendar_height attribute,
        // which this stub does not read.
        defaultItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
    }

    private static void initPaint(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /**
     * Called once the cell sizes are known, before drawing: the place to adjust the paints.
     */
    protected void onPreviewHook() {
    }

    /**
     * Whether the day lies inside the range set by CalendarView.setRange.
     */
    protected boolean isInRange(Calendar calendar) {
        return calendarView != null && calendarView.isInRange(calendar);
    }

    /**
     * Whether the OnCalendarInterceptListener blocks the day.
     */
    protected boolean onCalendarIntercept(Calendar calendar) {
        return calendarView != null && calendarView.isIntercepted(calendar);
    }

    /**
     * Draws one cell; column is 0 for Sunday to 6 for Saturday.
     */
    abstract void drawCell(Canvas canvas, Calendar calendar, int index, int x, int y, int column);

    void showMonth(int year, int month, Calendar today) {
        items.clear();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // Weeks always start on Sunday here; CalendarView's week_start attribute, which can make
        // them start on Monday or Saturday, is not read.
        first.add(java.util.Calendar.DAY_OF_MONTH, 1 - first.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++) {
            Calendar day = Calendar.of(first.get(java.util.Calendar.YEAR), first.get(java.util.Calendar.MONTH) + 1,
                    first.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            day.setCurrentDay(day.equals(today));
            items.add(day);
            first.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : defaultItemHeight * 6;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
        mItemHeight = h / 6;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            drawCell(canvas, items.get(i), i, (i % 7) * mItemWidth, (i / 7) * mItemHeight, i % 7);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int column = Math.min(6, (int) event.getX() / mItemWidth);
            int row = Math.min(5, (int) event.getY() / mItemHeight);
            int index = row * 7 + column;
            if (calendarView != null && index >= 0 && index < items.size()) {
                calendarView.onDayClick(items.get(index));
            }
        }
        return true;
    }
}
