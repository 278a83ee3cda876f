/*
 * Bottom-sheet dialog for picking a start and an end date, optionally limited to six months, that
 * reports the two times through a callback. Builder-style setters store the initial times, the
 * limit flag and the listener, and onCreateDialog then inflates the view, binds it and seeds the
 * selection. The flag selectingEnd decides which side is being edited. updateViews restyles the
 * two headers and narrows the calendar's selectable range so the start cannot pass the end and the
 * end cannot come before the start or after today. The range-select callback and the header taps
 * flip that flag and redraw, and OK checks the range and passes it on.
 */
package com.galvonex.func.calendar;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.List;

public class RangeCalendarBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public static String TAG = "RangeCalendarBottomSheet";
    private Calendar startCalendar;
    private Calendar endCalendar;

    /**
     * Zero in either time means no initial range was given, and initCalendars then starts both
     * ends at today.
     */
    private Long startTime = 0L;
    private Long endTime = 0L;
    /**
     * When true, OK refuses any range longer than six months.
     */
    private Boolean rangeLimited = false;
    /**
     * Static, so the flag is shared by every instance of this class; initCalendars resets it to
     * false each time a dialog is built.
     */
    public static boolean selectingEnd;
    private DateRangeSelectListener listener = null;

    private TextView startTimeTitle;
    private TextView startTimeText;
    private TextView endTimeTitle;
    private TextView endTimeText;
    private ImageView middleIcon;
    private ImageView prevButton;
    private ImageView nextButton;
    private AppCompatImageView prevYearButton;
    private AppCompatImageView nextYearButton;
    private View startDivider;
    private View endDivider;
    private CalendarView calendarView;
    private TextView monthText;

    public RangeCalendarBottomSheet() {
    }

    public static RangeCalendarBottomSheet newInstance() {
        return new RangeCalendarBottomSheet();
    }

    /**
     * Call before the dialog is shown, because initCalendars reads these values in onCreateDialog;
     * both must be non-null, since they are unboxed when compared with zero.
     */
    public RangeCalendarBottomSheet setTimeRange(Long startTime, Long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        return this;
    }

    public RangeCalendarBottomSheet setRangeLimited(boolean rangeLimited) {
        this.rangeLimited = rangeLimited;
        return this;
    }

    public RangeCalendarBottomSheet setListener(DateRangeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_range_calendar, null);
        dialog.setContentView(contentView);

        // bindViews must run first so that calendarView is set before listeners are attached, and
        // bindListeners runs before initCalendars so the month listener sees the scrolls that
        // initCalendars triggers.
        bindViews(contentView);
        bindListeners(contentView);
        initCalendars();

        return dialog;
    }

    private void bindViews(@NonNull View contentView) {
        startTimeTitle = contentView.findViewById(R.id.start_time_title);
        startTimeText = contentView.findViewById(R.id.start_time);
        startDivider = contentView.findViewById(R.id.start_divier);
        middleIcon = contentView.findViewById(R.id.iv_middle);
        endTimeTitle = contentView.findViewById(R.id.end_time_title);
        endTimeText = contentView.findViewById(R.id.end_time);
        endDivider = contentView.findViewById(R.id.end_divier);
        nextButton = contentView.findViewById(R.id.iv_next);
        monthText = contentView.findViewById(R.id.tv_month);
        prevYearButton = contentView.findViewById(R.id.iv_prev_year);
        nextYearButton = contentView.findViewById(R.id.iv_next_year);
        prevButton = contentView.findViewById(R.id.iv_prev);
        nextButton = contentView.findViewById(R.id.iv_next);
        calendarView = contentView.findViewById(R.id.calendarView);
    }

    private void bindListeners(@NonNull View contentView) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
        contentView.findViewById(R.id.rl_start_time).setOnClickListener(this);
        contentView.findViewById(R.id.rl_end_time).setOnClickListener(this);
        contentView.findViewById(R.id.iv_prev).setOnClickListener(this);
        contentView.findViewById(R.id.iv_next).setOnClickListener(this);
        contentView.findViewById(R.id.iv_prev_year).setOnClickListener(this);
        contentView.findViewById(R.id.iv_next_year).setOnClickListener(this);

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
                prevYearButton.setEnabled(true);
                nextYearButton.setEnabled(true);
                monthText.setEnabled(true);
                prevButton.setImageResource(R.drawable.selector_calendar_left);
                nextButton.setImageResource(R.drawable.selector_calendar_right);

                Calendar minCalendar = calendarView.getMinRangeCalendar();
                Calendar maxCalendar = calendarView.getMaxRangeCalendar();
                // The year arrows are checked against the year alone and the month arrows against
                // year and month. For example, if the range ends in month 6 of year Y and month 2
                // of Y is shown, next-year is disabled while the next-month arrow stays enabled.
                if (minCalendar.getYear() == year) {
                    prevYearButton.setEnabled(false);
                    if (minCalendar.getMonth() == month) {
                        prevButton.setEnabled(false);
                        prevButton.setImageResource(R.drawable.calendar_left_press);
                    }
                }
                if (maxCalendar.getYear() == year) {
                    nextYearButton.setEnabled(false);
                    // At the last month the header text is disabled too, along with the forward
                    // arrow.
                    if (maxCalendar.getMonth() == month) {
                        nextButton.setEnabled(false);
                        nextButton.setImageResource(R.drawable.calendar_right_press);
                        monthText.setEnabled(false);
                    }
                }
                monthText.setText(getString(R.string.calendar_year_month, year, month));
            }
        });
        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                return calendar.hasScheme();
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isFuture) {

            }
        });
    }

    private void initCalendars() {
        selectingEnd = false;
        startCalendar = new Calendar();
        endCalendar = new Calendar();
        // If only one of the two times is missing, both ends still fall back to today.
        if (startTime == 0l || endTime == 0l) {
            startCalendar.setYear(calendarView.getCurYear());
            startCalendar.setMonth(calendarView.getCurMonth());
            startCalendar.setDay(calendarView.getCurDay());

            endCalendar.setYear(calendarView.getCurYear());
            endCalendar.setMonth(calendarView.getCurMonth());
            endCalendar.setDay(calendarView.getCurDay());
        } else {
            java.util.Calendar start = java.util.Calendar.getInstance();
            start.setTimeInMillis(startTime);
            startCalendar.setYear(start.get(java.util.Calendar.YEAR));
            // java.util.Calendar months are 0-based while the calendar view uses 1-based months,
            // hence the +1; the date is taken in the device's default time zone.
            startCalendar.setMonth(start.get(java.util.Calendar.MONTH) + 1);
            startCalendar.setDay(start.get(java.util.Calendar.DAY_OF_MONTH));

            java.util.Calendar end = java.util.Calendar.getInstance();
            end.setTimeInMillis(endTime);
            endCalendar.setYear(end.get(java.util.Calendar.YEAR));
            endCalendar.setMonth(end.get(java.util.Calendar.MONTH) + 1);
            endCalendar.setDay(end.get(java.util.Calendar.DAY_OF_MONTH));
        }

        // The initial start and end are pushed into the view before the range-select listener is
        // registered below, so seeding does not fire that listener.
        calendarView.setSelectStartCalendar(startCalendar);
        calendarView.setSelectEndCalendar(endCalendar);
        calendarView.scrollToCurrent(false);

        updateViews();

        calendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onSelectOutOfRange(Calendar calendar, boolean isEnd) {

            }

            @Override
            public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
                Log.i(TAG, "onCalendarRangeSelect  isEnd=" + isEnd);
                // Picking a start moves editing to the end side, and updateViews then narrows the
                // range to run from that start to today.
                if (isEnd) {
                    endCalendar = calendar;
                } else {
                    startCalendar = calendar;
                    selectingEnd = true;
                }
                updateViews();
            }

            @Override
            public void onCalendarSelectOutOfRange(Calendar calendar) {

            }
        });
    }

    private void updateViews() {
        if (selectingEnd) {
            startDivider.setVisibility(View.GONE);
            endDivider.setVisibility(View.VISIBLE);
            startTimeTitle.setTextColor(getResources().getColor(R.color.fc2));
            startTimeText.setTextColor(getResources().getColor(R.color.fc1));
            endTimeTitle.setTextColor(getResources().getColor(R.color.theme_fc18));
            endTimeText.setTextColor(getResources().getColor(R.color.theme_fc18));

            startTimeTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            startTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            endTimeTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            endTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // While the end is being edited, the range runs from the chosen start to today, so the
            // end can fall neither before the start nor in the future.
            calendarView.setRange(startCalendar.getYear(), startCalendar.getMonth(), startCalendar.getDay(), calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
            calendarView.scrollToCalendar(endCalendar.getYear(), endCalendar.getMonth(), endCalendar.getDay(), true);
        } else {
            startDivider.setVisibility(View.VISIBLE);
            endDivider.setVisibility(View.GONE);
            startTimeTitle.setTextColor(getResources().getColor(R.color.theme_fc18));
            startTimeText.setTextColor(getResources().getColor(R.color.theme_fc18));
            endTimeTitle.setTextColor(getResources().getColor(R.color.fc2));
            endTimeText.setTextColor(getResources().getColor(R.color.fc1));

            startTimeTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            startTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            endTimeTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            endTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // While the start is being edited, the range runs from five years before today up to
            // the chosen end, so the start cannot pass the end.
            calendarView.setRange(calendarView.getCurYear() - 5, calendarView.getCurMonth(), calendarView.getCurDay(), endCalendar.getYear(), endCalendar.getMonth(), endCalendar.getDay());
            calendarView.scrollToCalendar(startCalendar.getYear(), startCalendar.getMonth(), startCalendar.getDay(), true);
        }
        // The fields are joined without padding, so a single-digit month or day shows as one
        // digit.
        startTimeText.setText(startCalendar.getYear() + "-" + startCalendar.getMonth() + "-" + startCalendar.getDay());
        endTimeText.setText(endCalendar.getYear() + "-" + endCalendar.getMonth() + "-" + endCalendar.getDay());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            this.dismiss();
        } else if (id == R.id.tv_ok) {
            if (calendarView == null) {
                return;
            }
            List<Calendar> list = calendarView.getSelectCalendarRange();
            // If nothing is selected, OK does nothing and the sheet stays open.
            if (list != null && list.size() != 0) {
                long startTime = list.get(0).getTimeInMillis();
                long endTime = list.get(list.size() - 1).getTimeInMillis();
                // With the limit on, a range longer than six months shows a hint and keeps the
                // sheet open so the user can adjust it.
                if (this.rangeLimited && !isWithinMonths(startTime, endTime, 6)) {
                    Toast.makeText(getContext(), R.string.calendar_range_record_limit_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onDateRangeSelect(startTime, endTime);
                }
                this.dismiss();
            }
        } else if (id == R.id.rl_start_time) {
            // Tapping either header switches which side is edited; updateViews resets the range
            // and scrolls to that side's date.
            selectingEnd = false;
            updateViews();
        } else if (id == R.id.rl_end_time) {
            selectingEnd = true;
            updateViews();
        } else if (id == R.id.iv_prev) {
            if (calendarView != null) {
                calendarView.scrollToPre(true);
            }
        } else if (id == R.id.iv_next) {
            if (calendarView != null) {
                calendarView.scrollToNext(true);
            }
        } else if (id == R.id.iv_prev_year) {
            if (calendarView != null) {
                // a year back, one month at a time
                for (int i = 0; i < 12; i++) {
                    // Each step is made without animation, so the twelve calls move straight to
                    // the target month.
                    calendarView.scrollToPre(false);
                }
            }
        } else if (id == R.id.iv_next_year) {
            if (calendarView != null) {
                // a year forward, one month at a time
                for (int i = 0; i < 12; i++) {
                    calendarView.scrollToNext(false);
                }
            }
        }
    }

    /**
     * Receives the times in milliseconds of the first and last selected days.
     */
    public interface DateRangeSelectListener {
        void onDateRangeSelect(Long startTime, Long endTime);
    }

    // true if etime is no later than stime plus the given number of months
    public static Boolean isWithinMonths(Long stime, Long etime, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(stime);
        // Calendar.add clamps the day of month, so a start on day 31 plus six months landing in a
        // 30-day month becomes day 30 of that month.
        calendar.add(java.util.Calendar.MONTH, month);
        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        calendar1.setTimeInMillis(etime);
        // The comparison uses full millisecond times, including the time of day, so an end exactly
        // at the limit also counts as within it.
        if (calendar.compareTo(calendar1) == 0) {
            return true;
        } else {
            return calendar1.before(calendar);
        }
    }
}
