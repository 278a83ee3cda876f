/*
 * Keeps the push registration result in a static flag that XiaoMiMessageReceiver also writes, and
 * clears the status bar when the home page resumes.
 */
package com.melvenix.android.ui.push;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 推送的注册状态; 首页回到前台时清掉通知栏里的推送
 */
public class PushState {

    /**
     * Both register and the receiver write this flag, so the later write wins.
     */
    public static boolean registerSuccess;

    /**
     * 注册成功: 应用的通知没有被关掉, 且推送 SDK 没有报错
     */
    public static void register(Context context) {
        // If no receiver callback has run yet, errorMessage is null and only the notification
        // setting decides the result.
        registerSuccess = NotificationManagerCompat.from(context).areNotificationsEnabled()
                && XiaoMiMessageReceiver.errorMessage == null;
    }

    public static void notifyResumed(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, including meeting ring
        // notifications, not only push ones.
        manager.cancelAll();
    }
}
