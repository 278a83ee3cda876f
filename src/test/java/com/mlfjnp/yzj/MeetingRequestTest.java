package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.zennoria.meeting.call.request.CommentCtoModel;
import com.zennoria.meeting.call.request.JoinCtoModel;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingDestroyCtoModel;
import com.zennoria.meeting.call.request.MeetingPrivacy;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.request.MeetingStateBean;
import com.zennoria.meeting.call.request.MeetingStateCallback;
import com.zennoria.meeting.call.request.MeetingUserStatusListModel;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.request.ReJoinCtoModel;
import com.zennoria.meeting.call.request.RequestListener;
import com.zennoria.meeting.call.request.RoomStatusModel;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;
import com.zennoria.meeting.call.ui.file.ShareFileListCtoModel;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

/** The meeting requests against the server stand-in; Ada (p1) hosts, Ben (p2) joins, Chen (p3) is invited. */
public class MeetingRequestTest extends ServerTest {

    /** One request's answer: its result, or the error the server gave. */
    static class Answer<T> extends Response.Listener<T> {
        /**
         * Written last in both callbacks, so a reader that sees done true also sees the result or
         * error written before it.
         */
        volatile boolean done;
        T result;
        NetworkException error;

        /**
         * Only the callback that fires sets its field; the other stays null, which is how tests
         * tell success from failure.
         */
        protected void onSuccess(T t) {
            result = t;
            done = true;
        }

        protected void onFail(NetworkException e) {
            error = e;
            done = true;
        }

        /**
         * Returns null when the server failed, so tests that expect a refusal call get and then
         * check error.
         */
        T get() throws InterruptedException {
            waitFor(() -> done);
            return result;
        }
    }

    /** preEstablish and preJoin answer a RequestListener. */
    static class MeetingAnswer extends RequestListener {
        /**
         * Volatile because the callback thread writes it while the test thread polls it; non-null
         * marks the answer as arrived.
         */
        volatile MeetingCtoModel model;

        /**
         * Calls super first so the base listener's own handling still runs before the model is
         * published.
         */
        protected void onSuccess(MeetingCtoModel m) {
            super.onSuccess(m);
            model = m;
        }

        /**
         * Waits only for success: a failed request never sets model.
         */
        MeetingCtoModel get() throws InterruptedException {
            waitFor(() -> model != null);
            return model;
        }
    }

    /** The openToken header names the user the server stand-in answers. */
    private static void actAs(String userId) {
        // NetworkConfig is a singleton, so this switches the user for all later requests, not just
        // the caller's.
        NetworkConfig.getInstance().setOpenToken(userId);
    }

    @After
    public void signOut() {
        // Without this the next test would start acting as whoever the last test left.
        actAs(null);
    }

    /**
     * Keeps the server's order, so tests comparing against List.of also check the order of
     * members.
     */
    private static List<String> userIds(MeetingUserStatusListModel model) {
        return model.getList().stream().map(MeetingUserStatusModel::getUserId).collect(Collectors.toList());
    }

    private static MeetingCtoModel preJoin(String roomId) throws InterruptedException {
        MeetingAnswer answer = new MeetingAnswer();
        MeetingRequestApi.preJoin(roomId, answer);
        return answer.get();
    }

    /** Ada creates a video meeting for Ben and Chen and establishes it; Ben joins. */
    private static String meetingWithBen() throws InterruptedException {
        actAs("p1");
        MeetingAnswer created = new MeetingAnswer();
        MeetingRequestApi.preEstablish(1, List.of("p2", "p3"), false, null, created);
        // The room id from preEstablish is needed by establish, join and every later call.
        String roomId = created.get().getRoomId();
        Answer<JoinCtoModel> established = new Answer<>();
        MeetingRequestApi.establish(roomId, true, established);
        // Ada must establish before Ben joins, and each join returns its own token.
        assertNotNull(established.get().getToken());
        actAs("p2");
        Answer<JoinCtoModel> joined = new Answer<>();
        MeetingRequestApi.join(roomId, false, joined);
        assertNotNull(joined.get().getToken());
        // Callers continue as the host.
        actAs("p1");
        return roomId;
    }

