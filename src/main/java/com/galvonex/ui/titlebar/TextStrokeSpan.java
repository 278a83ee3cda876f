/*
 * Character style that draws text with both fill and stroke, thickening the glyphs by a width
 * given in dp. The factory methods wrap a whole string in one span, and titles use 0.5dp.
 */
package com.galvonex.ui.titlebar;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.TypedValue;

/**
 * 标题栏文字描边
 */
public class TextStrokeSpan extends CharacterStyle {

    private Context context;
    private float strokeWidth;

    public TextStrokeSpan(Context connect, float strokeWidth) {
        context = connect;
        this.strokeWidth = strokeWidth;
    }

    public static SpannableString createStrokedTitle(Context context, String title) {
        return createStrokedText(context, title, 0.5f);
    }

    public static SpannableString createStrokedText(Context context, String text, float strokeWidth) {
        // A null context or null text yields an empty, span-free string instead of failing.
        if (context == null || text == null) {
            return new SpannableString("");
        }
        SpannableString spanString = new SpannableString(text);
        TextStrokeSpan span = new TextStrokeSpan(context, strokeWidth);
        spanString.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The dp width is converted on each draw and truncated to whole pixels: 0.5dp is 1px at
        // density 2 or 3 but 0 at density 1.5.
        textPaint.setStrokeWidth(dpToPx(context, this.strokeWidth));
    }

    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
