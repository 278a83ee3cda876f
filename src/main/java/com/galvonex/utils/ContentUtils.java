/*
 * Produces spannable display text with link spans added.
 */
package com.galvonex.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * 待办、通知正文的展示格式
 */
public class ContentUtils {

    /**
     * 正文中的网址、电话、邮箱变成可点击的链接
     */
    public static CharSequence formatContent(Context context, String content) {
        SpannableString text = new SpannableString(content);
        // Linkify adds its spans to text in place, so the returned spannable, not the original
        // string, carries the links.
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        return text;
    }
}
