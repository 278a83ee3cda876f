package com.mlfjnp.yzj;

import com.galvonex.account.login.LoginHelper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.im.client.ImClient;
import com.galvonex.networksdk.NetworkConfig;
import com.melvenix.android.data.prefs.privacy.PrivacyPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zennoria.meeting.call.helper.MeetingHelper;
import com.zennoria.meeting.call.request.JoinCtoModel;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.attendee.NoLiveAttendeeActivity;
import com.zennoria.meeting.call.ui.transfer.TransferHostActivity;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;
import com.zennoria.meeting.call.ui.file.ShareFileListActivity;
import com.zennoria.meeting.call.ui.main.video.VideoMoreDialogFragment;
import com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView;
import com.zennoria.meeting.call.ui.main.live.MoreDialogFragment;
import com.zennoria.meeting.call.ui.attendee.LiveAttendeeActivity;
import com.zennoria.meeting.call.request.MeetingPrivacy;
import com.zennoria.meeting.call.ui.main.live.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The meeting's side screens, each opened from the meeting screen of a room the server stand-in keeps; Ada (p1) hosts, Ben (p2) and Chen (p3) are invited. */
@Config(qualifiers = "h1600dp")
public class MeetingSideTest extends ServerTest {

    private String roomId;

    @Before
    public void signIn() {
        adaSignsIn();
    }

    /** Ada (p1) is the app's user, with the microphone and camera allowed. */
    static void adaSignsIn() {
        signIn("p1");
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** Ada, signed in, opens the app by its launcher: the home screen starts the IM connection that brings her the meetings' signals; answers the home screen. */
    static org.robolectric.android.controller.ActivityController<HomeMainFragmentActivity> adaOpensApp() throws InterruptedException {
        adaSignsIn();
        PrivacyPrefs.setPrivacyAgreed();
        org.robolectric.android.controller.ActivityController<HomeMainFragmentActivity> home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(ApplicationProvider.getApplicationContext(), HomeMainFragmentActivity.class)).setup();
        waitFor(() -> ImClient.getInstance().isConnected());
        return home;
    }

    @After
    public void leave() {
        leave(null);
    }

    /** The meeting screen's view model (if one was opened) cleared as the screen's end would, so its handlers leave with it; the meeting left, the IM connection closed and no one signed in. */
    static void leave(FragmentActivity meeting) {
        if (meeting != null) {
            meeting.getViewModelStore().clear();
        }
        MeetingHelper.getInstance().destroy();
        ImClient.getInstance().release();
        LoginHelper.clearMe();
        actAs(null);
    }

    static void actAs(String userId) {
        NetworkConfig.getInstance().setOpenToken(userId);
    }

    /** Ada creates a meeting for Ben and Chen and opens it the way the create flow does. */
    private Activity openMeeting(int meetingType) throws Exception {
        MeetingCtoModel model = adasMeeting(meetingType);
        roomId = model.getRoomId();
        return openByStartIntent(true, model);
    }

    /** A meeting of the type that Ada creates for Ben and Chen. */
    static MeetingCtoModel adasMeeting(int meetingType) throws InterruptedException {
        MeetingRequestTest.MeetingAnswer created = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preEstablish(meetingType, List.of("p2", "p3"), false, null, created);
        return created.get();
    }

