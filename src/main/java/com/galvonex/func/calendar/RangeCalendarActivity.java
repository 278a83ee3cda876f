/*
 * Shows a bottom-anchored calendar in which the user picks a date range that may reach back a
 * given number of years and ends at today, then hands the result back to the caller in the
 * finishing Intent. onCreate sizes the window, wires the buttons, registers the month listener and
 * sets the selectable range. The month listener keeps the header text and the arrow states in step
 * with the visible month. onClick either cancels or packs the chosen start and end times into the
 * result, and finish plays the matching exit animation.
 */
package com.galvonex.func.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.List;

public class RangeCalendarActivity extends AppCompatActivity implements View.OnClickListener {

    public static String RANGE_MONTH = "range_month";
    public static String START_DATE = "start_date";
    public static String END_DATE = "end_date";
    public static int REQUEST_CODE = 114;

    private CalendarView calendarView;
    private int rangeMonth;
    private TextView monthText;
    private ImageView prevButton;
    private ImageView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_range_calendar);
        overridePendingTransition(R.anim.calendar_dialog_enter, 0);
        // Full width, content height and bottom gravity make the window sit as a sheet along the
        // bottom edge of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);


        // The value is subtracted from the current year, not the month, so the default of 5 opens
        // the range five years before today.
        rangeMonth = getIntent().getIntExtra(RANGE_MONTH, 5);

        monthText = findViewById(R.id.tv_month);
        prevButton = findViewById(R.id.iv_prev);
        nextButton = findViewById(R.id.iv_next);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.iv_prev).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);

        calendarView = findViewById(R.id.calendarView);
        // Listeners go in before setRange and scrollToCurrent so that any month-change callback
        // those calls cause already updates the header and the arrows.
        initListener();
        // The range runs from the same month and day rangeMonth years back up to today, so no
        // later day can be picked.
        calendarView.setRange(calendarView.getCurYear() - rangeMonth, calendarView.getCurMonth(), calendarView.getCurDay()
                , calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        calendarView.scrollToCurrent(false);
        // Today is preselected as the range start.
        calendarView.setSelectStartCalendar(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
    }

    private void initListener() {
        calendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onSelectOutOfRange(Calendar calendar, boolean isEnd) {

            }

            @Override
            public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {

            }

            @Override
            public void onCalendarSelectOutOfRange(Calendar calendar) {

            }
        });

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Both arrows are re-enabled first, so an arrow left disabled at one bound comes
                // back when the user moves away from it.
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
                prevButton.setImageResource(R.drawable.selector_calendar_left);
                nextButton.setImageResource(R.drawable.selector_calendar_right);

                Calendar minCalendar = calendarView.getMinRangeCalendar();
                Calendar maxCalendar = calendarView.getMaxRangeCalendar();
                // If the visible month is the first month of the range, there is nothing earlier
                // to scroll to, so the back arrow is disabled and shown pressed; the check below
                // does the same for the last month.
                if (minCalendar.getYear() == year && minCalendar.getMonth() == month) {
                    prevButton.setEnabled(false);
                    prevButton.setImageResource(R.drawable.calendar_left_press);
                }

                if (maxCalendar.getYear() == year && maxCalendar.getMonth() == month) {
                    nextButton.setEnabled(false);
                    nextButton.setImageResource(R.drawable.calendar_right_press);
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_ok) {
            if (calendarView == null) {
                return;
            }
            List<Calendar> list = calendarView.getSelectCalendarRange();
            // With no multi-day range, the single selected day is used as both start and end; if
            // there is no selected day either, nothing happens and the screen stays open.
            if (list == null || list.size() == 0) {
                Calendar calendar = calendarView.getSelectedCalendar();
                if (calendar != null) {
                    Intent intentData = new Intent();
                    intentData.putExtra(RangeCalendarActivity.START_DATE, calendar.getTimeInMillis());
                    intentData.putExtra(RangeCalendarActivity.END_DATE, calendar.getTimeInMillis());
                    setResult(RESULT_OK, intentData);
                    finish();
                }
            } else {
                Intent intent = new Intent();
                // The range list is in order, so its first and last entries give the start and end
                // times.
                intent.putExtra(RangeCalendarActivity.START_DATE, list.get(0).getTimeInMillis());
                intent.putExtra(RangeCalendarActivity.END_DATE, list.get(list.size() - 1).getTimeInMillis());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (id == R.id.iv_prev) {
            if (calendarView != null) {
                calendarView.scrollToPre(true);
            }
        } else if (id == R.id.iv_next) {
            if (calendarView != null) {
                calendarView.scrollToNext(true);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs on every finish, cancel included, so the exit animation always matches the
        // enter animation set in onCreate.
        overridePendingTransition(0, R.anim.calendar_dialog_exit);
    }
}
