/*
 * Singleton that posts and cancels notifications through NotificationManagerCompat on the
 * application context. Each NotifyChannelType becomes one high-importance channel, with its id and
 * name from the enum and its sound from the type's current soundUri. notify runs createChannel for
 * its type before posting, so callers need no separate setup step. refresh runs createChannel for
 * every type.
 */
package com.melvenix.android.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galvonex.context.AppContextProvider;

/**
 * 应用通知的发送与取消; 每种 NotifyChannelType 对应一个通知渠道
 */
public class NotificationHelper {

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the application context, so these calls work without an Activity and keep none alive.
     */
    private Context context() {
        return AppContextProvider.getAppContext();
    }

    /**
     * 按当前配置(如铃声)重建所有渠道
     */
    public void refresh() {
        for (NotifyChannelType type : NotifyChannelType.values()) {
            createChannel(type);
        }
    }

    private void createChannel(NotifyChannelType type) {
        NotificationChannel channel = new NotificationChannel(type.getChannelId(), type.getChannelName(),
                NotificationManager.IMPORTANCE_HIGH);
        // A null soundUri leaves the channel's default sound in place.
        if (type.getSoundUri() != null) {
            // Ringtone usage plays the sound on the ring audio stream rather than the notification
            // stream.
            channel.setSound(type.getSoundUri(), new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
        }
        NotificationManagerCompat.from(context()).createNotificationChannel(channel);
    }

    /**
     * The builder targets the type's channel id but uses the context passed in, not the
     * application context.
     */
    public NotificationCompat.Builder createBuilder(Context context, NotifyChannelType type) {
        return new NotificationCompat.Builder(context, type.getChannelId());
    }

    /**
     * 发送前确保渠道存在; 同一 id 的通知被替换
     */
    public void notify(NotifyChannelType type, int notificationId, Notification notification) {
        createChannel(type);
        NotificationManagerCompat.from(context()).notify(notificationId, notification);
    }

    public void cancel(int notificationId) {
        NotificationManagerCompat.from(context()).cancel(notificationId);
    }

    /**
     * Alias of cancel.
     */
    public void cancelNotification(int notificationId) {
        cancel(notificationId);
    }
}
