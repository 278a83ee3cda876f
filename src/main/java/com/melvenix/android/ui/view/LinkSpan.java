/*
 * ClickableSpan that paints its range in a fixed color, with an optional underline, and on click
 * hands its stored text to a LinkListener.
 */
package com.melvenix.android.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字中可点击的一段: 着色, 点击时把所在的文字交给监听
 */
public class LinkSpan extends ClickableSpan {

    public interface LinkListener {
        void onLinkClick(String text);
    }

    private final String text;
    private final int color;
    private final LinkListener listener;
    private final boolean underline;

    /**
     * The underline defaults to true.
     */
    public LinkSpan(String text, int color, LinkListener listener) {
        this(text, color, listener, true);
    }

    public LinkSpan(String text, int color, LinkListener listener, boolean underline) {
        this.text = text;
        this.color = color;
        this.listener = listener;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        // Passes the text given at construction, not the characters under the touch. A null
        // listener throws NullPointerException here.
        listener.onLinkClick(text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overwrites the paint color, so this color replaces the TextView's own link color.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
