/*
 * Represents one participant's live state, with each status kept as a 1/0 int and read through
 * boolean helpers such as isHadVideo and isConMike. Entries come from the server list or from the
 * two generate factories, which build them from a person record or from the current user's own
 * device state. copy clones an entry and swaps its three status flags, leaving the original
 * untouched. Equality and hashCode use userId alone, so two entries for the same person in
 * different states compare equal.
 */
package com.zennoria.meeting.call.request;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.request.IProguardKeeper;
import com.zennoria.meeting.call.ui.main.audio.data.AudioAdapterModel;

import java.util.Objects;

/**
 * 参会人状态；状态字段 1 为是，0 为否
 */
public class MeetingUserStatusModel implements IProguardKeeper, Cloneable, AudioAdapterModel {

    /**
     * 服务器记录的 id，分页加载时作为游标
     */
    private String id;
    /**
     * Starts empty, not null; generate also maps a null userId to empty, so entries built locally
     * never hold null here.
     */
    private String userId = "";
    private String uid = "";
    private String wbUserId;
    private String personName;
    private String personAvatar;
    private String personCompanyName;
    private String departmentName;
    private int cameraStatus;
    private int mikeStatus;
    private int conMikeStatus;
    private int applyStatus;
    private int inviteStatus;
    private long lastJoinTime;
    /**
     * 本地发出邀请的时间，0 表示未在本地邀请
     */
    private long localInvite;

    public MeetingUserStatusModel() {
    }

    /**
     * 由人员信息生成参会人，人员信息可能还没同步到（null），此时只有 userId
     */
    public static MeetingUserStatusModel generate(String userId, PersonDetail detail) {
        MeetingUserStatusModel model = new MeetingUserStatusModel();
        model.userId = userId == null ? "" : userId;
        if (detail != null) {
            model.wbUserId = detail.wbUserId;
            model.personName = detail.name;
            model.personAvatar = detail.photoUrl;
            model.personCompanyName = detail.company_name;
        }
        return model;
    }

    /**
     * 自己的状态：麦克风、摄像头（1 开 0 关）和是否已连麦
     */
    public static MeetingUserStatusModel generate(Me me, int mike, int camera, boolean connected) {
        // Me is passed as the PersonDetail too, so name, avatar and company come from the current
        // user's own record.
        MeetingUserStatusModel model = generate(me.userId, me);
        model.mikeStatus = mike;
        model.cameraStatus = camera;
        // Stores the boolean in the 1/0 form that isConMike reads.
        model.conMikeStatus = connected ? 1 : 0;
        return model;
    }

    /**
     * 换掉连麦、摄像头、麦克风状态后的副本
     */
    public MeetingUserStatusModel copy(int conMikeStatus, int cameraStatus, int mikeStatus) {
        // Object.clone is shallow, so the copy shares the immutable String fields and only the
        // three ints differ.
        MeetingUserStatusModel model = clone();
        model.conMikeStatus = conMikeStatus;
        model.cameraStatus = cameraStatus;
        model.mikeStatus = mikeStatus;
        return model;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWbUserId() {
        return wbUserId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonAvatar() {
        return personAvatar;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPersonCompanyName() {
        return personCompanyName;
    }

    public int getCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public int getMikeStatus() {
        return mikeStatus;
    }

    public void setMikeStatus(int mikeStatus) {
        this.mikeStatus = mikeStatus;
    }

    public int getConMikeStatus() {
        return conMikeStatus;
    }

    public void setConMikeStatus(int conMikeStatus) {
        this.conMikeStatus = conMikeStatus;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public long getLastJoinTime() {
        return lastJoinTime;
    }

    public long getLocalInvite() {
        return localInvite;
    }

    public void setLocalInvite(long localInvite) {
        this.localInvite = localInvite;
    }

    /**
     * 评论里显示的名字，即 personName
     */
    public String getName() {
        return personName;
    }

    public void setName(String name) {
        this.personName = name;
    }

    public boolean isHadVideo() {
        // Only exactly 1 means on; 0 or any other code reads as off.
        return cameraStatus == 1;
    }

    public boolean isHadAudio() {
        return mikeStatus == 1;
    }

    public boolean isConMike() {
        return conMikeStatus == 1;
    }

    public boolean isInviting() {
        return inviteStatus == 1;
    }

    /**
     * 服务器邀请仍在呼叫：服务器呼叫超时会清掉 inviteStatus，本地与服务器的时差 timeDelay 不影响这一判断
     */
    public boolean isInviting(long timeDelay) {
        return isInviting();
    }

    public boolean isLocalInviting() {
        // Any positive timestamp counts as a pending local invite; setting localInvite back to 0
        // clears it.
        return localInvite > 0;
    }

    /**
     * 正在呼叫（服务器或本地发出的邀请尚未应答）
     */
    public boolean isCalling() {
        // For example, inviteStatus 0 with localInvite 5000 still counts as calling, because the
        // local invite alone is enough.
        return isInviting() || isLocalInviting();
    }

    /**
     * 摄像头开着时显示视频画面，否则显示头像
     */
    public boolean isShowVideoView() {
        return isHadVideo();
    }

    public boolean isMe() {
        // Reads Me.get() on each call rather than caching the current user's id.
        return TextUtils.equals(userId, Me.get().userId);
    }

    public boolean isApplyMike() {
        return applyStatus == 1;
    }

    public void setApplyMike(boolean apply) {
        // true maps to 1 and false to 0, matching isApplyMike.
        applyStatus = apply ? 1 : 0;
    }

    @Override
    public MeetingUserStatusModel clone() {
        try {
            // The class implements Cloneable, so super.clone cannot throw here; the AssertionError
            // only guards that invariant.
            return (MeetingUserStatusModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 同一个人的条目相等：列表按人去重、查找、替换
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MeetingUserStatusModel)) return false;
        // instanceof lets subclasses compare equal too, and Objects.equals lets two null userIds
        // match.
        return Objects.equals(userId, ((MeetingUserStatusModel) o).userId);
    }

    @Override
    public int hashCode() {
        // Hashes the same userId that equals compares, keeping the two consistent in HashSet and
        // HashMap.
        return Objects.hashCode(userId);
    }
}
