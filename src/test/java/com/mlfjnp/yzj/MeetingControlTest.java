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

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Me;
import com.google.gson.JsonObject;
import com.zennoria.meeting.call.MeetingCallConfig;
import com.zennoria.meeting.call.helper.MeetingHelper;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;
import com.zennoria.meeting.sdk.basis.RenderController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** The meeting's top bar, the audio meeting's speaker and mode buttons, and the file list's more sheet; Ada (p1) hosts, Ben (p2) and Chen (p3) are invited. */
@Config(qualifiers = "h1600dp")
public class MeetingControlTest extends ServerTest {

    private String roomId;
    private FragmentActivity meeting;

    @Before
    public void signIn() {
        MeetingSideTest.adaSignsIn();
    }

    @After
    public void leave() {
        MeetingSideTest.leave(meeting);
    }

    /** Ada creates a meeting of the type for Ben and Chen and opens it the way the create flow does. */
    private FragmentActivity open(int meetingType) throws Exception {
        MeetingCtoModel model = MeetingSideTest.adasMeeting(meetingType);
        roomId = model.getRoomId();
        meeting = MeetingSideTest.openByStartIntent(true, model);
        return meeting;
    }

    private static RenderController engine() {
        return MeetingCallConfig.INSTANCE.getMeetingSdkManager().getRenderController(1);
    }

    /** Taps the meeting's title the times given in one burst. */
    private void tapTitle(int times) throws InterruptedException {
        View title = meeting.findViewById(R.id.meeting_ly_top_control_title);
        for (int i = 0; i < times; i++) {
            title.performClick();
        }
        settle();
    }

    /** The top bar's camera switch shows once Ada turns her camera on; the suspend button closes the screen while she stays in the room. */
    @Test
    public void topBarFollowsCameraAndSuspends() throws Exception {
        open(1);
        View switchCamera = meeting.findViewById(R.id.meeting_ly_top_control_switch);
        assertEquals(View.GONE, switchCamera.getVisibility());
        ((android.view.ViewGroup) Screens.find(root(meeting), "摄像头").getParent()).getChildAt(0).performClick();
        settle();
        assertEquals(View.VISIBLE, switchCamera.getVisibility());
        assertTrue(switchCamera.getWidth() > 0 && meeting.findViewById(R.id.meeting_ly_top_control_sus).getWidth() > 0
                && meeting.findViewById(R.id.meeting_ly_top_control_exit).getWidth() > 0);
        assertTrue(Screens.textShowing(root(meeting), "离开").getWidth() > 0 && Screens.textShowing(root(meeting), "最小化").getWidth() > 0);

        meeting.findViewById(R.id.meeting_ly_top_control_sus).performClick();
        settle();
        assertTrue(meeting.isFinishing());
        List<String> joined = MeetingRequestApi.INSTANCE.joinUsers(roomId, 30).blockingFirst().getList().stream()
                .map(u -> u.getUserId()).collect(Collectors.toList());
        assertEquals(List.of("p1"), joined);
    }

    /** The more sheet shows 文件 and 实时转写 with their images; the file list that 文件 opens shows its upload button. */
    @Test
    public void moreSheetAndFileListShowTheirWords() throws Exception {
        open(1);
        ((android.view.ViewGroup) Screens.find(root(meeting), "更多").getParent()).getChildAt(0).performClick();
        settle();
        View sheet = ((DialogFragment) MeetingSideTest.find(meeting.getSupportFragmentManager(), "VideoMoreDialogFragment")).requireDialog().getWindow().getDecorView();
        View recognize = ((android.view.ViewGroup) Screens.textShowing(sheet, "实时转写").getParent()).getChildAt(0);
        View file = ((android.view.ViewGroup) Screens.textShowing(sheet, "文件").getParent()).getChildAt(0);
        assertTrue(recognize.getWidth() > 0 && file.getWidth() > 0);
        file.performClick();
        settle();
        Activity files = start(meeting);
        View upload = Screens.textShowing(root(files), "上传文件");
        assertTrue(upload.getId() == R.id.meeting_vs_file_list_upload && upload.getWidth() > 0);
    }

