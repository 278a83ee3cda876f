/*
 * Formats a pair of epoch-millisecond times as a short month/day range in the default locale and
 * time zone.
 */
package com.melvenix.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期范围的显示
 */
public class DateFormatUtils {

    /**
     * 两个毫秒时间显示为 M/d-M/d, 同一天只显示一个 M/d
     */
    public static String formatDateRange(long start, long end) {
        SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.getDefault());
        String s = format.format(new Date(start));
        String e = format.format(new Date(end));
        // Example: two times on March 5 give "3/5", while March 5 and March 7 give "3/5-3/7".
        return s.equals(e) ? s : s + "-" + e;
    }
}
