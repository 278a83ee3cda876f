/*
 * Starts a new meeting and opens it. The current user is removed from the invitees, and an audio
 * call with any count other than one other person is refused with a toast. Otherwise a loading
 * dialog is shown and MeetingRequestApi.preEstablish is sent. When the meeting is ready, the model
 * gets the invitee list and related group, MeetingActivity opens as creator, and the caller's
 * AfterCallback runs. Subclasses choose the meeting type, which decides both the audio check and
 * whether a group id is sent.
 */
package com.zennoria.meeting.call.unify;

import android.net.Uri;
import android.text.TextUtils;

import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.common.core.MeetingBannerManager;
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl;
import com.zennoria.meeting.call.MeetingResources;
import com.zennoria.meeting.call.request.MeetingCtoCallback;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.ui.MeetingActivity;

import java.util.List;

public abstract class BaseCreateMeetingImpl extends AbsCreateMeetingImpl
{

    @Override
    public boolean isGroupIdRequired()
    {
        return true;
    }

    @Override
    protected boolean hasAddFlag(Uri uri)
    {
        // True when "auto" is missing, empty or "1". For example, ?auto=0 gives false.
        String auto = uri.getQueryParameter("auto");
        return TextUtils.isEmpty(auto) || TextUtils.equals(auto, "1");
    }

    protected abstract int getMeetingType();

    @Override
    protected void launchMeeting(List<String> userIds, final String relateGroupId, boolean notifyFlag, int ifRecord, final AfterCallback callback)
    {
        // Removes the current user from the caller's own list, so tempIds below holds the same
        // list without the current user.
        userIds.remove(Me.get().userId);
        // An audio call needs exactly one other participant
        if (MeetingCtoModel.isAudioCommunication(getMeetingType()) && userIds.size() != 1)
        {
            ToastUtils.showToast(getActivity(), MeetingResources.StringRes.meeting_toast_error_audio_communication_count);
            return;
        }
        LoadingDialogHelper.getInstance().showLoading(getActivity(), null, true, false);
        // Only a live meeting is bound to a group
        final String groupId = getMeetingType() == 2 ? getGroupId() : null;
        // The same list object is captured, not copied, in a final variable so the anonymous
        // callback can attach it to the model.
        final List<String> tempIds = userIds;
        MeetingRequestApi.preEstablish(getMeetingType(), userIds, notifyFlag, groupId, new MeetingCtoCallback(true, getActivity())
        {
            @Override
            public void onMeetingReady(MeetingCtoModel model)
            {
                model.setInviteeUserIds(tempIds);
                model.setRelateGroupId(groupId);
                MeetingActivity.startWithModel(BaseCreateMeetingImpl.this.getActivity(), true, model);
                callback.onAfter();
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // Pairs with showLoading above, so the dialog is dismissed from the callback's
                // onFinish.
                LoadingDialogHelper.getInstance().dismissLoading();
            }

            @Override
            public boolean onCreateError()
            {
                // Refreshes the meeting banner before the default error handling, whose result is
                // returned unchanged.
                MeetingBannerManager.getInstance().refresh();
                return super.onCreateError();
            }
        });
    }
}