    /** Ada's meeting, going on, opened by Ben the way a joiner's link opens it. */
    private FragmentActivity joinAsBen(int meetingType) throws Exception {
        MeetingRequestTest.MeetingAnswer created = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preEstablish(meetingType, List.of("p2", "p3"), false, null, created);
        roomId = created.get().getRoomId();
        MeetingRequestTest.Answer<com.zennoria.meeting.call.request.JoinCtoModel> established = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.establish(roomId, true, established);
        established.get();
        Me.get().userId = "p2";
        Me.get().id = "p2";
        actAs("p2");
        MeetingRequestTest.MeetingAnswer seen = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preJoin(roomId, seen);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingActivity.startWithModel(from, false, seen.get());
        meeting = (FragmentActivity) start(from);
        waitFor(() -> MeetingHelper.getInstance().getMeetingCtoModel() != null);
        settle();
        return meeting;
    }

    /** Ben's exit asks him to confirm leaving; once he does, he has left the room and the meeting goes on with Ada. */
    @Test
    public void guestExitLeavesAfterConfirming() throws Exception {
        joinAsBen(1);
        meeting.findViewById(R.id.meeting_ly_top_control_exit).performClick();
        settle();
        View confirm = dialog(meeting, "MeetingDialogFragment");
        assertTrue(Screens.texts(confirm).toString(), Screens.texts(confirm).stream().anyMatch(t -> t.startsWith("确定离开")));
        ((AlertDialog) ((DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag("MeetingDialogFragment")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        List<String> joined = MeetingRequestApi.INSTANCE.joinUsers(roomId, 30).blockingFirst().getList().stream()
                .map(u -> u.getUserId()).collect(Collectors.toList());
        assertEquals(List.of("p1"), joined);
        assertTrue(meeting.isFinishing());
    }

    /** In Ben's live a long press on the title shows the video's debug line, a second hides it. */
    @Test
    public void liveTitleLongPressTogglesDebug() throws Exception {
        joinAsBen(2);
        View debug = meeting.findViewById(R.id.meeting_fra_live_portrait_surface_debug);
        assertEquals(View.GONE, debug.getVisibility());
        meeting.findViewById(R.id.meeting_ly_top_control_title).performLongClick();
        settle();
        assertEquals(View.VISIBLE, debug.getVisibility());
        meeting.findViewById(R.id.meeting_ly_top_control_title).performLongClick();
        settle();
        assertEquals(View.GONE, debug.getVisibility());
    }

    /** For a company on the whitelist, two quick taps on the title open the frame rate, three the beauty settings; both reach the video engine. */
    @Test
    public void whitelistedTitleTapsTuneTheEngine() throws Exception {
        Me.get().open_eid = "13639248";
        open(1);
        tapTitle(2);
        View frame = dialog(meeting, "FrameParamsControlDialogFragment");
        SeekBar rate = Screens.first(frame, SeekBar.class);
        rate.setProgress(23);
        drag(rate, 23);
        assertEquals(24, engine().getFrameRate());
        assertTrue(Screens.texts(frame).contains("帧率：24"));
        ((DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag("FrameParamsControlDialogFragment")).dismiss();
        settle();

        tapTitle(3);
        View beauty = dialog(meeting, "BeautyParamsControlDialogFragment");
        boolean before = engine().isBeautyEnabled();
        Screens.find(beauty, "美颜").performClick();
        assertEquals(!before, engine().isBeautyEnabled());
    }

    /** Outside the whitelist the same taps open nothing. */
    @Test
    public void titleTapsOpenNothingOffTheWhitelist() throws Exception {
        Me.get().open_eid = "e1";
        open(1);
        tapTitle(2);
        tapTitle(3);
        assertNull(meeting.getSupportFragmentManager().findFragmentByTag("FrameParamsControlDialogFragment"));
        assertNull(meeting.getSupportFragmentManager().findFragmentByTag("BeautyParamsControlDialogFragment"));
    }

    /** Drags the seek bar to the progress as a user does. */
    private static void drag(SeekBar bar, int progress) throws InterruptedException {
        org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        settle();
    }

    /** In Ada's audio meeting the speaker button turns the engine's speakerphone off; the button says so. */
    @Test
    public void audioSpeakerButtonTogglesSpeaker() throws Exception {
        open(3);
        View root = root(meeting);
        waitFor(() -> Screens.texts(root).contains("扬声器已开"));
        meeting.findViewById(R.id.meeting_fra_audio_speaker).performClick();
        waitFor(() -> Screens.texts(root).contains("扬声器已关"));
    }

    /** The host's mode button offers the two speaking modes; picking host-managed asks the server to change the room's mode. */
    @Test
    public void modeSheetChangesTheRoomMode() throws Exception {
        AtomicReference<JsonObject> changed = received("changeMode");
        open(3);
        meeting.findViewById(R.id.meeting_fra_audio_mode).performClick();
        settle();
        androidx.fragment.app.Fragment audio = MeetingSideTest.find(meeting.getSupportFragmentManager(), "ModeDialogFragment");
        View sheet = ((DialogFragment) audio).requireDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(sheet).containsAll(List.of("自由发言", "主持人管理发言", "取消")));
        click(sheet, "主持人管理发言");
        waitFor(() -> changed.get() != null);
        assertEquals(roomId, changed.get().get("id").getAsString());
        assertEquals(1, changed.get().get("mode").getAsInt());
    }

    /** Keeps the last request the server stand-in answers at the meeting endpoint. */
    private static AtomicReference<JsonObject> received(String endpoint) {
        AtomicReference<JsonObject> last = new AtomicReference<>();
        String path = "/gateway/livestream/api/newroom/" + endpoint;
        stubs.server.StubServer.Route route = server.route(path);
        server.route(path, (b, u) -> {
            last.set(b);
            return route.handle(b, u);
        });
        return last;
    }

    /** Uploads a file to the room as Ada; its answer. */
    private ShareFileCtoModel uploads(String name) throws InterruptedException {
        MeetingRequestTest.Answer<ShareFileCtoModel> upload = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.INSTANCE.uploadShareFile(roomId, "f-" + name, name, upload);
        return upload.get();
    }

    private List<ShareFileCtoModel> roomFiles() throws InterruptedException {
        MeetingRequestTest.Answer<com.zennoria.meeting.call.ui.file.ShareFileListCtoModel> files = new MeetingRequestTest.Answer<>();
        MeetingRequestApi.INSTANCE.getShareFiles(roomId, files);
        return files.get().getList();
    }

    /** Opens the more sheet of the file's row. */
    private static View more(FragmentActivity files, String name) throws InterruptedException {
        View row = (View) Screens.find(root(files), name).getParent();
        row.findViewById(R.id.meeting_item_share_file_more).performClick();
        settle();
        return dialog(files, "FileMoreBottomDialog");
    }

    /** The more sheet's delete, once confirmed, takes the file out of the room and off the list. */
    @Test
    public void fileMoreDeletes() throws Exception {
        open(1);
        uploads("plan.pdf");
        FragmentActivity files = MeetingSideTest.openFiles(meeting);
        click(more(files, "plan.pdf"), "删除");
        DialogFragment confirm = (DialogFragment) files.getSupportFragmentManager().findFragmentByTag("MeetingDialogFragment");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(roomFiles().isEmpty());
        assertFalse(Screens.texts(root(files)).contains("plan.pdf"));
    }

    /** A file being shared is not deleted: the sheet's delete says who shares it and asks nothing. */
    @Test
    public void sharedFileIsNotDeleted() throws Exception {
        open(1);
        uploads("plan.pdf");
        FragmentActivity files = MeetingSideTest.openFiles(meeting);
        click(root(files), "plan.pdf");
        files = MeetingSideTest.openFiles(meeting);
        click(more(files, "plan.pdf"), "删除");
        assertNull(files.getSupportFragmentManager().findFragmentByTag("MeetingDialogFragment"));
        assertEquals("Ada Lin正在共享该文件，不能删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, roomFiles().size());
    }

    /** Ada's failed upload offers a re-upload, which converts the same entry again; an unsupported file offers only delete. */
    @Test
    public void fileMoreReuploadsFailedFile() throws Exception {
        open(1);
        String notes = uploads("notes").getId();
        uploads("tool.zip");
        FragmentActivity files = MeetingSideTest.openFiles(meeting);
        List<String> unsupported = Screens.texts(more(files, "tool.zip"));
        assertTrue(unsupported.toString(), unsupported.contains("删除") && !unsupported.contains("重新上传"));
        dialog(files, "FileMoreBottomDialog").findViewById(R.id.meeting_dialog_file_more_cancel).performClick();
        settle();

        AtomicReference<JsonObject> upload = received("uploadShareFile");
        click(more(files, "notes"), "重新上传");
        waitFor(() -> upload.get() != null);
        assertEquals("f-notes", upload.get().get("fileId").getAsString());
        List<ShareFileCtoModel> room = roomFiles();
        assertEquals(2, room.size());
        assertTrue(room.stream().anyMatch(f -> f.getId().equals(notes)));
        assertEquals(1, Collections.frequency(Screens.texts(root(files)), "notes"));
    }
}
