// Stand-in for the SpanBuilder utility: colours ranges of a text and sets it on a TextView.
package com.text.span;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class SpanBuilder {

    private final TextView textView;
    private final SpannableString text;

    private SpanBuilder(TextView textView, CharSequence text) {
        this.textView = textView;
        this.text = new SpannableString(text);
    }

    public static SpanBuilder with(TextView textView, CharSequence text) {
        return new SpanBuilder(textView, text);
    }

    public SpanBuilder color(int colorRes, int start, int end) {
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        text.setSpan(new ForegroundColorSpan(color), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void build() {
        textView.setText(text);
    }
}