    /** Ben sees Ada as host; the joined list pages one by one from its cursor; Chen is still not joined. */
    @Test
    public void establishedMeetingIsJoinedAndListed() throws Exception {
        String roomId = meetingWithBen();
        actAs("p2");
        MeetingCtoModel seen = preJoin(roomId);
        assertFalse(seen.isHost());
        assertEquals("p1", seen.getHostUserId());
        // With a page size of 1 the first page holds only Ada, while total still counts both
        // joined users and hadMore reports the rest.
        MeetingUserStatusListModel first = MeetingRequestApi.INSTANCE.joinUsers(roomId, 1).blockingFirst();
        assertEquals(List.of("p1"), userIds(first));
        assertEquals(2, first.getTotal());
        assertTrue(first.isHadMore());
        MeetingUserStatusModel last = first.getList().get(0);
        // The next page is found from the last entry's id and lastJoinTime, which together form
        // the cursor; this page returns Ben with no more after him.
        MeetingUserStatusListModel next = MeetingRequestApi.joinUsersRx(roomId, last.getId(), last.getLastJoinTime(), 1).blockingFirst();
        assertEquals(List.of("p2"), userIds(next));
        assertFalse(next.isHadMore());
        // A null id with a time of 0 reads the not-joined list from its start; Chen is its only
        // member.
        assertEquals(List.of("p3"), userIds(MeetingRequestApi.INSTANCE.unjoinUsers(roomId, null, 0L, 30).blockingFirst()));
    }

    /** A ban lists Ben among the muted and refuses his comments; closing all mikes closes his and leaves his camera. */
    @Test
    public void muteBansCommentsAndClosesMikes() throws Exception {
        String roomId = meetingWithBen();
        Answer<String> ban = new Answer<>();
        MeetingRequestApi.INSTANCE.setMuteUser(roomId, true, "p2", ban);
        ban.get();
        Answer<MeetingUserStatusListModel> muted = new Answer<>();
        MeetingRequestApi.INSTANCE.getMuteUsers(roomId, muted);
        assertEquals(List.of("p2"), userIds(muted.get()));

        actAs("p2");
        Answer<CommentCtoModel> comment = new Answer<>();
        MeetingRequestApi.sendMessage(roomId, "hello", comment);
        comment.get();
        // The ban shows up as an error, not a result.
        assertNotNull(comment.error);
        Answer<MeetingStateBean> beat = new Answer<>();
        MeetingRequestApi.heartbeat(roomId, "2", 1, 1, beat);
        beat.get();

        actAs("p1");
        Answer<String> closeAll = new Answer<>();
        MeetingRequestApi.INSTANCE.muteAll(roomId, closeAll);
        closeAll.get();
        // Index 1 is Ben because the joined list is in join order and Ada joined first.
        MeetingUserStatusModel ben = MeetingRequestApi.INSTANCE.joinUsers(roomId, 30).blockingFirst().getList().get(1);
        // muteAll changes only the mike status; the camera status keeps its value of 1.
        assertEquals(0, ben.getMikeStatus());
        assertEquals(1, ben.getCameraStatus());
    }

    private static String sharer(String roomId, String bizId) throws InterruptedException {
        Answer<ShareFileCtoModel> file = new Answer<>();
        MeetingRequestApi.getShareFile(roomId, bizId, file);
        return file.get().getShareUserId();
    }

    /** Ada uploads and shares a file; Ben sees it as hers and cannot take the share over; her stop ends it. */
    @Test
    public void shareFileStartsAndStops() throws Exception {
        String roomId = meetingWithBen();
        Answer<ShareFileCtoModel> upload = new Answer<>();
        MeetingRequestApi.INSTANCE.uploadShareFile(roomId, "f1", "Plan.docx", upload);
        String bizId = upload.get().getId();
        Answer<String> share = new Answer<>();
        MeetingRequestApi.shareFile(roomId, bizId, share);
        share.get();
        assertEquals("p1", sharer(roomId, bizId));

        actAs("p2");
        Answer<ShareFileListCtoModel> files = new Answer<>();
        MeetingRequestApi.INSTANCE.getShareFiles(roomId, files);
        assertFalse(files.get().getList().get(0).getSharedByMe());
        Answer<String> takeOver = new Answer<>();
        MeetingRequestApi.shareFile(roomId, bizId, takeOver);
        takeOver.get();
        // The server refuses the take-over with this exact error code rather than a generic
        // failure.
        assertEquals(6000003, takeOver.error.getErrorCode());

        actAs("p1");
        // A one-element array lets the anonymous callback set a flag that the lambda passed to
        // waitFor can read.
        boolean[] stopped = {false};
        MeetingRequestApi.INSTANCE.quitShareFile(roomId, bizId, new MeetingStateCallback() {
            public void onStateUpdated() {
                stopped[0] = true;
            }
        });
        // quitShareFile reports through a state callback instead of a Response listener, so the
        // test waits on the flag before reading the sharer.
        waitFor(() -> stopped[0]);
        assertNull(sharer(roomId, bizId));
    }

