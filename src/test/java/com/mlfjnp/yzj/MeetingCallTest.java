package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.dao.PersonStore;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.delegate.DelegateHelper;
import com.zennoria.meeting.call.request.RoomModel;
import com.galvonex.meeting.common.call.MeetingCallingActivity;
import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.web.miniapp.MiniAppActivity;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.util.PushRouter;
import com.melvenix.android.util.SchemeUtils;
import com.galvonex.utils.ForeBackgroundMonitor;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.MeetingActivity;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.core.MeetingCallManager;
import com.galvonex.meeting.common.push.AbsMeetingPushImpl;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.galvonex.meeting.common.widget.PhoneIconView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class MeetingCallTest extends ServerTest {

    @After
    public void leave() {
        MeetingSideTest.leave(null);
    }

    /** The next activity the app starts of the type, passing over the others it starts (the home screen's mini app page). */
    private static Intent nextStarted(Class<? extends Activity> type) throws InterruptedException {
        List<Intent> found = new ArrayList<>();
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                found.add(next);
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The screen that finished goes as Android takes it away: it pauses, the home screen under it comes back, and it is destroyed. */
    private static void closed(ActivityController<?> screen, ActivityController<?> home) {
        screen.pause();
        home.pause().resume();
        screen.stop().destroy();
    }

    /** Ben calls Ada from his phone: a video call, then a phone call, rings her app through her IM connection; she refuses each, and her refusal of the phone call reaches Ben, whose call ends; he calls again and it rings; she answers, sees Ben and hangs up with the button. */
    @Test
    public void bensCallsRingThroughTheConnection() throws Exception {
        keepBen();
        ActivityController<HomeMainFragmentActivity> home = MeetingSideTest.adaOpensApp();
        try (Phone ben = new Phone(server.getUrl(), "p2")) {
            ben.connect();
            ben.calls(1, "p1");
            ActivityController<MeetingCallingActivity> ring = Robolectric.buildActivity(MeetingCallingActivity.class, nextStarted(MeetingCallingActivity.class)).setup();
            assertTrue(Screens.texts(ring.get().getWindow().getDecorView()).contains("Ben Zhou"));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ring.get().findViewById(R.id.meeting_vs_calling_refuse).performClick();
            assertTrue(ring.get().isFinishing());
            closed(ring, home);

            String phone = ben.calls(4, "p1");
            ActivityController<MeetingActivity> call = Robolectric.buildActivity(MeetingActivity.class, nextStarted(MeetingActivity.class)).setup();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("Ben Zhou", String.valueOf(((TextView) call.get().findViewById(R.id.meeting_fra_phone_name)).getText()));
            call.get().findViewById(R.id.meeting_fra_phone_reject).performClick();
            waitFor(() -> ben.got("reject", phone));
            assertTrue(call.get().isFinishing());
            closed(call, home);

            String again = ben.calls(4, "p1");
            MeetingActivity answered = answers(again);
            View handOff = answered.findViewById(R.id.meeting_fra_phone_hand_off);
            assertEquals("Ben Zhou", String.valueOf(((TextView) answered.findViewById(R.id.meeting_fra_phone_name)).getText()));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ((PhoneIconView) handOff).getIconView().performClick();
            waitFor(() -> !joined(again).contains("p1"));
            assertTrue(answered.isFinishing());
        } finally {
            MeetingSideTest.leave(null);
        }
    }

    /** Ben's phone call rings on Ada's meeting screen and she answers: she joins and the call shows its hang-up. */
    private static MeetingActivity answers(String roomId) throws InterruptedException {
        MeetingActivity answered = Robolectric.buildActivity(MeetingActivity.class, nextStarted(MeetingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        answered.findViewById(R.id.meeting_fra_phone_accept).performClick();
        View handOff = answered.findViewById(R.id.meeting_fra_phone_hand_off);
        waitFor(() -> joined(roomId).contains("p1") && "挂断".contentEquals(Screens.first(handOff, TextView.class).getText()));
        return answered;
    }

    /** Ben hangs up a phone call that Ada answered: her call tells her the meeting has ended, and its button closes the call. */
    @Test
    public void answeredPhoneCallEndsWhenBenHangsUp() throws Exception {
        keepBen();
        MeetingSideTest.adaOpensApp();
        Phone ben = new Phone(server.getUrl(), "p2");
        try {
            String roomId = ben.calls(4, "p1");
            MeetingActivity answered = answers(roomId);
            ben.meeting("destroy", "id", roomId);
            waitFor(() -> answered.getSupportFragmentManager().findFragmentByTag("MeetingDialogFragment") != null);
            MeetingSideTest.settle();
            assertTrue(Screens.texts(MeetingSideTest.dialog(answered, "MeetingDialogFragment")).contains("会议已结束"));
            MeetingSideTest.confirm(answered);
            assertTrue(answered.isFinishing());
        } finally {
            MeetingSideTest.leave(null);
        }
    }

    /** A page of mini app a1, as the app opens it. */
    private static Activity miniAppPage() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniAppActivity.class).putExtra("appid", "a1");
        Activity page = Robolectric.buildActivity(MiniAppActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(Screens.webView(page.getWindow().getDecorView())).getLastLoadedUrl() != null);
        return page;
    }

    /** The page calls the JS bridge; returns the script that answers the call. */
    private static String callBridge(Activity page, String method, String params) throws InterruptedException {
        return WebTest.call(Screens.webView(page.getWindow().getDecorView()), method, params);
    }

    /** Waits for the meeting screen that the app starts (passing over the others it starts) and opens it; returns its model. */
    private static MeetingCtoModel openMeeting() throws InterruptedException {
        Intent next = nextStarted(MeetingActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(MeetingActivity.class, next).setup();
        return (MeetingCtoModel) next.getSerializableExtra("Model");
    }

    private static List<String> joined(String roomId) {
        return MeetingRequestApi.INSTANCE.joinUsers(roomId, 30).blockingFirst().getList().stream()
                .map(MeetingUserStatusModel::getUserId).collect(Collectors.toList());
    }

    /** A light app page creates a call meeting with Ben: the meeting screen opens and the server holds the room with Ada joined. */
    @Test
    public void lightAppCreatesCallMeeting() throws Exception {
        Activity page = miniAppPage();
        callBridge(page, "createCallMeeting", "{\"type\":1,\"userIds\":\"p2\"}");
        MeetingCtoModel model = openMeeting();
        waitFor(() -> joined(model.getRoomId()).contains("p1"));
    }

    /** Each test starts with no meeting going on (the call manager and meeting helper live as long as the process). */
    @org.junit.Before
    public void noMeeting() {
        MeetingCallManager.getInstance().finishCurrentMeeting(null, () -> { });
        MeetingCallManager.getInstance().onCallingDestroyed();
    }

    /** Ben (p2) starts a meeting of the type with Ada (p1) invited, from his phone. */
    private static String bensMeeting(int type) throws Exception {
        return new Phone(server.getUrl(), "p2").calls(type, "p1");
    }

    /** A light app page creates a video meeting, and another page joins Ben's meeting by its id: each opens the meeting screen with Ada joined. */
    @Test
    public void lightAppCreatesVideoMeetingAndJoins() throws Exception {
        Activity page = miniAppPage();
        callBridge(page, "createVideoMeeting", "{\"userIds\":\"p3\"}");
        MeetingCtoModel created = openMeeting();
        assertEquals(1, created.getMeetingType());
        waitFor(() -> joined(created.getRoomId()).contains("p1"));

        String roomId = bensMeeting(1);
        callBridge(miniAppPage(), "joinCallMeeting", "{\"id\":\"" + roomId + "\",\"type\":1}");
        assertEquals(roomId, openMeeting().getRoomId());
        waitFor(() -> joined(roomId).contains("p1"));
    }

    /** A light app page opens the call links: a phone call link calls Ben, a join link joins Chen's room, and an unknown room is answered as the join answers it. */
    @Test
    public void lightAppPageLinksCallAndJoin() throws Exception {
        keepBen();
        ActivityController<HomeMainFragmentActivity> home = MeetingSideTest.adaOpensApp();
        try (Phone ben = new Phone(server.getUrl(), "p2")) {
            ben.connect();
            pageOpens(home, "cloudhub://createCallMeeting?type=4&userIds=p2");
            MeetingCtoModel call = openMeeting();
            assertEquals(4, call.getMeetingType());
            waitFor(() -> ben.got("call", call.getRoomId()));

            noMeeting();
            // a while later (the home screen lets the same screen start again after half a second)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            String chens = new Phone(server.getUrl(), "p3").calls(1);
            pageOpens(home, "cloudhub://callMeeting?type=1&id=" + chens);
            assertEquals(chens, openMeeting().getRoomId());
            waitFor(() -> joined(chens).contains("p1"));

            pageOpens(home, "cloudhub://callMeeting?type=1&id=nosuch");
            waitFor(() -> "room not found: nosuch".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** A mini app page navigates to the link: its web view hands it to Android, whose link entry (the running home screen) takes it. */
    private static void pageOpens(ActivityController<HomeMainFragmentActivity> home, String link) throws InterruptedException {
        WebView web = Screens.webView(miniAppPage().getWindow().getDecorView());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent view;
        do {
            view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!link.equals(view.getDataString()));
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(HomeMainFragmentActivity.class.getName(), entry.activityInfo.name);
        home.newIntent(view);
    }

    /** The meeting links reach their delegates: a message's join link and a chat's call entry (with a type, or picked from the type list) through DelegateHelper, the voice meeting and live links through the app's route (a live opens on its title form). */
    @Test
    public void schemesCreateAndJoinMeetings() throws Exception {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String roomId = bensMeeting(1);
        assertTrue(DelegateHelper.INSTANCE.parseNormalScheme(chat, Uri.parse("cloudhub://callMeeting?type=1&id=" + roomId)));
        assertEquals(roomId, openMeeting().getRoomId());
        waitFor(() -> joined(roomId).contains("p1"));

        noMeeting();
        assertTrue(DelegateHelper.INSTANCE.parseChatScheme(chat, Uri.parse("cloudhub://callmeetingapp?type=3"), null, "p2"));
        MeetingCtoModel voice = openMeeting();
        assertEquals(3, voice.getMeetingType());
        waitFor(() -> joined(voice.getRoomId()).contains("p1"));

        noMeeting();
        assertTrue(DelegateHelper.INSTANCE.parseChatScheme(chat, Uri.parse("cloudhub://callmeetingapp"), null, "p2"));
        ShadowLooper.idleMainLooper();
        ListView types = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(null, 0, 0);
        MeetingCtoModel picked = openMeeting();
        assertEquals(1, picked.getMeetingType());
        waitFor(() -> joined(picked.getRoomId()).contains("p1"));

        noMeeting();
        SchemeUtils.handleScheme(chat, "cloudhub://createvoicemeeting?userIds=p2,p3", null);
        MeetingCtoModel local = openMeeting();
        assertEquals(List.of("p2", "p3"), local.getInviteeUserIds());
        waitFor(() -> joined(local.getRoomId()).contains("p1"));

        noMeeting();
        SchemeUtils.handleScheme(chat, "cloudhub://createLive", null);
        MeetingCtoModel live = openMeeting();
        assertEquals(2, live.getMeetingType());
    }

    /** Ben, an activated colleague, among the contacts kept on the device. */
    private static void keepBen() {
        PersonDetail ben = new PersonDetail();
        ben.id = "p2";
        ben.name = "Ben Zhou";
        ben.activeStatus = 1;
        PersonStore.getInstance().savePersons(List.of(ben), true);
    }

    /** Ben calls while the app is in the background: a ringing notification that, unanswered for a minute, becomes a missed-call notice; an unanswered phone call's notification goes after 70 s. */
    @Test
    public void unansweredCallNotificationTimesOut() throws Exception {
        keepBen();
        // activities of earlier tests are never stopped: the app is in the background again
        ReflectionHelpers.setField(ForeBackgroundMonitor.getInstance(), "startedCount", 0);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        String video = bensMeeting(1);
        int videoId = AbsMeetingPushImpl.getNotificationId(video);
        PushMessage push = new PushMessage();
        push.mode = 8;
        push.yzjRoomId = video;
        PushRouter.route(RuntimeEnvironment.getApplication(), push);
        waitFor(() -> shadowOf(notifications).getNotification(videoId) != null);
        assertEquals("Ben Zhou邀请你加入视频会议", shadowOf(notifications).getNotification(videoId).extras.getString(Notification.EXTRA_TEXT));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("Ben Zhou邀请你加入视频会议，未接听", shadowOf(notifications).getNotification(videoId).extras.getString(Notification.EXTRA_TEXT));

        String phone = bensMeeting(4);
        int phoneId = AbsMeetingPushImpl.getNotificationId(phone);
        push.yzjRoomId = phone;
        PushRouter.route(RuntimeEnvironment.getApplication(), push);
        waitFor(() -> shadowOf(notifications).getNotification(phoneId) != null);
        ShadowLooper.idleMainLooper(70, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(notifications).getNotification(phoneId));
        // Ben ends both calls, so no later start of the app finds them ringing
        Phone ben = new Phone(server.getUrl(), "p2");
        ben.meeting("destroy", "id", video);
        ben.meeting("destroy", "id", phone);
    }

    /** A call push for Ben's meeting (Ben never seen on the device) rings Ada's calling screen; accepting opens the meeting with her joined. */
    @Test
    public void incomingCallIsAccepted() throws Exception {
        PersonStore.getInstance().clear();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        String roomId = bensMeeting(1);
        NetworkConfig.getInstance().setOpenToken("p1");
        PushMessage push = new PushMessage();
        push.mode = 8;
        push.yzjRoomId = roomId;
        PushRouter.route(RuntimeEnvironment.getApplication(), push);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeetingCallingActivity.class.getName(), ring.getComponent().getClassName());
        MeetingCallingActivity calling = Robolectric.buildActivity(MeetingCallingActivity.class, ring).setup().get();
        assertTrue(Screens.texts(calling.getWindow().getDecorView()).contains("Ben Zhou"));
        calling.findViewById(R.id.meeting_vs_calling_accept).performClick();
        assertEquals(roomId, openMeeting().getRoomId());
        waitFor(() -> joined(roomId).contains("p1"));
        NetworkConfig.getInstance().setOpenToken(null);
    }

    private static List<String> adasRooms() {
        return MeetingRequestApi.getRooms().getResult().stream().map(RoomModel::getId).collect(Collectors.toList());
    }

    /** Ben phones Ada: the home screen's check finds the call and rings on the meeting screen's calling page, which shows him and its refuse and answer buttons; her refusal is sent to the server, which drops her from the call. */
    @Test
    public void phoneCallFoundAtHomeIsRejected() throws Exception {
        keepBen();
        String roomId = bensMeeting(4);
        assertTrue(adasRooms().contains(roomId));
        DelegateHelper.INSTANCE.parseHomeCreated(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MeetingActivity calling = Robolectric.buildActivity(MeetingActivity.class, ring).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> texts = Screens.texts(calling.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Ben Zhou", "拒绝", "接听")) && !texts.contains("挂断"));
        for (int button : new int[]{R.id.meeting_fra_phone_reject, R.id.meeting_fra_phone_accept}) {
            assertTrue(calling.findViewById(button).getWidth() > 0 && calling.findViewById(button).getHeight() > 0);
        }
        calling.findViewById(R.id.meeting_fra_phone_reject).performClick();
        waitFor(() -> !adasRooms().contains(roomId));
    }

    /** Ben's person page (opened by the personinfo link, Ben loaded from the server) offers the registered meeting calls; its video call starts a video meeting with Ben invited; the feature values answer. */
    @Test
    public void personPageCallStartsMeeting() throws Exception {
        MeetingCtoModel model = personPageCall("视频通话");
        assertEquals(1, model.getMeetingType());
        waitFor(() -> joined(model.getRoomId()).contains("p1"));

        assertEquals(2, DelegateHelper.INSTANCE.getFeatureValue("video"));
        assertEquals(null, DelegateHelper.INSTANCE.getFeatureValue("meetingNone"));
        NetworkConfig.getInstance().setOpenToken(null);
    }

    /** The person page's voice call ("语音通话") starts a phone call (type 4) with Ben. */
    @Test
    public void personPageVoiceCallStartsPhoneCall() throws Exception {
        assertEquals(4, personPageCall("语音通话").getMeetingType());
        NetworkConfig.getInstance().setOpenToken(null);
    }

    /** Ada opens Ben's page (the device holding no one) by the personinfo link and takes the call of this title: the meeting it opens, with Ben invited. */
    private static MeetingCtoModel personPageCall(String title) throws InterruptedException {
        PersonStore.getInstance().clear();
        NetworkConfig.getInstance().setOpenToken("p1");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchemeUtils.handleScheme(home, "cloudhub://personinfo?id=p2", null);
        Intent page = shadowOf(home).getNextStartedActivity();
        Activity person = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class, page).setup().get();
        waitFor(() -> person.findViewById(R.id.voip_btn).isEnabled());
        person.findViewById(R.id.voip_btn).performClick();
        ShadowLooper.idleMainLooper();
        ListView calls = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < calls.getAdapter().getCount(); i++) {
            titles.add(calls.getAdapter().getItem(i));
        }
        assertTrue(titles.containsAll(List.of("语音通话", "视频通话")));
        calls.performItemClick(null, titles.indexOf(title), 0);
        MeetingCtoModel model = openMeeting();
        assertEquals(List.of("p2"), model.getInviteeUserIds());
        return model;
    }

    /** Calls that start nothing: a join without an id fails back to the page, an unsupported call type is not taken, an old voice meeting link only tells it is not supported, other links are left to others. */
    @Test
    public void meetingEntriesRefuseWhatTheyCannotStart() throws Exception {
        String answer = callBridge(miniAppPage(), "joinCallMeeting", "{\"type\":1}");
        assertTrue(answer, answer.contains("\"success\":false") && answer.contains("会议号不能为空"));
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertFalse(DelegateHelper.INSTANCE.parseChatScheme(chat, Uri.parse("cloudhub://callmeetingapp?type=9"), null, "p2"));
        SchemeUtils.handleScheme(chat, "cloudhub://voiceMeeting", null);
        assertEquals("当前版本不支持该会议", ShadowToast.getTextOfLatestToast());
        assertFalse(DelegateHelper.INSTANCE.parseNormalScheme(chat, Uri.parse("cloudhub://todo")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
