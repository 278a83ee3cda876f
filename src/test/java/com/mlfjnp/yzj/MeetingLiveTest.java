package com.mlfjnp.yzj;

import static com.mlfjnp.yzj.MeetingSideTest.actAs;
import static com.mlfjnp.yzj.MeetingSideTest.click;
import static com.mlfjnp.yzj.MeetingSideTest.dialog;
import static com.mlfjnp.yzj.MeetingSideTest.root;
import static com.mlfjnp.yzj.MeetingSideTest.settle;
import static com.mlfjnp.yzj.MeetingSideTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.util.SelectedPersonCache;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.zennoria.meeting.call.request.JoinCtoModel;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingStateCallback;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.request.RelateGroupCtoModel;
import com.zennoria.meeting.call.ui.file.ShareFileListActivity;
import com.zennoria.meeting.call.ui.main.live.MoreDialogFragment;
import com.zennoria.meeting.call.ui.widget.VideoViewContainer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The live's more sheet, its share sheet and video surface, and the attendee screen's invite and tip sheets; Ada (p1) hosts, Ben (p2) and Chen (p3) are invited. */
@Config(qualifiers = "h1600dp")
public class MeetingLiveTest extends ServerTest {

    private String roomId;
    private FragmentActivity meeting;

    @Before
    public void signIn() {
        SelectedPersonCache.getInstance().clear();
        Me.get().userId = "p1";
        actAs("p1");
    }

    @After
    public void leave() {
        MeetingSideTest.leave(meeting);
    }

    private MeetingCtoModel create(int meetingType) throws InterruptedException {
        MeetingCtoModel model = MeetingSideTest.adasMeeting(meetingType);
        roomId = model.getRoomId();
        return model;
    }