    /** giveHost makes Ben host while Ada stays; transferHost hands it back and Ben leaves. */
    @Test
    public void hostIsTransferred() throws Exception {
        String roomId = meetingWithBen();
        boolean[] given = {false};
        MeetingRequestApi.INSTANCE.giveHost(roomId, "p2", new MeetingStateCallback() {
            public void onStateUpdated() {
                given[0] = true;
            }
        });
        waitFor(() -> given[0]);
        actAs("p2");
        // Ben's preJoin reads isHost for the current user, which proves the hand-over without Ada
        // leaving.
        assertTrue(preJoin(roomId).isHost());

        Answer<String> transfer = new Answer<>();
        // Unlike giveHost, transferHost also takes Ben out of the room, which the single-member
        // list below confirms.
        MeetingRequestApi.INSTANCE.transferHost(roomId, "p1", transfer);
        transfer.get();
        actAs("p1");
        assertTrue(preJoin(roomId).isHost());
        // Page size 30 is large enough to return every member at once.
        assertEquals(List.of("p1"), userIds(MeetingRequestApi.INSTANCE.joinUsers(roomId, 30).blockingFirst()));
    }

    /** Ben's quit puts him among the not joined; Ada's destroy ends the meeting and Ben cannot come back. */
    @Test
    public void quitAndDestroyEndTheMeeting() throws Exception {
        String roomId = meetingWithBen();
        actAs("p2");
        Answer<String> quit = new Answer<>();
        MeetingRequestApi.quit(roomId, quit);
        quit.get();
        // Checked with contains because Chen, who never joined, is also in the not-joined list.
        assertTrue(userIds(MeetingRequestApi.INSTANCE.unjoinUsers(roomId, null, 0L, 30).blockingFirst()).contains("p2"));

        actAs("p1");
        Answer<MeetingDestroyCtoModel> destroy = new Answer<>();
        MeetingRequestApi.destroy(roomId, null, destroy);
        destroy.get();
        Answer<RoomStatusModel> status = new Answer<>();
        MeetingRequestApi.getRoomStatus(roomId, status);
        // After destroy the room reports the same status value that reJoin returns below.
        assertEquals(2, status.get().getStatus());

        actAs("p2");
        Answer<ReJoinCtoModel> rejoin = new Answer<>();
        MeetingRequestApi.reJoin(roomId, true, false, rejoin);
        // reJoin does not fail on an ended room; it answers with the room's status.
        assertEquals(2, rejoin.get().getStatus());
        Answer<JoinCtoModel> join = new Answer<>();
        MeetingRequestApi.join(roomId, false, join);
        join.get();
        // A plain join is refused outright, so only error is set.
        assertNotNull(join.error);
    }

    /** Title, privacy and forwarding set by the setting screens' calls are read back by the setting request and the heartbeat. */
    @Test
    public void settingsAreReadBack() throws Exception {
        String roomId = meetingWithBen();
        Answer<String> title = new Answer<>();
        MeetingRequestApi.INSTANCE.setTitle(roomId, "Weekly", title);
        title.get();
        Answer<String> privacy = new Answer<>();
        MeetingRequestApi.INSTANCE.setPrivacy(roomId, false, privacy);
        privacy.get();
        Answer<String> forward = new Answer<>();
        MeetingRequestApi.INSTANCE.setForward(roomId, 0, forward);
        forward.get();

        Answer<MeetingPrivacy> setting = new Answer<>();
        MeetingRequestApi.INSTANCE.getMeetingSetting(roomId, setting);
        assertFalse(setting.get().isPublic());
        // Boxing the expected value makes assertEquals compare two Integer objects, which matches
        // the boxed type that getForward returns.
        assertEquals(Integer.valueOf(0), setting.get().getForward());
        Answer<MeetingStateBean> beat = new Answer<>();
        MeetingRequestApi.heartbeat(roomId, "1", 1, 1, beat);
        // The heartbeat's reply carries the title set above, so the title is read back without a
        // separate settings request.
        assertEquals("Weekly", beat.get().getTitle());
    }
}
