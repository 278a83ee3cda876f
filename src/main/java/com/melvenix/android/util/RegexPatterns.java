/*
 * Text helpers for search results. They cover digit checks, case-insensitive containment, and
 * keyword highlighting, either as a SpannableString with color spans or as HTML with font tags.
 * Both highlighters quote the keyword, so characters such as "." or "(" match literally.
 */
package com.melvenix.android.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用正则与关键字高亮
 */
public class RegexPatterns {

    /**
     * 文本中的 @某人; group(1) 为不含 @ 的名字
     */
    public static final Pattern AT_PATTERN = Pattern.compile("@([^@\\s]+)");

    private static final Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]+");

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 非空且全部为数字
     */
    public static boolean isNumeric(String text) {
        // matches() needs the whole text to be digits, so "12a" and "-1" are false.
        return !TextUtils.isEmpty(text) && NUMERIC_PATTERN.matcher(text).matches();
    }

    /**
     * 忽略大小写的包含
     */
    public static boolean containsKeyword(String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language.
        return text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /**
     * 文本中每处关键字(忽略大小写)着色; text 为 null 时按空串处理
     */
    public static SpannableString highlightKeyword(String text, String keyword, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return span;
        }
        // Each match gets its own span, so "Ab ab" with the keyword "ab" colors both.
        Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(text);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 同 highlightKeyword
     */
    public static SpannableString highlight(String text, String keyword, int color) {
        return highlightKeyword(text, keyword, color);
    }

    /**
     * 同 highlightKeyword, 但返回 HTML 文本(关键字包在 font 标签中), 由 Html.fromHtml 解析
     */
    public static String highlightKeywordSpan(String text, String keyword, int color) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The text is escaped before matching and the keyword is escaped the same way. So the
        // keyword "<b" finds "&lt;b" in the escaped text, and tags in the text stay literal.
        String escaped = TextUtils.htmlEncode(text);
        if (TextUtils.isEmpty(keyword)) {
            return escaped;
        }
        // The mask drops alpha: 0xFFFF0000 gives color="#FF0000".
        String font = String.format("<font color=\"#%06X\">", color & 0xFFFFFF);
        Matcher m = Pattern.compile(Pattern.quote(TextUtils.htmlEncode(keyword)), Pattern.CASE_INSENSITIVE).matcher(escaped);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a "$" or "\" in the match from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(font + m.group() + "</font>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
