/*
 * Formats epoch milliseconds as a yyyy-MM-dd date in the default time zone.
 */
package com.melvenix.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    /**
     * 毫秒时间转成 yyyy-MM-dd
     */
    public static String formatDate(Long millis) {
        // millis is a boxed Long, so passing null throws NullPointerException when it is unboxed.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
