/*
 * Process-wide singleton that keeps the application context and builds the engine controller
 * lazily by reflection. getSupport reports the supported provider list, which holds only provider
 * 0.
 */
package com.zennoria.meeting.sdk.basis.manager;

import android.content.Context;
import android.view.SurfaceView;

import com.zennoria.meeting.sdk.basis.RenderController;

import java.lang.reflect.Constructor;

/**
 * 音视频SDK管理：持有各家SDK的引擎控制，并告诉服务器本端支持哪些SDK
 */
public class MeetingSdkManager {

    /**
     * 声网
     */
    public static final int PROVIDER_AGORA = 0;

    private static final String AGORA_CONTROLLER = "com.zennoria.meeting.sdk.agora.AgoraRtcController";

    private static final MeetingSdkManager INSTANCE = new MeetingSdkManager();

    private Context context;
    private RenderController agoraController;

    public static MeetingSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context rather than the passed one stops the singleton from
        // holding an activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 支持的SDK，逗号分隔的服务商编号，随创建、加入会议上报
     */
    public String getSupport() {
        return String.valueOf(PROVIDER_AGORA);
    }

    public String getSupportType() {
        return getSupport();
    }

    /**
     * 引擎控制在包内实现，第一次使用时创建
     */
    public synchronized RenderController getRenderController(int providerType) {
        // Synchronized so two first callers cannot both construct a controller, and later calls
        // return the cached one. Any providerType gets the same controller, and the value appears
        // only in the error message.
        if (agoraController == null) {
            try {
                // getDeclaredConstructor together with setAccessible allows a non-public
                // no-argument constructor to be used.
                Constructor<?> constructor = Class.forName(AGORA_CONTROLLER).getDeclaredConstructor();
                constructor.setAccessible(true);
                agoraController = (RenderController) constructor.newInstance();
            } catch (Exception e) {
                // Any failure, such as a missing class or a constructor error, becomes an
                // unchecked exception with the cause attached. The field stays null, so the next
                // call tries again.
                throw new IllegalStateException("No render controller for provider " + providerType, e);
            }
        }
        return agoraController;
    }

    public SurfaceView createSurfaceView(int providerType, Context context) {
        // Returns a plain SurfaceView for any provider type.
        return new SurfaceView(context);
    }
}
