package com.mlfjnp.yzj;

import com.galvonex.account.login.LoginHelper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.NetworkConfig;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.helper.MeetingHelper;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.request.RequestListener;
import com.zennoria.meeting.call.ui.MeetingActivity;

import android.widget.EditText;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The meeting screen of each meeting kind, opened by the app's own start intent on a room that Ada (p1) creates on the server stand-in. */
public class MeetingScreensTest extends ServerTest {

    private static void actAs(String userId) {
        NetworkConfig.getInstance().setOpenToken(userId);
        Me.get().userId = userId;
    }

    /** Leaves the media room and message channel of the meeting still going on. */
    @After
    public void leave() {
        MeetingHelper.getInstance().getMeetingOperator(false).destroy();
        com.galvonex.im.client.ImClient.getInstance().release();
        LoginHelper.clearMe();
        actAs(null);
    }

    /** preEstablish answers a RequestListener. */
    static class Created extends RequestListener {
        volatile MeetingCtoModel model;

        protected void onSuccess(MeetingCtoModel m) {
            super.onSuccess(m);
            model = m;
        }
    }

    /** Ada, in the app, creates a meeting of the type for Ben; the creator's start intent opens the meeting screen, which establishes it. */
    private static MeetingActivity open(int meetingType) throws InterruptedException {
        MeetingSideTest.adaOpensApp();
        Created created = new Created();
        MeetingRequestApi.preEstablish(meetingType, List.of("p2"), false, null, created);
        waitFor(() -> created.model != null);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingActivity.startWithModel(from, true, created.model);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MeetingActivity.class, intent).setup().get();
    }

    private static MeetingUserStatusModel member(String roomId, String userId) {
        for (MeetingUserStatusModel m : MeetingRequestApi.INSTANCE.joinUsers(roomId, 30).blockingFirst().getList()) {
            if (m.getUserId().equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** Ada's audio meeting shows her as host, the running time and her name; her mike button opens the mike in the SDK and on the server. */
    @Test
    public void audioMeetingJoinsAndTogglesMike() throws Exception {
        MeetingActivity activity = open(3);
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> Screens.texts(root).containsAll(List.of("Ada Lin", "时长 00:00")));
        String roomId = MeetingHelper.getInstance().getRoomId();
        assertEquals(0, member(roomId, "p1").getMikeStatus());
        pastClickGuard();
        activity.findViewById(R.id.meeting_fra_audio_mike).performClick();
        waitFor(() -> member(roomId, "p1").getMikeStatus() == 1);
        assertTrue(Screens.texts(root).contains("静音"));
    }

    /** The app drops a click within 500 ms of the last on a view; the emulated clock starts near zero. */
    private static void pastClickGuard() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Ada's video meeting lists her, and Ben once he joins, among the guests under the on-mike videos. */
    @Test
    public void videoMeetingListsGuests() throws Exception {
        MeetingActivity activity = open(1);
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> Screens.texts(root).contains("Ada Lin"));
        new Phone(server.getUrl(), "p2").meeting("join", "id", MeetingHelper.getInstance().getRoomId());
        waitFor(() -> Screens.texts(root).containsAll(List.of("Ada Lin", "Ben Zhou")));
    }

    /** Ada phones Ben: his phone rings through his connection; her screen waits for him ("等待对方加入", "取消") until he answers, then shows him and the hang-up, which ends the call on the server. */
    @Test
    public void phoneCallShowsPeerAndHangsUp() throws Exception {
        try (Phone ben = new Phone(server.getUrl(), "p2")) {
            ben.connect();
            MeetingActivity activity = open(4);
            String roomId = MeetingHelper.getInstance().getRoomId();
            TextView time = activity.findViewById(R.id.meeting_fra_phone_time);
            TextView name = activity.findViewById(R.id.meeting_fra_phone_name);
            View handOff = activity.findViewById(R.id.meeting_fra_phone_hand_off);
            waitFor(() -> ben.got("call", roomId) && member(roomId, "p1") != null);
            pastClickGuard();
            assertEquals("等待对方加入", String.valueOf(time.getText()));
            assertEquals("取消", String.valueOf(Screens.first(handOff, TextView.class).getText()));

            ben.meeting("join", "id", roomId);
            waitFor(() -> "Ben Zhou".contentEquals(name.getText()) && "挂断".contentEquals(Screens.first(handOff, TextView.class).getText())
                    && !"等待对方加入".contentEquals(time.getText()));
            ((com.galvonex.meeting.common.widget.PhoneIconView) handOff).getIconView().performClick();
            waitFor(() -> MeetingRequestApi.INSTANCE.joinUsers(roomId, 30).blockingFirst().getList().isEmpty());
            assertTrue(activity.isFinishing());
        }
    }

    /** Ada's live opens on the title form; her title starts the live on the server and the comment bar takes its place; her comment shows, and so does Ben's when the server signals it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void liveStartsWithTitleAndComments() throws Exception {
        MeetingActivity activity = open(2);
        View root = activity.findViewById(android.R.id.content);
        String roomId = MeetingHelper.getInstance().getRoomId();
        ((EditText) activity.findViewById(R.id.meeting_fra_live_portrait_establish_title)).setText("Product launch");
        pastClickGuard();
        activity.findViewById(R.id.meeting_fra_live_portrait_establish_submit).performClick();
        waitFor(() -> activity.findViewById(R.id.meeting_fra_live_portrait_control_et) != null);
        MeetingRequestTest.MeetingAnswer seen = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preJoin(roomId, seen);
        assertEquals("Product launch", seen.get().getMeetingName());

        EditText input = activity.findViewById(R.id.meeting_fra_live_portrait_control_et);
        input.setText("Welcome all");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> Screens.texts(root).stream().anyMatch(t -> t.contains("Welcome all")));

        new Phone(server.getUrl(), "p2").meeting("sendMessage", "id", roomId, "msg", "Hi from Ben");
        waitFor(() -> Screens.texts(root).stream().anyMatch(t -> t.contains("Hi from Ben")));
    }

    /** The host's exit offers to hand over or end; ending, once confirmed, ends the meeting on the server. */
    @Test
    public void hostEndsMeetingFromExit() throws Exception {
        MeetingActivity activity = open(1);
        String roomId = MeetingHelper.getInstance().getRoomId();
        waitFor(() -> Screens.texts(activity.findViewById(android.R.id.content)).contains("Ada Lin"));
        pastClickGuard();
        activity.findViewById(R.id.meeting_ly_top_control_exit).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View sheet = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HostOutDialogFragment")).requireDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(sheet).containsAll(List.of("你是主持人", "结束会议")));
        Screens.clickText(sheet, "结束会议");
        android.app.AlertDialog confirm = (android.app.AlertDialog) ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(com.galvonex.ui.dialog.MeetingDialogFragment.TAG)).requireDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> MeetingRequestApi.INSTANCE.joinUsers(roomId, 30).blockingFirst().getList().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static <T> T ignoring(Class<T> type) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }

    /**
     * The company's settings that the home screen's start asks for turn subtitles on; Ada switches them on in the more panel, which
     * turns them on for the room on the server; a recognized sentence that Ben's client sends on the meeting's message channel shows under the videos.
     */
    @Test
    public void subtitlesShowRecognizedSpeech() throws Exception {
        MeetingActivity activity = open(1);
        waitFor(com.zennoria.meeting.call.MeetingCallConfig.INSTANCE::isMeetingSubtitlesEnabled);
        View root = activity.findViewById(android.R.id.content);
        String roomId = MeetingHelper.getInstance().getRoomId();
        waitFor(() -> Screens.texts(root).contains("Ada Lin"));
        pastClickGuard();
        ((com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView) Screens.find(root, "更多").getParent()).getClickView().performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment more = activity.getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT_TAG").getChildFragmentManager().getFragments().get(0);
        pastClickGuard();
        ((com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView) more.requireView().findViewById(R.id.meeting_dialog_video_more_recognize)).getClickView().performClick();

        io.agora.rtm.RtmClient ben = io.agora.rtm.RtmClient.createInstance(activity, "stub-app", ignoring(io.agora.rtm.RtmClientListener.class));
        ben.login("rtm-p2", "p2", ignoring(io.agora.rtm.ResultCallback.class));
        java.util.concurrent.atomic.AtomicInteger members = new java.util.concurrent.atomic.AtomicInteger();
        io.agora.rtm.RtmChannel channel = ben.createChannel(roomId, (io.agora.rtm.RtmChannelListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{io.agora.rtm.RtmChannelListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onMemberCountUpdated")) {
                        members.set((Integer) args[0]);
                    }
                    return null;
                }));
        channel.join(ignoring(io.agora.rtm.ResultCallback.class));
        waitFor(() -> members.get() == 2);
        JSONObject data = new JSONObject().put("requestId", "q1").put("text", "everyone").put("allText", "Good morning everyone")
                .put("userId", "p2").put("name", "Ben Zhou").put("index", 0);
        channel.sendMessage(ben.createMessage(new JSONObject().put("meetingId", roomId).put("channelId", roomId).put("sender", "p2")
                .put("type", 1).put("data", data).toString()), ignoring(io.agora.rtm.ResultCallback.class));
        waitFor(() -> Screens.texts(root).contains("Good morning everyone"));
        ben.release();
        // the switch's request and the heartbeat may reach the server in either order: asked again until it answers on
        List<MeetingRequestTest.Answer<com.zennoria.meeting.call.request.SubtitleSwitchCtoModel>> room = new ArrayList<>();
        waitFor(() -> {
            if (room.isEmpty() || room.get(0).done && (room.get(0).result == null || room.get(0).result.getSubtitleSwitch() != 1)) {
                room.add(0, new MeetingRequestTest.Answer<>());
                MeetingRequestApi.littleHeartBeat(roomId, room.get(0));
            }
            return room.get(0).done && room.get(0).result != null && room.get(0).result.getSubtitleSwitch() == 1;
        });
    }
}
