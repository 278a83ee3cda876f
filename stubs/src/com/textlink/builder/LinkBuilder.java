// Stand-in for TextLink's LinkBuilder: colours ranges of a TextView's text and makes words or
// ranges clickable links (underlined or not) that call an OnLinkClickListener.
package com.textlink.builder;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.textlink.builder.listener.OnLinkClickListener;

public class LinkBuilder {

    private final TextView textView;
    private final SpannableString text;

    private LinkBuilder(TextView textView, String text) {
        this.textView = textView;
        this.text = new SpannableString(text);
    }

    public static LinkBuilder with(TextView textView, String text) {
        return new LinkBuilder(textView, text);
    }

    public LinkBuilder setTextColor(int colorRes, int start, int end) {
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        text.setSpan(new ForegroundColorSpan(color), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Makes every occurrence of each word a link.
     */
    public LinkBuilder addLinks(OnLinkClickListener listener, boolean underline, String[] words) {
        String s = text.toString();
        for (String word : words) {
            for (int start = s.indexOf(word); start >= 0; start = s.indexOf(word, start + word.length())) {
                addLinkRange(listener, start, start + word.length(), underline);
            }
        }
        return this;
    }

    public LinkBuilder addLinkRange(final OnLinkClickListener listener, int start, int end, final boolean underline) {
        final String linkText = text.subSequence(start, end).toString();
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget, linkText);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(underline);
            }
        }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void build() {
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
