package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.call.AbsMeetingCallingImpl;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.core.MeetingCallManager;
import com.galvonex.meeting.common.push.AbsMeetingPushImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MeetingCallTest extends ServerTest {

    /** A meeting kind's push handler: "call" rings, other events are silent; it keeps the rooms whose info it was asked for. */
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

        final List<String> asked = new ArrayList<>();

        protected void requestRoomInfo(String yzjRoomId, RoomInfoCallback listener) {
            asked.add(yzjRoomId);
        }

        public boolean isSupportCmd(String cmd) {
            return "meetingSignalling".equals(cmd);
        }

        public boolean isSupportPush(int pushType) {
            return pushType == 8;
        }
    }

    /** Call pushes: an idle app asks for the room's info (to ring), an older push or one during a call does not; a silent signal drops the ring's timeout. */
    @Test
    public void incomingCallPushesAreSorted() throws Exception {
        CallPush push = new CallPush();
        push.parseExtCmd("meetingSignalling", 0, new JSONObject().put("event", "call").put("meetingId", "r1").put("timestamp", 2000));
        push.parseExtCmd("meetingSignalling", 0, new JSONObject().put("event", "call").put("meetingId", "r1").put("timestamp", 1000));
        assertEquals(List.of("r1"), push.asked);

        List<String> timedOut = new ArrayList<>();
        MeetingCallManager.getInstance().postDelayed(AbsMeetingPushImpl.getNotificationId("r1"), () -> timedOut.add("r1"), 60_000);
        push.parseExtCmd("meetingSignalling", 0, new JSONObject().put("event", "hangup").put("meetingId", "r1").put("timestamp", 3000));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(List.of(), timedOut);

        MeetingCallManager.getInstance().onCallingStarted(null);
        push.parseExtCmd("meetingSignalling", 0, new JSONObject().put("event", "call").put("meetingId", "r2").put("timestamp", 4000));
        MeetingCallManager.getInstance().onCallingDestroyed();
        assertEquals(List.of("r1"), push.asked);
    }
}
