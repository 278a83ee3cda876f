/*
 * A DialogBean subtype that takes the same five constructor arguments and adds nothing.
 */
package com.zennoria.meeting.call.ui.screendata;

/**
 * 会议事件引起的对话框（如被请出、会议结束），由会议页按 DialogBean 显示
 */
public class EventSource extends DialogBean {

    public EventSource(String title, String msg, int sure, boolean disableBack, boolean exitOnSure) {
        super(title, msg, sure, disableBack, exitOnSure);
    }
}
