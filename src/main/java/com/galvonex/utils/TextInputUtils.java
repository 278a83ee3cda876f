/*
 * Clears leftover empty image spans after an edit.
 */
package com.galvonex.utils;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;

/**
 * 输入框文字变化后的处理
 */
public class TextInputUtils {

    /**
     * 删掉表情等图片时可能留下不完整的 ImageSpan：去掉范围已为空的 span。
     * except 为不处理的 span（可为 null）
     */
    public static void handleTextChanged(Context context, Editable s, Object except) {
        for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
            // A span whose start equals its end covers nothing: an emoji span over 3..5 whose two
            // characters are deleted sits at 3..3.
            if (span != except && s.getSpanStart(span) == s.getSpanEnd(span)) {
                s.removeSpan(span);
            }
        }
    }
}
