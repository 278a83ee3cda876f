package com.galvonex.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that drop repeated clicks: a click within 500 ms of the last one handled on the
 * same view is ignored. All the setters below do the same.
 */
public class ClickHelper {

    private static final long MIN_INTERVAL = 500L;

    public interface ClickListener {
        void onClick();
    }

    public static void setOnClickListener(View view, final ClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // the first click always passes, however soon after the clock's start
            private long lastClickTime = -MIN_INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClickTime < MIN_INTERVAL) {
                    return;
                }
                lastClickTime = now;
                listener.onClick();
            }
        });
    }

    public static void setClickListener(View view, ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setOnClick(View view, ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void onClick(View view, ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void bindClick(View view, ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setClick(View view, ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setClickAction(View view, ClickListener listener) {
        setOnClickListener(view, listener);
    }

    /** Shake-proof click: the same repeated-click filter. */
    public static void setOnShakeClick(View view, ClickListener listener) {
        setOnClickListener(view, listener);
    }
}
