/*
 * Mutable settings that the caller fills in and passes to RenderController.initEngine.
 */
package com.zennoria.meeting.sdk.basis;

import android.content.Context;

/**
 * 引擎初始化参数
 */
public class InitOptions {
    public Context context;
    public String appId;
    public String logDir;
    /**
     * 2：语音会议
     */
    public int meetingType;
    public boolean enableMessage;
    public String messageAppId;
}
