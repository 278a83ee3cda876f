package com.mlfjnp.yzj;

import com.galvonex.account.login.LoginHelper;
import static com.mlfjnp.yzj.MeetingSideTest.click;
import static com.mlfjnp.yzj.MeetingSideTest.dialog;
import static com.mlfjnp.yzj.MeetingSideTest.find;
import static com.mlfjnp.yzj.MeetingSideTest.openFiles;
import static com.mlfjnp.yzj.MeetingSideTest.root;
import static com.mlfjnp.yzj.MeetingSideTest.settle;
import static com.mlfjnp.yzj.MeetingSideTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.im.client.ImClient;
import com.galvonex.networksdk.NetworkConfig;
import com.google.gson.Gson;
import com.galvonex.search.yunfile.SearchYunFileActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.zennoria.meeting.call.helper.MeetingHelper;
import com.zennoria.meeting.call.request.CommentCtoModel;
import com.zennoria.meeting.call.request.JoinCtoModel;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.request.MeetingStateCallback;
import com.zennoria.meeting.call.request.MeetingUserStatusListModel;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.request.ShareScreenModel;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;
import com.zennoria.meeting.call.ui.file.ShareFileListCtoModel;
import com.zennoria.meeting.call.ui.main.MeetingCounter;
import com.zennoria.meeting.call.ui.main.live.MoreDialogFragment;
import com.zennoria.meeting.call.ui.main.live.comment.UserNameSpan;
import com.zennoria.meeting.call.ui.main.live.mute.MuteUserActivity;
import com.zennoria.meeting.call.ui.main.video.VideoNormalFragment;
import com.zennoria.meeting.call.ui.share.file.ShareFileFragment;
import com.zennoria.meeting.call.ui.share.screen.ShareScreenFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** Banning in a live, files and screens shared in a meeting, and uploads from the file picker; Ada (p1) hosts, Ben (p2) and Chen (p3) are invited. */
@Config(qualifiers = "h1600dp")
public class MeetingShareTest extends ServerTest {

    private String roomId;

    @Before
    public void signIn() throws Exception {
        MeetingSideTest.adaOpensApp();
        forgetShares();
    }

    @After
    public void leave() {
        MeetingHelper.getInstance().getMeetingOperator(false).destroy();
        ImClient.getInstance().release();
        LoginHelper.clearMe();
        actAs(null);
    }

    /** No share and no ban on speaking left in the shared counter by a test that did not leave its meeting. */
    private static void forgetShares() {
        MeetingCounter.getInstance().getFileBean().reset();
        MeetingCounter.getInstance().getScreenBean().reset();
        MeetingCounter.getInstance().setMuteAll(false);
    }

    private static void actAs(String userId) {
        NetworkConfig.getInstance().setOpenToken(userId);
    }

    /** One request made from the user's own phone; its answer. */
    private static <T> MeetingRequestTest.Answer<T> as(String userId, Consumer<MeetingRequestTest.Answer<T>> request) throws InterruptedException {
        actAs(userId);
        MeetingRequestTest.Answer<T> answer = new MeetingRequestTest.Answer<>();
        request.accept(answer);
        answer.get();
        actAs("p1");
        return answer;
    }

