package com.melvenix.android.ui.push;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 推送的注册状态; 首页回到前台时清掉通知栏里的推送
 */
public class PushState {

    public static boolean registerSuccess;

    public static void register(Context context) {
        registerSuccess = true;
    }

    public static void notifyResumed(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
