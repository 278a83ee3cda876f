/*
 * Turns "yyyy-MM-dd HH:mm:ss" times or millisecond values into short display strings for search
 * results, choosing the pattern by comparing the time with now in the default time zone.
 * formatTime(long) and formatDisplayTime both lead to formatTime(String), and all parsing goes
 * through parse, which TimeDisplayUtils also uses from the same package. A new SimpleDateFormat is
 * built on each call, so no formatter is shared between threads.
 */
package com.melvenix.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 搜索结果里的时间显示
 */
public class TimeUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * "yyyy-MM-dd HH:mm:ss" 形式的时间: 今天显示 HH:mm, 今年显示 MM-dd, 更早显示 yyyy-MM-dd; 无法解析的原样返回
     */
    public static String formatTime(String time) {
        Date date = parse(time);
        if (date == null) {
            // A null time gives "" and any other unparseable text is returned as it came in.
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // The year is checked first, so a time on the same day of year in another year still gets
        // the full date.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            // Times earlier today and later today both fall into the HH:mm branch, while other
            // days of this year, past or future, get MM-dd.
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 毫秒时间, 显示规则同 formatTime(String)
     */
    public static String formatTime(long time) {
        // The millis are formatted to the full pattern and parsed again, which drops the
        // milliseconds and uses the default time zone both ways.
        return formatTime(new SimpleDateFormat(FULL, Locale.getDefault()).format(new Date(time)));
    }

    /**
     * 与 formatTime 相同, 今天之外的时间也带上 HH:mm
     */
    public static String formatDisplayTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // The day part is HH:mm only for today, and MM-dd uses "-" while HH:mm uses ":", so the
        // two can only be equal for a time today, and then "HH:mm" is not shown twice.
        String day = formatTime(time);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        return day.equals(hm) ? day : day + " " + hm;
    }

    /**
     * 毫秒时间转成 yyyy-MM-dd
     */
    public static String formatDate(Long millis) {
        // The Long argument is unboxed, so a null millis value throws NullPointerException.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Empty text returns null before parsing; SimpleDateFormat is lenient by default and
     * DateFormat.parse ignores trailing text, so out-of-range fields roll over and extra
     * characters after the seconds do not cause a failure.
     */
    static Date parse(String time) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(FULL, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
