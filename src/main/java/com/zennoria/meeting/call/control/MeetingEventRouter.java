/*
 * Keeps one MeetingEventHandler per router and forwards listener registration and incoming command
 * and push topics to it. Views come from the SDK manager held by MeetingCallConfig, keyed by
 * providerType.
 */
package com.zennoria.meeting.call.control;

import android.content.Context;
import android.view.SurfaceView;

import com.zennoria.meeting.call.MeetingCallConfig;

import org.json.JSONObject;

/**
 * Description : 路由器
 */
public abstract class MeetingEventRouter {

    protected MeetingEventHandler eventHandler = new MeetingEventHandler();

    /**
     * Not assigned here, so it stays 0 unless a subclass sets it before createView is called.
     */
    protected int providerType;

    public void addListener(MeetingEventControl listener) {
        eventHandler.add(listener);
    }

    public void removeListener(MeetingEventControl listener) {
        eventHandler.remove(listener);
    }

    public void parseCmd(String topic, JSONObject payload) {
        eventHandler.parseCmd(topic, payload);
    }

    public void parsePush(String topic) {
        eventHandler.parsePush(topic);
    }

    public SurfaceView createView(Context mContext) {
        // Each call asks the SDK manager for a view; nothing here caches or reuses it.
        return MeetingCallConfig.INSTANCE.getMeetingSdkManager().createSurfaceView(providerType, mContext);
    }
}
