package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.call.AbsMeetingCallingImpl;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.push.AbsMeetingPushImpl;
import com.melvenix.android.dao.PersonStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class MeetingCallTest extends ServerTest {

    /** A meeting kind's push handler: "call" rings, other events are silent; the room was opened by p3 as a phone call. */
    static class CallPush extends AbsMeetingPushImpl {
        protected boolean isEventSupported(String event, JSONObject json) {
            return true;
        }

        protected boolean wantToTip(String event) {
            return "call".equals(event);
        }

        protected IMeetingCalling getMeetingCallingImpl(PersonDetail callUser, String yzjRoomId) {
            return new AbsMeetingCallingImpl(callUser, yzjRoomId) {
                protected IJoinMeeting getJoinMeeting() {
                    return null;
                }

                protected int getUnitRes() {
                    return R.string.meeting_title_phone;
                }
            };
        }

        protected String getYzjRoomIdKey() {
            return "meetingId";
        }

        protected void requestRoomInfo(String yzjRoomId, RoomInfoCallback listener) {
            listener.onRoomInfo("p3", R.string.meeting_title_phone, null);
        }

        public boolean isSupportCmd(String cmd) {
            return "meetingSignalling".equals(cmd);
        }

        public boolean isSupportPush(int pushType) {
            return pushType == 8;
        }
    }

    private static List<String> ringing() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        shadowOf(manager).getAllNotifications().forEach(n -> out.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
        return out;
    }

    /** In the background a call rings with a notification naming the caller; a later silent signal stops it; an older call is ignored. */
    @Test
    public void incomingCallRingsUntilSilenced() throws Exception {
        PersonDetail caller = new PersonDetail();
        caller.id = "p3";
        caller.name = "Chen Wei";
        PersonStore.getInstance().savePersons(List.of(caller), true);
        CallPush push = new CallPush();

        push.parseExtCmd("meetingSignalling", 0, new JSONObject().put("event", "call").put("meetingId", "r1").put("timestamp", 2000));
        assertEquals(List.of("Chen Wei邀请你加入语音通话"), ringing());
        push.parseExtCmd("meetingSignalling", 0, new JSONObject().put("event", "hangup").put("meetingId", "r1").put("timestamp", 3000));
        assertEquals(List.of(), ringing());
        push.parseExtCmd("meetingSignalling", 0, new JSONObject().put("event", "call").put("meetingId", "r1").put("timestamp", 2500));
        assertEquals(List.of(), ringing());
    }
}
