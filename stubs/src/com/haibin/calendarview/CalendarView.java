// Stand-in for CalendarView (range mode): shows one month at a time in the month view named by
// the layout's month_view attribute, moves between the months of the allowed range, and selects
// a range by taps (the first tap sets the start, a tap on or after it the end) or by the setters,
// telling its listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends FrameLayout {

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isEnd);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private final BaseMonthView monthView;
    private final Calendar today;
    private Calendar minRange = Calendar.of(1971, 1, 1);
    private Calendar maxRange = Calendar.of(2055, 12, 31);
    private Calendar startCalendar;
    private Calendar endCalendar;
    private int showYear;
    private int showMonth;
    private OnCalendarRangeSelectListener rangeSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarInterceptListener interceptListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        String monthViewClass = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                monthViewClass = attrs.getAttributeValue(i);
            }
        }
        // Without a usable month_view this stub throws; CalendarView falls back to its
        // DefaultMonthView.
        try {
            monthView = (BaseMonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("month_view must name a month view class: " + monthViewClass, e);
        }
        monthView.calendarView = this;
        // This stub has a single month view with no swiping, so months change only through the
        // scrollTo methods; CalendarView pages through months in a ViewPager.
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showMonth(today.getYear(), today.getMonth());
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minRange = Calendar.of(minYear, minYearMonth, minYearDay);
        maxRange = Calendar.of(maxYear, maxYearMonth, maxYearDay);
        int shown = showYear * 12 + showMonth;
        if (shown < minYear * 12 + minYearMonth) {
            showMonth(minYear, minYearMonth);
        } else if (shown > maxYear * 12 + maxYearMonth) {
            showMonth(maxYear, maxYearMonth);
        } else {
            monthView.invalidate();
        }
    }

    public Calendar getMinRangeCalendar() {
        return minRange;
    }

    public Calendar getMaxRangeCalendar() {
        return maxRange;
    }

    /**
     * Shows the month of today; smoothScroll is accepted and the month is shown at once.
     */
    public void scrollToCurrent(boolean smoothScroll) {
        showMonth(today.getYear(), today.getMonth());
    }

    public void scrollToPre(boolean smoothScroll) {
        int index = showYear * 12 + showMonth - 1 - 1;
        if (index + 1 >= minRange.getYear() * 12 + minRange.getMonth()) {
            showMonth(index / 12, index % 12 + 1);
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        int index = showYear * 12 + showMonth - 1 + 1;
        if (index + 1 <= maxRange.getYear() * 12 + maxRange.getMonth()) {
            showMonth(index / 12, index % 12 + 1);
        }
    }

    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        showMonth(year, month);
    }

    public void setSelectStartCalendar(int startYear, int startMonth, int startDay) {
        setSelectStartCalendar(Calendar.of(startYear, startMonth, startDay));
    }

    public void setSelectStartCalendar(Calendar startCalendar) {
        this.startCalendar = Calendar.of(startCalendar.getYear(), startCalendar.getMonth(), startCalendar.getDay());
        endCalendar = null;
        monthView.invalidate();
    }

    /**
     * Ends the range started by setSelectStartCalendar; ignored without a start or before it.
     */
    public void setSelectEndCalendar(Calendar endCalendar) {
        if (startCalendar == null || endCalendar.compareTo(startCalendar) < 0) {
            return;
        }
        this.endCalendar = Calendar.of(endCalendar.getYear(), endCalendar.getMonth(), endCalendar.getDay());
        monthView.invalidate();
    }

    /**
     * Every day from the start to the end of the range, or an empty list while no end is chosen.
     */
    public List<Calendar> getSelectCalendarRange() {
        List<Calendar> range = new ArrayList<>();
        if (startCalendar == null || endCalendar == null) {
            return range;
        }
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(startCalendar.getTimeInMillis());
        Calendar item = startCalendar;
        while (item.compareTo(endCalendar) <= 0) {
            range.add(item);
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
            item = Calendar.of(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                    day.get(java.util.Calendar.DAY_OF_MONTH));
        }
        return range;
    }

    /**
     * The start of the range.
     */
    public Calendar getSelectedCalendar() {
        return startCalendar;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
        monthView.invalidate();
    }

    boolean isInRange(Calendar calendar) {
        return calendar.compareTo(minRange) >= 0 && calendar.compareTo(maxRange) <= 0;
    }

    boolean isIntercepted(Calendar calendar) {
        return interceptListener != null && interceptListener.onCalendarIntercept(calendar);
    }

    boolean isSelected(Calendar calendar) {
        if (calendar == null || startCalendar == null) {
            return false;
        }
        return endCalendar == null ? calendar.equals(startCalendar)
                : calendar.compareTo(startCalendar) >= 0 && calendar.compareTo(endCalendar) <= 0;
    }

    void onDayClick(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (rangeSelectListener != null) {
                rangeSelectListener.onCalendarSelectOutOfRange(calendar);
            }
            return;
        }
        if (isIntercepted(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        // This stub never calls onSelectOutOfRange, because it has no setSelectRange; CalendarView
        // calls it when a chosen range's length falls outside those limits.
        boolean isEnd = startCalendar != null && endCalendar == null && calendar.compareTo(startCalendar) >= 0;
        if (isEnd) {
            endCalendar = calendar;
        } else {
            startCalendar = calendar;
            endCalendar = null;
        }
        monthView.invalidate();
        if (rangeSelectListener != null) {
            rangeSelectListener.onCalendarRangeSelect(calendar, isEnd);
        }
    }

    private void showMonth(int year, int month) {
        showYear = year;
        showMonth = month;
        monthView.showMonth(year, month, today);
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }
}
