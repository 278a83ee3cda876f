/*
 * Process-wide singleton holding meeting state: a server-reported total, a mute-all flag, the
 * main-view user, a member manager, and nested holders for the file and screen being shared.
 * Sharing is encoded by non-null ids: FileBean counts as sharing when a sharer userId is set, and
 * ScreenBean when its userId is set. The query methods combine these two holders. MeetingData and
 * ShareFileState are inner classes that read the outer member manager and file holder, so they
 * reflect the current values.
 */
package com.zennoria.meeting.call.ui.main;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * 当前会议的计数和共享状态：参会人数、全体静音、主画面、文件共享和屏幕共享
 */
public class MeetingCounter {

    /**
     * Created eagerly, so getInstance never returns null, and the state stays in place until
     * callers change or reset it.
     */
    private static final MeetingCounter INSTANCE = new MeetingCounter();

    private final MeetingMemberManager memberManager = new MeetingMemberManager();
    private final MeetingData meetingData = new MeetingData();
    private final FileBean fileBean = new FileBean();
    private final ScreenBean screenBean = new ScreenBean();
    private final ShareFileState shareFileState = new ShareFileState();
    private int total;
    private boolean muteAll;
    private String mainViewUserId;
    private boolean mainViewLocked;

    public static MeetingCounter getInstance() {
        return INSTANCE;
    }

    /**
     * 服务器返回的在会总人数
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * getCount and getAttendeeCount return the same total.
     */
    public int getCount() {
        return total;
    }

    public int getAttendeeCount() {
        return total;
    }

    public boolean isMuteAll() {
        return muteAll;
    }

    public void setMuteAll(boolean muteAll) {
        this.muteAll = muteAll;
    }

    public boolean isMainView(String userId) {
        // A null userId never matches, even when no main-view user is set.
        return userId != null && TextUtils.equals(userId, mainViewUserId);
    }

    public void setMainViewUserId(String userId) {
        mainViewUserId = userId;
    }

    public boolean isMainViewLocked() {
        return mainViewLocked;
    }

    /**
     * Both getters return the one shared member manager.
     */
    public MeetingMemberManager getMeetingPersonSyncHelper() {
        return memberManager;
    }

    public MeetingMemberManager getPersonSyncHelper() {
        return memberManager;
    }

    public MeetingData getMeetingData() {
        return meetingData;
    }

    public FileBean getFileBean() {
        return fileBean;
    }

    public ScreenBean getScreenBean() {
        return screenBean;
    }

    public ShareFileState getShareFileState() {
        return shareFileState;
    }

    public boolean isFileSharing() {
        return fileBean.isSharing();
    }

    public boolean isSharing() {
        // True when either a file or a screen is being shared.
        return fileBean.isSharing() || screenBean.isSharing();
    }

    public boolean isFileBeingShared(String fileId) {
        // Requires active file sharing and an equal file id; a null fileId matches only while
        // sharing with no stored file id.
        return fileBean.isSharing() && TextUtils.equals(fileId, fileBean.fileId);
    }

    /**
     * 调用方传共享者的 userId（参会人列表、操作菜单），或文件的 id（文件更多菜单）
     */
    public boolean isSharingFile(String id) {
        // Matches either field; for example, with user A sharing file F, both isSharingFile(A) and
        // isSharingFile(F) return true.
        return fileBean.isSharing() && (TextUtils.equals(id, fileBean.sharingUserId) || TextUtils.equals(id, fileBean.fileId));
    }

    public boolean isSharingScreen(String userId) {
        return screenBean.isSharing() && TextUtils.equals(userId, screenBean.userId);
    }

    /**
     * Checks the userId from Me.get() against both the sharer and the file id.
     */
    public boolean isMyFileSharing() {
        return isSharingFile(Me.get().userId);
    }

    public boolean isMySelfSharing() {
        // True if isMyFileSharing holds or the screen holder's userId equals that same userId.
        return isMyFileSharing() || isSharingScreen(Me.get().userId);
    }

    /**
     * 会议里用到的人员资料
     */
    public class MeetingData {
        public MeetingMemberManager.PersonCache getPersonCache() {
            return memberManager.getPersonCache();
        }
    }

    /**
     * 正在共享的文件及共享人
     */
    public static class FileBean {
        private String fileId;
        private String sharingUserId;

        public String getFileId() {
            return fileId;
        }

        public String getSharingUserId() {
            return sharingUserId;
        }

        public boolean isSharing() {
            // Keyed on the sharer only: a file id set with a null sharer counts as not sharing.
            return sharingUserId != null;
        }

        public void set(String fileId, String sharingUserId) {
            this.fileId = fileId;
            this.sharingUserId = sharingUserId;
        }

        public void reset() {
            fileId = null;
            sharingUserId = null;
        }
    }

    /**
     * 正在共享屏幕的人
     */
    public static class ScreenBean {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public boolean isSharing() {
            return userId != null;
        }

        public void set(String userId) {
            this.userId = userId;
        }

        public void reset() {
            userId = null;
        }
    }

    /**
     * 文件列表页看到的共享状态；pendingShareFileId 是自己已申请、尚未开始共享的文件
     */
    public class ShareFileState {
        private String pendingShareFileId;

        public String getPendingShareFileId() {
            return pendingShareFileId;
        }

        public void setPendingShareFileId(String pendingShareFileId) {
            this.pendingShareFileId = pendingShareFileId;
        }

        /**
         * Reads straight from the outer FileBean, so the value changes as soon as FileBean.set or
         * reset runs.
         */
        public String getCurrentShareFileId() {
            return fileBean.fileId;
        }

        public String getCurrentShareUserId() {
            return fileBean.sharingUserId;
        }

        public String getCurrentShareUserName() {
            PersonDetail person = memberManager.getPersonCache().getPerson(fileBean.sharingUserId);
            // Empty when no one is sharing or when the sharer's profile is not in the person
            // cache.
            return person == null ? "" : person.name;
        }

        public boolean isOtherSharing() {
            // False when nobody is sharing; true only when the sharer differs from the userId of
            // Me.get().
            return fileBean.isSharing() && !TextUtils.equals(fileBean.sharingUserId, Me.get().userId);
        }
    }
}
