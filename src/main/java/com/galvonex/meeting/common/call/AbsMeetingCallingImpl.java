/*
 * Base IMeetingCalling that copies the caller's name, photo URL and department out of PersonDetail
 * at construction; the display getters answer from those copies. Subclasses supply the meeting
 * type resource and the IJoinMeeting used on accept. Only the strings are stored, not the
 * PersonDetail itself.
 */
package com.galvonex.meeting.common.call;

import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.util.ResourceUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.R;
import com.galvonex.meeting.common.join.IJoinMeeting;

/**
 * Description：会议响铃的基类：呼叫人的名字、头像、部门在构造时取出，接听时加入会议
 */
public abstract class AbsMeetingCallingImpl implements IMeetingCalling {
    private String yzjRoomId;
    private String name;
    private String avatar;
    private String department;

    public AbsMeetingCallingImpl(PersonDetail callerUser, String yzjRoomId) {
        this.yzjRoomId = yzjRoomId;
        // A null caller leaves name, avatar and department null.
        if (callerUser != null) {
            name = callerUser.name;
            avatar = callerUser.photoUrl;
            department = callerUser.department;
        }
    }

    protected abstract IJoinMeeting getJoinMeeting();

    /**
     * 会议类型名称的字符串资源
     */
    protected abstract int getUnitRes();

    @Override
    public String getYzjRoomId() {
        return yzjRoomId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getDepartment() {
        return department;
    }

    @Override
    public String getTitle() {
        // The invite template is filled with the name of the meeting type from getUnitRes.
        return ResourceUtils.formatString(R.string.meeting_calling_invite, ResourceUtils.getString(getUnitRes()));
    }

    @Override
    public int getRejectTextResId() {
        return R.string.meeting_calling_refuse;
    }

    @Override
    public boolean autoClose() {
        // True, so MeetingCallingViewModel starts its 60-second timer for every call based on this
        // class.
        return true;
    }

    @Override
    public void accept(FragmentActivity context) {
        // Accepting joins the stored room with FromType.CALLING.
        getJoinMeeting().join(context, yzjRoomId, IJoinMeeting.FromType.CALLING);
    }

    /**
     * 只关闭响铃，不通知服务器
     */
    @Override
    public boolean reject(FragmentActivity context) {
        // Returns false, meaning "not handled" in IMeetingCalling's terms; MeetingCallingViewModel
        // ignores this value and still ends the ringing.
        return false;
    }
}
