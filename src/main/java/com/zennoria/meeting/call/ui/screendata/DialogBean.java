/*
 * Immutable content of a one-button dialog: title, message, an int sure, whether back is disabled,
 * and whether confirming leaves the meeting. All fields are final and set only in the constructor.
 */
package com.zennoria.meeting.call.ui.screendata;

/**
 * 会议页单按钮对话框的内容；exitOnSure 为 true 时点确定离开会议
 */
public class DialogBean {

    private final String title;
    private final String msg;
    private final int sure;
    private final boolean disableBack;
    private final boolean exitOnSure;

    public DialogBean(String title, String msg, int sure, boolean disableBack, boolean exitOnSure) {
        this.title = title;
        this.msg = msg;
        this.sure = sure;
        this.disableBack = disableBack;
        this.exitOnSure = exitOnSure;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public int getSure() {
        return sure;
    }

    public boolean isDisableBack() {
        return disableBack;
    }

    public boolean isExitOnSure() {
        return exitOnSure;
    }
}
