/*
 * Formats dates with SimpleDateFormat in the default locale.
 */
package com.dornemex.eas.eclite.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    //日志文件名中的日期
    public static final String FORMAT_LOG_DATE = "yyyyMMdd";

    /**
     * A new SimpleDateFormat on each call means no formatter instance is shared, since that class
     * is not thread-safe.
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getToday() {
        return format(new Date(), "yyyy-MM-dd");
    }

    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }
}
