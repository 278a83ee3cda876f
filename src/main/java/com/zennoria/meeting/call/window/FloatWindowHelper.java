/*
 * A single shared instance whose dismiss forwards to MeetingWindow, removing the floating window
 * if one is shown.
 */
package com.zennoria.meeting.call.window;

/**
 * 会议最小化悬浮窗的入口；会议页打开时收起悬浮窗
 */
public class FloatWindowHelper {

    private static final FloatWindowHelper INSTANCE = new FloatWindowHelper();

    public static FloatWindowHelper getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
        MeetingWindow.getInstance().dismiss();
    }
}
