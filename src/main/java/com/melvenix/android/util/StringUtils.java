/*
 * Provides stateless string helpers: null, empty and blank tests, an http(s) prefix test, a
 * whole-string test against a range of Chinese characters, comma joining of two strings or of a
 * list, and a label for a byte count in B, KB, MB or GB. isNotEmpty, shouldBreakLine and
 * isChineseName hold no logic of their own; they return the results of isEmpty and isAllChinese.
 */
package com.melvenix.android.util;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * The pattern is anchored and needs at least one character in U+4E00 to U+9FA5, so an empty
     * string, digits, Latin letters, spaces and Chinese punctuation all fail the match.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * The four-letter text "null" counts as empty here as well, which isEmpty does not do.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    /**
     * null, 空串或只有空白字符
     */
    public static boolean isBlank(CharSequence s) {
        // String.trim only drops characters up to U+0020, so a string of full-width spaces
        // (U+3000) is not blank.
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 全部是汉字
     */
    public static boolean isAllChinese(String s) {
        return s != null && CHINESE.matcher(s).matches();
    }

    /**
     * 全是汉字的名称, 一行放不下时要折行
     */
    public static boolean shouldBreakLine(String s) {
        // The result is the same as isAllChinese, so a name with any Latin letter, digit or space
        // gives false.
        return isAllChinese(s);
    }

    public static boolean isChineseName(String name) {
        return isAllChinese(name);
    }

    /**
     * 以逗号连接, 空的一方被略去
     */
    public static String join(String first, String second) {
        // When both parts are empty the second one is returned as it came in, so join(null, "")
        // gives "" but join("", null) gives null.
        if (isEmpty(first)) {
            return second;
        }
        if (isEmpty(second)) {
            return first;
        }
        return first + "," + second;
    }

    /**
     * 列表各项以逗号连接, 列表为空时返回 ""
     */
    public static String listToString(List<?> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            // Elements go through StringBuilder.append(Object), so a null element shows as "null"
            // and commas inside an element are not escaped.
            for (Object o : list) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(o);
            }
        }
        return sb.toString();
    }

    /**
     * 字节数转为 B/KB/MB/GB, 非数字返回原串
     */
    public static String formatFileSize(String size) {
        long bytes;
        try {
            // Long.parseLong throws NumberFormatException for null too, so a null size comes back
            // as null, and a negative number such as -5 falls into the byte branch as "-5B".
            bytes = Long.parseLong(size);
        } catch (NumberFormatException e) {
            return size;
        }
        // "#.##" keeps at most two decimals and drops trailing zeros: 1536 gives 1.5KB, 1048576
        // gives 1MB.
        DecimalFormat df = new DecimalFormat("#.##");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024 * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        }
        // There is no unit above GB, so 1024^4 bytes shows as "1024GB".
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }
}
