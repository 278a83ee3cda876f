/*
 * Formats a message send time for display in two parts, a day label and a clock time. Both methods
 * parse the text through TimeUtils.parse, which needs "yyyy-MM-dd HH:mm:ss", and return an empty
 * string when that parse gives null. formatDay compares the date with the current day in the
 * default time zone.
 */
package com.melvenix.android.util;

import com.galvonex.biz.search.R;
import com.galvonex.context.AppContextProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间的显示: 先按天, 今天的再按时刻
 */
public class TimeDisplayUtils {

    /**
     * 今天返回“今天”, 其他日期返回 yyyy-MM-dd; 无法解析时返回空串
     */
    public static String formatDay(String sendTime) {
        Date date = TimeUtils.parse(sendTime);
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Year and day of year are both compared, so the same calendar day in another year is not
        // counted as today.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            // The label comes from a string resource read through the app context, so its text
            // follows the app locale.
            return AppContextProvider.getContext().getString(R.string.search_file_today_text);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * HH:mm; 无法解析时返回空串
     */
    public static String formatTime(String sendTime) {
        Date date = TimeUtils.parse(sendTime);
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }
}
