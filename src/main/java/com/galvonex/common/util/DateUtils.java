/*
 * Formats millisecond times and parses strings with SimpleDateFormat in the default locale, and
 * turns digit-only send times into formatted text. Each call builds its own SimpleDateFormat, so
 * calls share no formatter state across threads.
 */
package com.galvonex.common.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析，统一使用 yyyy-MM-dd HH:mm:ss
 */
public class DateUtils {

    private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

    public static String format(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat(FORMAT_FULL, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd，失败返回 null
     */
    public static Date parse(String time) {
        // The choice rests on length alone: 10 characters or fewer use the date-only pattern,
        // anything longer uses the full one.
        String pattern = time.length() > 10 ? FORMAT_FULL : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 服务端的发送时间可能是毫秒数，统一转成 yyyy-MM-dd HH:mm:ss；其他格式原样返回
     */
    public static String normalizeTime(String sendTime) {
        if (!TextUtils.isEmpty(sendTime) && TextUtils.isDigitsOnly(sendTime)) {
            // A digit string too long for a long makes parseLong throw NumberFormatException.
            return formatTime(Long.parseLong(sendTime));
        }
        return sendTime;
    }

    public static String convertSendTime(String sendTime) {
        return normalizeTime(sendTime);
    }
}
