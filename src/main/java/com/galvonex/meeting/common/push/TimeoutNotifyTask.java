/*
 * Runs as the delayed follow-up to a ringing meeting-call notification. It tells
 * MeetingCallManager the call timed out and replaces the ringing notification with a quieter
 * timeout notice, under the same id and with the same tap intent. It also holds the builder for
 * the ringing notification that AbsMeetingPushImpl posts, so both notifications share the same
 * icons, title and pending-intent setup.
 */
package com.galvonex.meeting.common.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.melvenix.android.ui.notification.NotificationHelper;
import com.melvenix.android.ui.notification.NotificationRingConfig;
import com.melvenix.android.ui.notification.NotifyChannelType;
import com.melvenix.android.util.ResourceUtils;
import com.galvonex.context.AppContextProvider;
import com.galvonex.log.Logger;
import com.galvonex.meeting.common.R;
import com.galvonex.meeting.common.core.MeetingCallManager;

public class TimeoutNotifyTask extends IntentRunnable {
    /**
     * Same id the ringing notification and its scheduled task use; it keys cancel, notify and
     * onTimeout.
     */
    private int notificationId;
    /**
     * Already formatted timeout message, shown as both the text and the ticker.
     */
    private String text;

    public TimeoutNotifyTask(int notificationId, String text, Intent intent) {
        super(intent);
        this.notificationId = notificationId;
        this.text = text;
    }

    @Override
    public void run() {
        Logger.d(AbsMeetingPushImpl.TAG, "run: time out ");
        // Reported to the manager before the notification is swapped.
        MeetingCallManager.getInstance().onTimeout(notificationId);
        NotifyChannelType notifyChannelType = NotifyChannelType.MEETING_TIMEOUT;
        NotificationCompat.Builder builder = buildTimeoutNotification(AppContextProvider.getApplication(),
                notificationId, getIntent(), text, notifyChannelType);
        Notification notification = builder.build();
        // Cancelling first removes the insistent ringing notification outright before the timeout
        // notice is posted under the same id, rather than updating it in place.
        NotificationHelper.getInstance().cancel(notificationId);
        NotificationHelper.getInstance().notify(notifyChannelType, notificationId, notification);
    }

    /**
     * Default-priority notice with no sound or vibration set here; tapping it opens the intent and
     * dismisses it.
     */
    private static NotificationCompat.Builder buildTimeoutNotification(Context context, int notificationId, Intent intent, String content, NotifyChannelType notifyChannelType) {
        // Using the notification id as the request code gives each room its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one rather than keeping stale
        // ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper notificationHelper = NotificationHelper
                .getInstance();

        NotificationCompat.Builder builder = notificationHelper.createBuilder(context, notifyChannelType);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notif_large_icon))
                .setSmallIcon(R.drawable.notify_small_icon).setContentTitle(ResourceUtils.getString(R.string.app_name))
                .setContentText(content)
                .setTicker(content).setContentIntent(pendingIntent).setAutoCancel(true).setPriority(Notification.PRIORITY_DEFAULT);
        return builder;
    }

    /**
     * Ringing variant used by AbsMeetingPushImpl: high priority, vibration from
     * NotificationRingConfig and the sound URI stored on the channel type, so setSoundUri must be
     * called on that type first.
     */
    public static NotificationCompat.Builder buildRingNotification(Context context, int notificationId, Intent intent, String content, NotifyChannelType notifyChannelType) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper notificationHelper = NotificationHelper
                .getInstance();

        NotificationCompat.Builder builder = notificationHelper.createBuilder(context, notifyChannelType);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notif_large_icon))
                .setSmallIcon(R.drawable.notify_small_icon).setContentTitle(ResourceUtils.getString(R.string.app_name))
                .setContentText(content)
                .setTicker(content).setContentIntent(pendingIntent).setAutoCancel(true)
                .setVibrate(NotificationRingConfig.INSTANCE.getVibratePattern())
                .setSound(notifyChannelType.getSoundUri())
                .setPriority(Notification.PRIORITY_HIGH);
        return builder;
    }
}