    /** The meeting screen, opened by the app's start intent. */
    static FragmentActivity openByStartIntent(boolean isCreate, MeetingCtoModel model) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingActivity.startWithModel(host, isCreate, model);
        FragmentActivity meeting = (FragmentActivity) start(host);
        waitFor(() -> MeetingHelper.getInstance().getMeetingCtoModel() != null);
        settle();
        return meeting;
    }

    /** The user joins the room with the camera on (from their own phone). */
    private void joins(String userId) throws InterruptedException {
        actAs(userId);
        MeetingRequestTest.Answer<JoinCtoModel> joined = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.join(roomId, true, joined);
        joined.get();
        actAs("p1");
    }

    /** Lets the requests answer and the lists draw; the screens' click guard drops taps in a screen's first half second. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        }
    }

    /** The activity the screen started last, built and shown. */
    static Activity start(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return a;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Clicks a function button: the icon above its label. */
    private static void tap(Activity a, String label) throws InterruptedException {
        ((ViewGroup) Screens.find(root(a), label).getParent()).getChildAt(0).performClick();
        settle();
    }

    static void click(View root, String text) throws InterruptedException {
        Screens.clickText(root, text);
        settle();
    }

    /** The open bottom sheet or dialog fragment with the tag. */
    static View dialog(FragmentActivity a, String tag) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        return f.getDialog().getWindow().getDecorView();
    }

    /** Confirms the open MeetingDialogFragment. */
    static void confirm(FragmentActivity a) throws InterruptedException {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("MeetingDialogFragment");
        ((AlertDialog) f.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    static List<String> page(FragmentActivity a, int index) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.meeting_dialog_member_vp + ":" + index);
        return Screens.texts(f.getView());
    }

    private List<MeetingUserStatusModel> joined() {
        return MeetingRequestApi.INSTANCE.joinUsers(roomId, 30).blockingFirst().getList();
    }

    private MeetingUserStatusModel joined(String userId) {
        return joined().stream().filter(u -> u.getUserId().equals(userId)).findFirst().orElse(null);
    }

    /** The members button opens the attendees: joined and not joined pages with their counts, each person once. */
    @Test
    public void attendeesListJoinedAndInvited() throws Exception {
        Activity meeting = openMeeting(1);
        tap(meeting, "成员");
        FragmentActivity attendees = (FragmentActivity) start(meeting);
        assertTrue(attendees instanceof NoLiveAttendeeActivity);
        List<String> texts = Screens.texts(root(attendees));
        assertTrue(texts.toString(), texts.containsAll(List.of("已加入(1)", "未加入(2)")));
        assertEquals(1, Collections.frequency(page(attendees, 0), "Ada Lin"));
        assertTrue(page(attendees, 1).containsAll(List.of("Ben Zhou", "Chen Wei")));
    }

    /**
     * The host acts on an attendee's row: closes Ben's camera, removes Chen (the confirm and the toast name him), then hands
     * the host role to Ben, the transfer list leaving herself out; her meeting's timer goes on counting seconds.
     */
    @Test
    public void attendeeActionsChangeTheRoom() throws Exception {
        Activity meeting = openMeeting(1);
        joins("p2");
        joins("p3");
        tap(meeting, "成员");
        FragmentActivity attendees = (FragmentActivity) start(meeting);

        click(root(attendees), "Ben Zhou");
        click(dialog(attendees, "AttendeeActionDialogFragment"), "关闭摄像头");
        assertEquals(0, joined("p2").getCameraStatus());

        click(root(attendees), "Chen Wei");
        click(dialog(attendees, "AttendeeActionDialogFragment"), "请出会议");
        assertTrue(Screens.texts(dialog(attendees, "MeetingDialogFragment")).contains("确定将Chen Wei请出会议？"));
        confirm(attendees);
        assertEquals("Chen Wei已被请出会议", ShadowToast.getTextOfLatestToast());
        assertEquals(null, joined("p3"));
        assertFalse(page(attendees, 0).contains("Chen Wei"));

        click(root(attendees), "Ada Lin");
        click(dialog(attendees, "AttendeeActionDialogFragment"), "转移主持人");
        FragmentActivity transfer = (FragmentActivity) start(attendees);
        assertTrue(transfer instanceof TransferHostActivity);
        List<String> rows = Screens.texts(root(transfer));
        assertFalse(rows.toString(), rows.contains("Ada Lin"));
        click(root(transfer), "Ben Zhou");
        click(root(transfer), "确定");
        assertTrue(Screens.texts(dialog(transfer, "MeetingDialogFragment")).contains("转移后你将不再是视频会议的主持人"));
        confirm(transfer);
        MeetingRequestTest.MeetingAnswer seen = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preJoin(roomId, seen);
        assertEquals("p2", seen.get().getHostUserId());
        List<String> shown = Screens.texts(root(meeting));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("时长 00:\\d\\d")));
    }

    /** With the action sheet of Ben's row open, the attendees screen is turned (built anew): it comes back without the sheet. */
    @Test
    public void attendeeSheetClosesWhenScreenTurns() throws Exception {
        Activity meeting = openMeeting(1);
        joins("p2");
        tap(meeting, "成员");
        Intent intent = shadowOf(meeting).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<NoLiveAttendeeActivity> screen =
                Robolectric.buildActivity(NoLiveAttendeeActivity.class, intent).setup();
        settle();
        click(root(screen.get()), "Ben Zhou");
        dialog(screen.get(), "AttendeeActionDialogFragment");
        screen.recreate();
        settle();
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("AttendeeActionDialogFragment"));
        assertTrue(Screens.texts(root(screen.get())).contains("已加入(2)"));
    }

    /** Uploads a file to the room as the user; its id. */
    private String uploads(String userId, String name) throws InterruptedException {
        actAs(userId);
        MeetingRequestTest.Answer<ShareFileCtoModel> upload = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.INSTANCE.uploadShareFile(roomId, "f-" + name, name, upload);
        String id = upload.get().getId();
        actAs("p1");
        return id;
    }

    private String sharer(String bizId) throws InterruptedException {
        MeetingRequestTest.Answer<ShareFileCtoModel> file = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.getShareFile(roomId, bizId, file);
        return file.get().getShareUserId();
    }

    /** The video meeting's more sheet opens the file list. */
    static FragmentActivity openFiles(Activity meeting) throws Exception {
        tap(meeting, "更多");
        Fragment main = ((FragmentActivity) meeting).getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT_TAG");
        DialogFragment more = (DialogFragment) main.getChildFragmentManager().findFragmentByTag(VideoMoreDialogFragment.Companion.getTag());
        ((MeetingBottomFunctionView) more.getDialog().findViewById(R.id.meeting_dialog_video_more_file)).getClickView().performClick();
        settle();
        return (FragmentActivity) start(meeting);
    }

    /** The file list shows the room's files; a click shares one and closes the list; its more sheet stops the share. */
    @Test
    public void fileListSharesAndStops() throws Exception {
        Activity meeting = openMeeting(1);
        String plan = uploads("p1", "plan.pdf");
        FragmentActivity files = openFiles(meeting);
        assertTrue(files instanceof ShareFileListActivity);
        click(root(files), "plan.pdf");
        assertEquals("p1", sharer(plan));
        assertTrue(files.isFinishing());

        files = openFiles(meeting);
        View row = (View) Screens.find(root(files), "plan.pdf").getParent();
        row.findViewById(R.id.meeting_item_share_file_more).performClick();
        settle();
        click(dialog(files, "FileMoreBottomDialog"), "停止共享");
        confirm(files);
        assertEquals(null, sharer(plan));
    }

    /** With the delete confirm of her file open, the file list is turned (built anew): it comes back with the one confirm its view model shows again. */
    @Test
    public void fileConfirmClosesWhenListTurns() throws Exception {
        Activity meeting = openMeeting(1);
        uploads("p1", "plan.pdf");
        org.robolectric.android.controller.ActivityController<ShareFileListActivity> screen =
                Robolectric.buildActivity(ShareFileListActivity.class, openFiles(meeting).getIntent()).setup();
        settle();
        View row = (View) Screens.find(root(screen.get()), "plan.pdf").getParent();
        row.findViewById(R.id.meeting_item_share_file_more).performClick();
        settle();
        click(dialog(screen.get(), "FileMoreBottomDialog"), "删除");
        assertTrue(Screens.texts(dialog(screen.get(), "MeetingDialogFragment")).contains("删除文件"));
        screen.recreate();
        settle();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.galvonex.ui.dialog.MeetingDialogFragment).count());
        assertTrue(Screens.texts(dialog(screen.get(), "MeetingDialogFragment")).contains("删除文件"));
    }

    /** While Ben shares a file, Ada's share of hers is refused (6000003) and the list says who is sharing. */
    @Test
    public void shareRefusedWhileAnotherShares() throws Exception {
        Activity meeting = openMeeting(1);
        joins("p2");
        String bens = uploads("p2", "ben.pdf");
        actAs("p2");
        MeetingRequestTest.Answer<String> share = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.shareFile(roomId, bens, share);
        share.get();
        actAs("p1");
        String plan = uploads("p1", "plan.pdf");
        FragmentActivity files = openFiles(meeting);
        click(root(files), "plan.pdf");
        assertEquals("p2", sharer(plan));
        DialogFragment error = (DialogFragment) files.getSupportFragmentManager().findFragmentByTag("MeetingDialogFragment");
        List<String> texts = Screens.texts(error.getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("文件共享失败") && texts.contains("Ben Zhou is sharing"));
        assertFalse(files.isFinishing());
    }

    /** The fragment with the tag, looked for through every nested fragment manager. */
    static Fragment find(androidx.fragment.app.FragmentManager fm, String tag) {
        for (Fragment f : fm.getFragments()) {
            if (tag.equals(f.getTag())) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager(), tag);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Ada's live meeting, established, opened by the viewer the way a joiner's link opens it. */
    private Activity openLive(String viewer) throws Exception {
        MeetingRequestTest.MeetingAnswer created = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preEstablish(2, List.of("p2", "p3"), false, null, created);
        MeetingCtoModel model = created.get();
        roomId = model.getRoomId();
        MeetingRequestTest.Answer<JoinCtoModel> established = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.establish(roomId, true, established);
        established.get();
        Me.get().userId = viewer;
        Me.get().id = viewer;
        actAs(viewer);
        MeetingRequestTest.MeetingAnswer seen = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preJoin(roomId, seen);
        model = seen.get();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingActivity.startWithModel(host, false, model);
        Activity meeting = start(host);
        waitFor(() -> MeetingHelper.getInstance().getMeetingCtoModel() != null);
        settle();
        return meeting;
    }

    /** The live more sheet's settings open the title editor; a saved title is the room's title on the server. */
    @Test
    public void liveTitleIsSavedToTheRoom() throws Exception {
        FragmentActivity meeting = (FragmentActivity) openLive("p1");
        meeting.findViewById(R.id.meeting_fra_live_portrait_control_more).performClick();
        settle();
        DialogFragment more = (DialogFragment) find(meeting.getSupportFragmentManager(), MoreDialogFragment.Factory.getLogTag());
        click(more.getDialog().getWindow().getDecorView(), "设置");
        Activity setting = start(meeting);
        assertTrue(setting instanceof SettingActivity);
        setting.findViewById(R.id.meeting_dialog_vs_setting_title).performClick();
        settle();
        Activity title = start(setting);
        ((android.widget.EditText) title.findViewById(R.id.meeting_dialog_vs_title_et)).setText("Weekly live");
        settle();
        title.findViewById(R.id.meeting_abs_dialog_control_right).performClick();
        settle();
        MeetingRequestTest.MeetingAnswer seen = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preJoin(roomId, seen);
        assertEquals("Weekly live", seen.get().getTitle());
    }

    /** Opens the live more sheet and clicks one of its buttons. */
    private static void liveMore(FragmentActivity meeting, String label) throws Exception {
        meeting.findViewById(R.id.meeting_fra_live_portrait_control_more).performClick();
        settle();
        DialogFragment more = (DialogFragment) find(meeting.getSupportFragmentManager(), MoreDialogFragment.Factory.getLogTag());
        click(more.getDialog().getWindow().getDecorView(), label);
    }

    private MeetingPrivacy setting() throws InterruptedException {
        MeetingRequestTest.Answer<MeetingPrivacy> answer = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.INSTANCE.getMeetingSetting(roomId, answer);
        return answer.get();
    }

    /** The privacy screen: link-only viewing and no forwarding are kept by the room. */
    @Test
    public void livePrivacyIsSavedToTheRoom() throws Exception {
        FragmentActivity meeting = (FragmentActivity) openLive("p1");
        liveMore(meeting, "设置");
        Activity setting = start(meeting);
        setting.findViewById(R.id.meeting_dialog_vs_setting_privacy).performClick();
        settle();
        Activity privacy = start(setting);
        privacy.findViewById(R.id.meeting_dialog_vs_privacy_look_link).performClick();
        settle();
        privacy.findViewById(R.id.meeting_dialog_vs_privacy_forward).performClick();
        settle();
        assertFalse(setting().isPublic());
        assertEquals(Integer.valueOf(0), setting().getForward());
    }

    /** Ben, watching Ada's live, opens the audience from the more sheet: the count in the title, one row a person. */
    @Test
    public void liveAudienceIsListed() throws Exception {
        FragmentActivity meeting = (FragmentActivity) openLive("p2");
        liveMore(meeting, "成员");
        Activity audience = start(meeting);
        assertTrue(audience instanceof LiveAttendeeActivity);
        List<String> texts = Screens.texts(root(audience));
        assertTrue(texts.toString(), texts.contains("观众（2）"));
        assertEquals(1, Collections.frequency(texts, "Ada Lin"));
        assertTrue(texts.contains("Ben Zhou"));
    }
}
