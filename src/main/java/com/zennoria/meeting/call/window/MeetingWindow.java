/*
 * Holds at most one floating view on the application context's WindowManager. show removes any
 * view already shown before adding the new one, and records it. dismiss removes the recorded view
 * and clears the reference.
 */
package com.zennoria.meeting.call.window;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 会议最小化后的悬浮窗
 */
public class MeetingWindow {
    private static final MeetingWindow INSTANCE = new MeetingWindow();

    private View windowView;

    public static MeetingWindow getInstance() {
        return INSTANCE;
    }

    public void show(View view, WindowManager.LayoutParams params) {
        // Dismissing first stops a second show from leaving the earlier view attached with no
        // reference left to remove it.
        dismiss();
        windowView = view;
        getWindowManager(view).addView(view, params);
    }

    /**
     * 没有显示时什么都不做
     */
    public void dismiss() {
        if (windowView != null) {
            getWindowManager(windowView).removeViewImmediate(windowView);
            // Clearing the field makes a second dismiss a no-op instead of removing an already
            // detached view.
            windowView = null;
        }
    }

    private static WindowManager getWindowManager(View view) {
        return (WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