    /** Ada's meeting of the type, opened the way its start intent opens it; a live she has started is opened as a link opens it. */
    private FragmentActivity open(int meetingType) throws Exception {
        MeetingRequestTest.MeetingAnswer created = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preEstablish(meetingType, List.of("p2", "p3"), false, null, created);
        MeetingCtoModel model = created.get();
        roomId = model.getRoomId();
        if (meetingType == 2) {
            as("p1", (MeetingRequestTest.Answer<JoinCtoModel> a) -> MeetingRequestApi.establish(roomId, true, a));
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingActivity.startWithModel(from, meetingType != 2, model);
        FragmentActivity meeting = (FragmentActivity) start(from);
        waitFor(() -> MeetingHelper.getInstance().getMeetingCtoModel() != null);
        settle();
        return meeting;
    }

    /** Ben joins from his own phone; the server signals it to Ada's app. */
    private void benJoins() throws Exception {
        as("p2", (MeetingRequestTest.Answer<JoinCtoModel> a) -> MeetingRequestApi.join(roomId, true, a));
        settle();
    }

    /** A request of Ben's computer client to the room (no app code makes it): its HTTP status. */
    private int bensComputer(String request) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getUrl()
                + "/gateway/livestream/api/newroom/" + request + "?id=" + roomId).openConnection();
        c.setRequestProperty("openToken", "p2");
        int status = c.getResponseCode();
        settle();
        return status;
    }

    /** Confirms the MeetingDialogFragment open in the activity or any of its fragments. */
    private static void confirm(FragmentActivity a) throws InterruptedException {
        DialogFragment f = (DialogFragment) find(a.getSupportFragmentManager(), "MeetingDialogFragment");
        ((AlertDialog) f.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static Fragment main(FragmentActivity meeting) {
        return meeting.getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT_TAG");
    }

    /** A button of the live's more sheet. */
    private static void liveMore(FragmentActivity meeting, String label) throws Exception {
        meeting.findViewById(R.id.meeting_fra_live_portrait_control_more).performClick();
        settle();
        DialogFragment more = (DialogFragment) find(meeting.getSupportFragmentManager(), MoreDialogFragment.Factory.getLogTag());
        click(more.getDialog().getWindow().getDecorView(), label);
    }

    /** The users the server bans from commenting. */
    private List<String> banned() throws InterruptedException {
        MeetingRequestTest.Answer<MeetingUserStatusListModel> answer = as("p1", a -> MeetingRequestApi.INSTANCE.getMuteUsers(roomId, a));
        return answer.result.getList().stream().map(MeetingUserStatusModel::getUserId).collect(Collectors.toList());
    }

    /** Ben comments from his phone; the server signals an accepted comment to the live. Whether it was accepted. */
    private boolean benComments(String text) throws Exception {
        MeetingRequestTest.Answer<CommentCtoModel> sent = as("p2", a -> MeetingRequestApi.sendMessage(roomId, text, a));
        settle();
        return sent.error == null;
    }

    /** The live's settings open the ban screen. */
    private static Activity banScreen(FragmentActivity meeting) throws Exception {
        liveMore(meeting, "设置");
        Activity setting = start(meeting);
        setting.findViewById(R.id.meeting_dialog_vs_setting_ban).performClick();
        settle();
        return start(setting);
    }

    /** In her live, Ada taps Ben's name on his comment and bans him; the settings' ban list shows him, and its cancel frees him on the server. */
    @Test
    public void banListShowsAndFreesBannedViewer() throws Exception {
        FragmentActivity meeting = open(2);
        benJoins();
        benComments("Hi from Ben");
        RecyclerView comments = meeting.findViewById(R.id.meeting_fra_live_portrait_control_rv);
        TextView comment = comments.getChildAt(0).findViewById(R.id.meeting_item_comment_tv);
        Spanned text = (Spanned) comment.getText();
        text.getSpans(0, text.length(), UserNameSpan.class)[0].onClick(comment);
        settle();
        click(((DialogFragment) find(meeting.getSupportFragmentManager(), "attendee_action")).requireDialog().getWindow().getDecorView(), "禁言");
        confirm(meeting);
        assertEquals(List.of("p2"), banned());

        Activity ban = banScreen(meeting);
        assertTrue(ban instanceof MuteUserActivity);
        List<String> listed = Screens.texts(root(ban));
        assertTrue(listed.toString(), listed.containsAll(List.of("禁言名单", "Ben Zhou")));
        ((View) Screens.find(root(ban), "Ben Zhou").getParent()).findViewById(R.id.meeting_item_banned_cancel).performClick();
        settle();
        assertEquals(List.of(), banned());
        List<String> texts = Screens.texts(root(ban));
        assertFalse(texts.toString(), texts.contains("Ben Zhou") || texts.contains("禁言名单"));
    }

    private static boolean banAllChecked(Activity ban) {
        return ((Switch) ban.findViewById(R.id.meeting_dialog_vs_ban_mute).findViewById(R.id.meeting_ly_item_switch)).isChecked();
    }

    /** Ada bans all from commenting in one live and leaves; her next live starts with the switch off, and the switch bans all there too. */
    @Test
    public void banAllBelongsToItsLive() throws Exception {
        Activity ban = banScreen(open(2));
        ban.findViewById(R.id.meeting_dialog_vs_ban_mute).performClick();
        settle();
        assertTrue(banAllChecked(ban));
        assertFalse(benComments("Hi"));
        MeetingHelper.getInstance().getMeetingOperator(false).destroy();

        ban = banScreen(open(2));
        assertFalse(banAllChecked(ban));
        ban.findViewById(R.id.meeting_dialog_vs_ban_mute).performClick();
        settle();
        assertTrue(banAllChecked(ban));
        assertFalse(benComments("Hi"));
    }

    /** Uploads a file to the room as the user; its id. */
    private String uploads(String userId, String name) throws InterruptedException {
        return as(userId, (MeetingRequestTest.Answer<ShareFileCtoModel> a) -> MeetingRequestApi.INSTANCE.uploadShareFile(roomId, "f-" + name, name, a)).result.getId();
    }

    /** Ben shares his file; the server signals it. */
    private void bensShare(String bizId) throws Exception {
        as("p2", (MeetingRequestTest.Answer<String> a) -> MeetingRequestApi.shareFile(roomId, bizId, a));
        settle();
    }

    private static String status(Activity files, String name) {
        View row = (View) Screens.find(root(files), name).getParent();
        return String.valueOf(((TextView) row.findViewById(R.id.meeting_item_share_file_status)).getText());
    }

    /**
     * Ben shares his file while Ada has the file list open: her meeting shows the file, the list marks it shared,
     * and sharing her own is refused on her phone with Ben's name; when Ben stops, the videos come back.
     */
    @Test
    public void othersFileShareShowsAndStops() throws Exception {
        FragmentActivity meeting = open(1);
        benJoins();
        String bens = uploads("p2", "ben.pdf");
        uploads("p1", "plan.pdf");
        FragmentActivity files = openFiles(meeting);
        bensShare(bens);
        assertTrue(main(meeting) instanceof ShareFileFragment);
        assertEquals("共享中", status(files, "ben.pdf"));

        click(root(files), "plan.pdf");
        DialogFragment refused = (DialogFragment) files.getSupportFragmentManager().findFragmentByTag("MeetingDialogFragment");
        List<String> texts = Screens.texts(refused.getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Ben Zhou正在共享，暂不能共享其他文件"));

        actAs("p2");
        MeetingRequestApi.INSTANCE.quitShareFile(roomId, bens, new MeetingStateCallback());
        actAs("p1");
        waitFor(() -> main(meeting) instanceof VideoNormalFragment);
        assertEquals("", status(files, "ben.pdf"));
    }

    /** Ada shares her file from the list: her meeting shows it with its controls, whose more sheet opens the list again, where she stops the share. */
    @Test
    public void ownFileShareStopsFromShareView() throws Exception {
        FragmentActivity meeting = open(1);
        String plan = uploads("p1", "plan.pdf");
        click(root(openFiles(meeting)), "plan.pdf");
        waitFor(() -> main(meeting) instanceof ShareFileFragment);
        assertTrue(Screens.texts(root(meeting)).containsAll(List.of("麦克风", "成员", "更多")));

        FragmentActivity files = openFiles(meeting);
        assertEquals("共享中", status(files, "plan.pdf"));
        ((View) Screens.find(root(files), "plan.pdf").getParent()).findViewById(R.id.meeting_item_share_file_more).performClick();
        settle();
        click(dialog(files, "FileMoreBottomDialog"), "停止共享");
        confirm(files);
        waitFor(() -> main(meeting) instanceof VideoNormalFragment);
        MeetingRequestTest.Answer<ShareFileCtoModel> file = as("p1", a -> MeetingRequestApi.getShareFile(roomId, plan, a));
        assertEquals(null, file.result.getShareUserId());
    }

    /** A file share going on when Ada leaves does not follow her: in her next meeting her own file is shared. */
    @Test
    public void shareEndsWithTheMeeting() throws Exception {
        open(1);
        benJoins();
        bensShare(uploads("p2", "ben.pdf"));
        MeetingHelper.getInstance().getMeetingOperator(false).destroy();

        FragmentActivity meeting = open(1);
        uploads("p1", "plan.pdf");
        FragmentActivity files = openFiles(meeting);
        click(root(files), "plan.pdf");
        assertTrue(files.isFinishing());
    }

    /** Ben shares his screen from his computer: Ada's meeting shows his video stream full size, until he stops. */
    @Test
    public void othersScreenShareShowsAndStops() throws Exception {
        FragmentActivity meeting = open(1);
        benJoins();
        assertEquals(200, bensComputer("shareScreen"));
        Fragment screen = main(meeting);
        assertTrue(screen instanceof ShareScreenFragment);
        ShareScreenModel model = (ShareScreenModel) screen.requireArguments().getSerializable("MODEL");
        assertEquals(new ShareScreenModel("p2", "2"), model);
        assertTrue(Screens.texts(root(meeting)).contains("更多"));
        assertEquals(200, bensComputer("quitShareScreen"));
        assertTrue(main(meeting) instanceof VideoNormalFragment);
    }

    /** The list's upload opens the file page: a file tapped there, and one found through its search, are uploaded to the room and listed. */
    @Test
    public void pickedFileIsUploaded() throws Exception {
        FragmentActivity files = openFiles(open(1));
        files.findViewById(R.id.meeting_vs_file_list_upload).performClick();
        settle();
        MyFileActivity page = Screens.page(files, MyFileActivity.class);
        waitFor(() -> Screens.texts(root(page)).contains("Plan.docx"));
        Screens.tapRow(root(page), "Plan.docx");
        Screens.handBack(files, page);
        settle();
        MeetingRequestTest.Answer<ShareFileListCtoModel> listed = as("p1", a -> MeetingRequestApi.INSTANCE.getShareFiles(roomId, a));
        ShareFileCtoModel file = listed.result.getList().get(0);
        assertEquals(List.of("f1", "Plan.docx", "p1"), List.of(file.getFileId(), file.getFileName(), file.getUserId()));
        assertTrue(Screens.texts(root(files)).contains("Plan.docx"));

        files.findViewById(R.id.meeting_vs_file_list_upload).performClick();
        settle();
        MyFileActivity second = Screens.page(files, MyFileActivity.class);
        Screens.clickText(root(second), "搜索");
        SearchYunFileActivity search = Screens.page(second, SearchYunFileActivity.class);
        ((EditText) search.findViewById(R.id.common_search_et)).setText("white");
        waitFor(() -> Screens.texts(root(search)).contains("Whiteboard.jpg"));
        ((RecyclerView) search.findViewById(R.id.fileListRv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        search.getTitleBar().getTopRightBtn().performClick();
        Screens.handBack(second, search);
        Screens.handBack(files, second);
        waitFor(() -> Screens.texts(root(files)).contains("Whiteboard.jpg"));
    }
}