    /** Opens the meeting screen by the app's start intent. */
    private FragmentActivity open(boolean isCreate, MeetingCtoModel model) throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        meeting = MeetingSideTest.openByStartIntent(isCreate, model);
        return meeting;
    }

    /** Ada's live, already going on, opened by the viewer the way a joiner's link opens it. */
    private FragmentActivity openLive(String viewer) throws Exception {
        create(2);
        MeetingRequestTest.Answer<JoinCtoModel> established = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.establish(roomId, true, established);
        established.get();
        Me.get().userId = viewer;
        actAs(viewer);
        MeetingRequestTest.MeetingAnswer seen = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preJoin(roomId, seen);
        return open(false, seen.get());
    }

    /** The live more sheet, opened from its button. */
    private static View more(FragmentActivity meeting) throws Exception {
        meeting.findViewById(R.id.meeting_fra_live_portrait_control_more).performClick();
        settle();
        DialogFragment more = (DialogFragment) MeetingSideTest.find(meeting.getSupportFragmentManager(), MoreDialogFragment.Factory.getLogTag());
        return more.requireDialog().getWindow().getDecorView();
    }

    /** The share sheet, opened from the more sheet's share button. */
    private static View shareSheet(FragmentActivity meeting) throws Exception {
        click(more(meeting), "共享");
        return dialog(meeting, "SingleLiveShareDialogFragment");
    }

    /** Ada starts her live from the title form in her app: her video is the surface; when Ben, put on the mike, becomes the main screen, his is, and his avatar once he turns his camera off; each change reaches her through her IM connection. */
    @Test
    public void liveSurfaceShowsTheSpeaker() throws Exception {
        MeetingSideTest.adaOpensApp();
        FragmentActivity meeting = open(true, create(2));
        ((EditText) meeting.findViewById(R.id.meeting_fra_live_portrait_establish_title)).setText("Launch");
        meeting.findViewById(R.id.meeting_fra_live_portrait_establish_submit).performClick();
        VideoViewContainer surface = meeting.findViewById(R.id.meeting_fra_live_portrait_surface_vvc);
        waitFor(() -> "1".equals(surface.getTag()) && surface.getChildCount() == 1);
        assertEquals(View.GONE, meeting.findViewById(R.id.meeting_fra_live_portrait_surface_avatar).getVisibility());

        Phone ben = new Phone(server.getUrl(), "p2");
        ben.meeting("join", "id", roomId, "cameraStatus", 1);
        MeetingRequestTest.Answer<String> agreed = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.INSTANCE.agreeApplyMike(roomId, "p2", agreed);
        agreed.get();
        settle();
        MeetingRequestApi.INSTANCE.switchMainScreen(roomId, "p2", new MeetingStateCallback());
        waitFor(() -> "2".equals(surface.getTag()) && surface.getChildCount() == 1);

        ben.meeting("updateDevice", "id", roomId, "uid", "2", "state", new JSONObject().put("cameraStatus", 0).put("mikeStatus", 1));
        View avatar = meeting.findViewById(R.id.meeting_fra_live_portrait_surface_avatar);
        waitFor(() -> avatar.getVisibility() == View.VISIBLE && surface.getChildCount() == 0);
    }

    /** The host's more sheet shows the file button with its image and opens the meeting's files. */
    @Test
    public void liveMoreOpensFiles() throws Exception {
        FragmentActivity meeting = openLive("p1");
        View more = more(meeting);
        assertTrue(((android.view.ViewGroup) Screens.textShowing(more, "会议文件").getParent()).getChildAt(0).getWidth() > 0);
        click(more, "会议文件");
        assertTrue(start(meeting) instanceof ShareFileListActivity);
    }

    /** Ben's live, started from his phone, that Ada opens in her app the way a joiner's link opens it. */
    private FragmentActivity bensLive(Phone ben) throws Exception {
        MeetingSideTest.adaOpensApp();
        roomId = ben.calls(2);
        MeetingRequestTest.MeetingAnswer seen = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preJoin(roomId, seen);
        return open(false, seen.get());
    }

    /** Ben invites Ada, watching his live, to the mike: she sees the invitation that names the mike and camera, and on the mike gets the file button beside members and share; when he ends the live she is told, and her screen closes. */
    @Test
    public void viewerInvitedToMikeUntilLiveEnds() throws Exception {
        Phone ben = new Phone(server.getUrl(), "p2");
        FragmentActivity meeting = bensLive(ben);
        ben.meeting("inviteConMike", "id", roomId, "userId", "p1");
        waitFor(() -> meeting.getSupportFragmentManager().findFragmentByTag("DIALOG_CONNECTED_TAG") != null);
        settle();
        assertTrue(Screens.texts(dialog(meeting, "DIALOG_CONNECTED_TAG")).containsAll(List.of("邀请发言", "主持人邀请你打开麦克风和摄像头", "暂不", "打开")));
        click(dialog(meeting, "DIALOG_CONNECTED_TAG"), "暂不");
        assertTrue(Screens.texts(more(meeting)).containsAll(List.of("会议文件", "成员", "共享")));

        ben.meeting("destroy", "id", roomId);
        waitFor(() -> meeting.getSupportFragmentManager().findFragmentByTag(com.galvonex.ui.dialog.MeetingDialogFragment.TAG) != null);
        settle();
        View ended = dialog(meeting, com.galvonex.ui.dialog.MeetingDialogFragment.TAG);
        assertTrue(Screens.texts(ended).contains("会议已结束"));
        ((android.app.AlertDialog) ((DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag(com.galvonex.ui.dialog.MeetingDialogFragment.TAG))
                .requireDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(meeting.isFinishing());
    }

    /** Ben's bans reach Ada watching his live: banned, her comment bar says so; freed, it takes comments again; all banned, it says that. */
    @Test
    public void hostsBansReachViewer() throws Exception {
        Phone ben = new Phone(server.getUrl(), "p2");
        FragmentActivity meeting = bensLive(ben);
        ben.meeting("muteUser", "id", roomId, "userIds", List.of("p1"), "muteAction", 1);
        waitFor(() -> Screens.texts(root(meeting)).contains("你已被主持人静音"));
        ben.meeting("muteUser", "id", roomId, "userIds", List.of("p1"), "muteAction", 0);
        waitFor(() -> !Screens.texts(root(meeting)).contains("你已被主持人静音"));
        ben.meeting("muteUser", "id", roomId, "all", 1, "muteAction", 1);
        waitFor(() -> Screens.texts(root(meeting)).contains("主持人已开启全体静音"));
    }

    /** The host's share sheet offers relating groups; copying puts the room's share link on the clipboard and says so. */
    @Test
    public void liveShareCopiesLink() throws Exception {
        FragmentActivity meeting = openLive("p1");
        View sheet = shareSheet(meeting);
        assertTrue(Screens.texts(sheet).containsAll(List.of("关联群组", "复制链接", "发送到会话", "取消")));
        click(sheet, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("/meeting/join?roomId=" + roomId, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
    }

    /** Ben, a viewer off the mike: his more sheet has no file button, his share sheet no group relating; sending to a chat sends the live's link to the chat he picks. */
    @Test
    public void viewerSharesLiveToChat() throws Exception {
        FragmentActivity meeting = openLive("p2");
        View more = more(meeting);
        assertEquals(View.GONE, more.findViewById(R.id.meeting_dialog_live_more_bfv_0).getVisibility());
        assertTrue(Screens.texts(more).containsAll(List.of("成员", "共享")));
        click(more, "共享");
        View sheet = dialog(meeting, "SingleLiveShareDialogFragment");
        assertFalse(Screens.texts(sheet).contains("关联群组"));
        click(sheet, "发送到会话");
        pickGroups(meeting, "Development team");
        waitFor(() -> records("g1").contains("Meeting /meeting/join?roomId=" + roomId));
    }

    /** The audience screen's invite button opens the same share sheet there; its copy is said on that screen. */
    @Test
    public void audienceInviteCopiesLink() throws Exception {
        FragmentActivity meeting = openLive("p2");
        click(more(meeting), "成员");
        FragmentActivity audience = (FragmentActivity) start(meeting);
        audience.findViewById(R.id.meeting_fra_attendee_invite_single).performClick();
        settle();
        click(dialog(audience, "SingleLiveShareDialogFragment"), "复制链接");
        waitFor(() -> "链接已复制".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Ticks the groups on the group page opened from the share sheet and confirms. */
    private static void pickGroups(FragmentActivity meeting, String... groups) throws Exception {
        GroupSelectListActivity page = Screens.page(meeting, GroupSelectListActivity.class);
        waitFor(() -> Screens.texts(root(page)).contains(groups[0]));
        for (String group : groups) {
            Screens.tapRow(root(page), group);
        }
        page.getTitleBar().getTopRightBtn().performClick();
        Screens.handBack(meeting, page);
        settle();
    }

    private int leftoverGroups() throws InterruptedException {
        MeetingRequestTest.Answer<RelateGroupCtoModel> left = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.INSTANCE.getLeftoverGroups(roomId, left);
        return left.get().getCount();
    }

    /** The host relates two groups: the room holds them, and the result dialog names them until she closes it. */
    @Test
    public void liveShareRelatesGroups() throws Exception {
        FragmentActivity meeting = openLive("p1");
        click(shareSheet(meeting), "关联群组");
        pickGroups(meeting, "Development team", "All staff");
        assertEquals(8, leftoverGroups());
        View result = dialog(meeting, "LinkGroupErrorDialogFragment");
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).containsAll(List.of("关联成功", "2个群组已关联", "Development team", "All staff")));
        click(result, "我知道了");
        assertNull(meeting.getSupportFragmentManager().findFragmentByTag("LinkGroupErrorDialogFragment"));
    }

    private void relateByServer(List<String> groupIds) throws InterruptedException {
        MeetingRequestTest.Answer<RelateGroupCtoModel> related = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.INSTANCE.relateGroups(roomId, groupIds, related);
        related.get();
    }

    /** A group already related relates nothing: the plain relate dialog shows; with no group left to relate, only a toast and no picker. */
    @Test
    public void relatingGroupsStopsAtWhatTheRoomTakes() throws Exception {
        FragmentActivity meeting = openLive("p1");
        relateByServer(List.of("g1"));
        click(shareSheet(meeting), "关联群组");
        pickGroups(meeting, "Development team");
        View plain = dialog(meeting, com.galvonex.ui.dialog.MeetingDialogFragment.TAG);
        assertTrue(Screens.texts(plain).containsAll(List.of("关联群组", "关联后群成员可看到会议")));
        ((DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag(com.galvonex.ui.dialog.MeetingDialogFragment.TAG)).dismiss();
        settle();

        relateByServer(List.of("g2", "g3", "g4", "g5", "g6", "g7", "g8", "g9", "g10"));
        while (shadowOf(meeting).getNextStartedActivity() != null) {
            // the picker opened above
        }
        click(shareSheet(meeting), "关联群组");
        assertEquals("关联群组已达上限", ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = shadowOf(meeting).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent().getClassName().endsWith("GroupSelectListActivity"));
        }
    }

    /** The host's attendee screen of a video meeting, opened from the members button. */
    private FragmentActivity attendees() throws Exception {
        FragmentActivity meeting = open(true, create(1));
        ((android.view.ViewGroup) Screens.find(root(meeting), "成员").getParent()).getChildAt(0).performClick();
        settle();
        return (FragmentActivity) start(meeting);
    }

    private static View pageView(FragmentActivity a, int index) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.meeting_dialog_member_vp + ":" + index);
        return f.requireView();
    }

    private List<String> invited() {
        return MeetingRequestApi.INSTANCE.unjoinUsers(roomId, null, null, 30).blockingFirst().getList().stream()
                .filter(u -> u.getInviteStatus() == 1).map(MeetingUserStatusModel::getUserId).collect(Collectors.toList());
    }

    /** From the joined page the invite sheet offers adding and sharing; adding opens the person page, and the two people picked there are invited on the server. */
    @Test
    public void inviteSheetInvitesPicked() throws Exception {
        FragmentActivity attendees = attendees();
        pageView(attendees, 0).findViewById(R.id.meeting_fra_attendee_invite).performClick();
        settle();
        View sheet = dialog(attendees, "SingleInviteDialogFragment");
        List<String> texts = Screens.texts(sheet);
        assertTrue(texts.toString(), texts.containsAll(List.of("邀请加入", "邀请共享")) && !texts.contains("重新邀请"));
        click(sheet, "邀请加入");
        PersonContactsSelectActivity page = Screens.page(attendees, PersonContactsSelectActivity.class);
        waitFor(() -> Screens.texts(root(page)).contains("Dana Xu"));
        Screens.tapRow(root(page), "Dana Xu");
        Screens.tapRow(root(page), "Nina Gao");
        page.getTitleBar().getTopRightBtn().performClick();
        Screens.handBack(attendees, page);
        waitFor(() -> invited().containsAll(List.of("p4", "p5")));
    }

    /** From the not-joined page the invite sheet also re-invites: Chen, who declined, is invited again. */
    @Test
    public void inviteSheetReinvitesAll() throws Exception {
        FragmentActivity attendees = attendees();
        actAs("p3");
        MeetingRequestTest.Answer<String> declined = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.reject(roomId, declined);
        declined.get();
        actAs("p1");
        assertFalse(invited().contains("p3"));
        pageView(attendees, 1).findViewById(R.id.meeting_fra_attendee_invite).performClick();
        settle();
        click(dialog(attendees, "SingleInviteDialogFragment"), "重新邀请");
        waitFor(() -> invited().contains("p3"));
    }

    /** The not-joined page's invite-all button opens the reminder sheet; a message reminder is sent and said so. */
    @Test
    public void tipSheetSendsReminder() throws Exception {
        FragmentActivity attendees = attendees();
        click(pageView(attendees, 1), "全部邀请");
        View sheet = dialog(attendees, "SingleTipDialogFragment");
        assertTrue(Screens.texts(sheet).containsAll(List.of("发消息提醒", "电话提醒")));
        click(sheet, "发消息提醒");
        waitFor(() -> "已发送消息提醒".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(attendees.getSupportFragmentManager().findFragmentByTag("SingleTipDialogFragment"));
    }
}
