/*
 * Receives meeting call signals from two routes, extended-command JSON through parseExtCmd and
 * notify, and push messages through parsePush and actionPush, and sends both into process. process
 * drops anything MeetingCallManager rejects as an invalid push. Otherwise it either handles the
 * push silently on the main thread and clears the room's notification, or asks the subclass for
 * room info and continues in checkAndPushRoomInfo. That step loads the caller's details, then
 * opens the calling screen when the app is in the foreground, or else posts a ringing notification
 * with a delayed follow-up task. Subclasses supply the room-id key, the room lookup and the
 * calling model, and opt events in through isEventSupported and wantToTip.
 */
package com.galvonex.meeting.common.push;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.notification.NotificationHelper;
import com.melvenix.android.ui.notification.NotificationRingConfig;
import com.melvenix.android.ui.notification.NotifyChannelType;
import com.melvenix.android.util.ResourceUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.context.AppContextProvider;
import com.galvonex.delegate.IExtCmdDelegate;
import com.galvonex.delegate.IPushDelegate;
import com.galvonex.log.Logger;
import com.galvonex.meeting.common.R;
import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.call.MeetingCallingActivity;
import com.galvonex.meeting.common.core.MeetingBannerManager;
import com.galvonex.meeting.common.core.MeetingCallManager;
import com.galvonex.meeting.common.core.PendingCallingLauncher;
import com.galvonex.meeting.common.helper.ForegroundHelper;
import com.galvonex.service.IPersonService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public abstract class AbsMeetingPushImpl implements IExtCmdDelegate, IPushDelegate, IMeetingPush {
    public static final String TAG = AbsMeetingPushImpl.class.getSimpleName();
    /**
     * Legacy push modes that parsePush accepts whatever isSupportPush says.
     */
    private static final int OLD_AUDIO = 3;
    private static final int OLD_LIVE = 5;
    private static final String FROM = "from";
    private static final String EVENT = "event";
    private static final String MUTE_RING = "muteRing";
    /**
     * Looked up once per instance from the "person" service and used by checkAndPushRoomInfo to
     * load the caller's PersonDetail asynchronously.
     */
    IPersonService iPersonService = (IPersonService) YzjServices.getInstance().getService("person");

    /**
     * Builds the model shown by the calling screen and the notification; it is reached through the
     * three-argument overload below, which subclasses may override to use a CallingContext.
     */
    protected abstract IMeetingCalling getMeetingCallingImpl(PersonDetail callUser, String yzjRoomId);

    /**
     * JSON key that notify reads the room id from.
     */
    protected abstract String getYzjRoomIdKey();

    /**
     * Must call listener.onRoomInfo for the ringing path to continue; if it never does, no screen
     * or notification appears for that push.
     */
    protected abstract void requestRoomInfo(String yzjRoomId, RoomInfoCallback listener);


    /**
     * Returns true, meaning the command was consumed, as soon as isSupportCmd matches, even when
     * notify later drops the event.
     */
    @Override
    public boolean parseExtCmd(String extCmdMessage, long sendTime, JSONObject json) {
        if (isSupportCmd(extCmdMessage)) {
            notify(json, sendTime);
            return true;
        }
        return false;
    }

    /**
     * Defaults to false, so unless a subclass overrides it, notify ignores every extended command.
     */
    protected boolean isEventSupported(String event, JSONObject json) {
        return false;
    }

    /**
     * Accepting a message here does not mean actionPush acts on it: actionPush still checks
     * isSupportPush, so modes 3 and 5 pass here but are handled only if isSupportPush also accepts
     * them.
     */
    @Override
    public boolean parsePush(PushMessage pushMessage) {
        // old audio/live push modes are always accepted
        if (pushMessage.mode == OLD_AUDIO || pushMessage.mode == OLD_LIVE) {
            return true;
        }
        return isSupportPush(pushMessage.mode);
    }

    /**
     * Consumes the push only for supported modes and hands its room id and mute flag to action.
     */
    @Override
    public boolean actionPush(PushMessage pushMessage) {
        if (isSupportPush(pushMessage.mode)) {
            action(pushMessage.yzjRoomId, pushMessage.muteRing);
            return true;
        }
        return false;
    }

    /**
     * Final so the parse order stays fixed: resolve the time, gate on the event, then read the
     * mute flag, room id and sender before calling process.
     */
    public final void notify(JSONObject pushObject, long defTime) {
        Logger.d(TAG, "push Object: " + pushObject + "|" + defTime);
        long time = pushObject.optLong("timestamp");
        // optLong returns 0 for a missing key, so a payload with no timestamp and a sendTime of
        // 1700 ends with time 1700; this is the time isValidPush checks.
        if (time <= 0) {
            time = defTime;
        }
        final String eventName = pushObject.optString(EVENT);
        if (!isEventSupported(eventName, pushObject)) {
            return;
        }
        long finalTime = time;
        final boolean muteRing = pushObject.optBoolean(MUTE_RING);
        final String yzjRoomId = pushObject.optString(getYzjRoomIdKey());
        String fromStr = pushObject.optString(FROM);
        // With the default wantToTip, every notify call takes the silent branch in process.
        boolean wantTip = wantToTip(eventName);
        process(yzjRoomId, wantTip, muteRing, finalTime, fromStr);
    }

    protected boolean wantToTip(String eventName) {
        return false;
    }

    /**
     * An empty or null room id is ignored, since the id also keys the notification.
     */
    public void action(final String yzjRoomId, final boolean muteRing) {
        Logger.d(TAG, "push push: " + yzjRoomId + "|" + muteRing);
        if (TextUtils.isEmpty(yzjRoomId)) {
            return;
        }
        // Always asks for a tip, passes time 0 to isValidPush and tags the source as _ActionPush
        // for the silent handler.
        process(yzjRoomId, true, muteRing, 0, "_ActionPush");
    }

    /**
     * Single decision point for both routes; fromStr only reaches handleSilentPush.
     */
    private void process(String yzjRoomId, boolean wantToTip, boolean muteRing, long finalTime, String fromStr) {
        Logger.d(TAG, "action: " + yzjRoomId + " | " + wantToTip + " | " + muteRing + " | " + finalTime);
        if (MeetingCallManager.getInstance().isValidPush(yzjRoomId, finalTime)) {
            MeetingBannerManager.getInstance().refresh();//额外刷新一次会议状态
            // The silent work is posted to the main thread through RxJava rather than run inline.
            if (muteRing || !wantToTip) {
                //1. 静音
                //2. 不需要提示
                Observable.just(yzjRoomId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String yzjRoomId) throws Exception {
                                MeetingCallManager.getInstance().handleSilentPush(yzjRoomId, fromStr);
                                // Runs after handleSilentPush and cancels both the pending delayed
                                // task and any notification for this room, so an earlier ringing
                                // notification stops.
                                removeNotify(yzjRoomId);
                            }
                        });
            } else {
                // Checked before the room lookup so no request is made when calls are off; it is
                // checked again after the lookup.
                if (!MeetingCallManager.getInstance().isCallEnabled()) {
                    return;
                }
                requestRoomInfo(yzjRoomId, new RoomInfoCallback() {
                    @Override
                    public void onRoomInfo(String callUserId, int callType, CallingContext context) {
                        checkAndPushRoomInfo(yzjRoomId, callUserId, callType, context);
                    }
                });

            }
        }
    }

    /**
     * Empty marker type that lets subclasses pass their own data from requestRoomInfo through to
     * getMeetingCallingImpl.
     */
    public interface CallingContext {

    }

    public interface RoomInfoCallback {
        void onRoomInfo(String callUserId, int callType, CallingContext context);
    }

    /**
     * Ignores calls started by the current user. The caller's details arrive later through
     * enqueueDetail, so everything after that runs in the callback.
     */
    public void checkAndPushRoomInfo(String yzjRoomId, String callUserId, int callType, CallingContext context) {
        if (MeetingCallManager.getInstance().isCallEnabled()
                && !Me.get().isCurrentMe(callUserId)) {
            // 1. 展示通知
            iPersonService.enqueueDetail(callUserId, new Function1<PersonDetail, Unit>() {
                @Override
                public Unit invoke(PersonDetail personDetail) {
                    // Re-checked because calls may be switched off while the person details load.
                    if (MeetingCallManager.getInstance().isCallEnabled()) {
                        IMeetingCalling meetingCalling = getMeetingCallingImpl(personDetail, yzjRoomId, context);
                        if (ForegroundHelper.isForeground()) {
                            Intent intent = getOpenIntent(AppContextProvider.getApplication(), meetingCalling);
                            // Needed because the activity is started from the Application context,
                            // which has no task of its own.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // If PendingCallingLauncher keeps the intent to launch later, it
                            // returns true and nothing starts now; on false the screen opens at
                            // once.
                            if (!PendingCallingLauncher.INSTANCE.addReadyMeetingCalling(yzjRoomId, intent)) {
                                AppContextProvider.getApplication().startActivity(intent);
                            }
                        } else {
                            // callType is used directly as a string resource id for the call kind
                            // named in the notification text.
                            String callTypeName = ResourceUtils.getString(callType);
                            pushCallNotification(yzjRoomId, meetingCalling, callTypeName);
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * The default ignores context; override it to use the context.
     */
    protected IMeetingCalling getMeetingCallingImpl(PersonDetail callUser, String yzjRoomId, CallingContext context) {
        return getMeetingCallingImpl(callUser, yzjRoomId);
    }

    /**
     * Posts one ringing notification per room, keyed by getNotificationId, and schedules its
     * follow-up under the same id so removeNotify can cancel both.
     */
    private void pushCallNotification(String yzjRoomId, IMeetingCalling meetingCalling, String callTypeName) {
        Application application = AppContextProvider.getApplication();
        String content = ResourceUtils.formatString(R.string.meeting_notification_call_content,
                new Object[]{meetingCalling.getName(), callTypeName});
        int notificationId = getNotificationId(yzjRoomId);
        Intent intent = getOpenIntent(application, meetingCalling);
        NotifyChannelType notifyChannelType = NotifyChannelType.MEETING_RING;
        // The sound URI is set on the shared MEETING_RING enum constant, so every later use of
        // that channel type sees the latest ring URI.
        notifyChannelType.setSoundUri(NotificationRingConfig.INSTANCE.getRingSoundUri());
        NotificationCompat.Builder builder = TimeoutNotifyTask.buildRingNotification(application, notificationId, intent, content, notifyChannelType);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        Notification notification = builder.build();
        // FLAG_INSISTENT makes Android repeat the sound until the notification is cancelled or
        // opened.
        notification.flags |= Notification.FLAG_INSISTENT;// 循环播放
        NotificationHelper.getInstance().notify(notifyChannelType, notificationId,
                notification);

        // Auto-closing calls get a TimeoutNotifyTask after 60 seconds that swaps in a timeout
        // notice; others get a NotificationDismissTask after 70 seconds.
        if (meetingCalling.autoClose()) {
            String timeoutContent = ResourceUtils.formatString(R.string.meeting_notification_timeout_content,
                    new Object[]{meetingCalling.getName(), callTypeName});
            MeetingCallManager.getInstance().postDelayed(notificationId, new TimeoutNotifyTask(notificationId, timeoutContent, intent), 60 * 1000L);
        } else {
            MeetingCallManager.getInstance().postDelayed(notificationId, new NotificationDismissTask(intent, notificationId), 70 * 1000L);
        }
    }

    /**
     * Overridable target shared by the foreground launch and the notification's tap action.
     */
    protected Intent getOpenIntent(Context context, IMeetingCalling meetingCalling) {
        return MeetingCallingActivity.createIntent(context, meetingCalling);
    }

    /**
     * Uses the same derived id as pushCallNotification, so both the scheduled task and the
     * notification for the room are removed.
     */
    private void removeNotify(String yzjRoomId) {
        Logger.d(TAG, "removeNotify: ");
        int notificationId = getNotificationId(yzjRoomId);
        MeetingCallManager.getInstance().removeTask(notificationId);
        NotificationHelper.getInstance().cancel(notificationId);
    }

    /**
     * The remainder keeps the hash's sign, so ids can be negative, and the only hash it changes is
     * Integer.MAX_VALUE itself, which becomes 0. Rooms whose hashes collide share one notification
     * and task slot.
     */
    public static int getNotificationId(String yzjRoomId) {
        return yzjRoomId.hashCode() % Integer.MAX_VALUE;
    }
}
