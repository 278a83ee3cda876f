/*
 * Turns the view model's two live data streams into confirmation dialogs. observe registers one
 * callback per stream, and each value that arrives opens a MeetingDialogFragment. The dialog's
 * right button calls back into the view model, either to stop the current share or to disconnect
 * the attendee. No dialog appears until observe has been called with the activity that hosts them.
 */
package com.zennoria.meeting.call.ui.attendee.action

import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.ResourceUtils
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.request.MeetingUserStatusModel

internal object AttendeeActionDialogs {

    /**
     * The activity both owns the observations and supplies the fragment manager the dialogs are
     * shown with.
     */
    fun observe(fragmentActivity: FragmentActivity, viewModel: AttendeeActionViewModel) {
        // Each new title, as set by updateStopShareTitle, opens a stop-share confirmation.
        viewModel.getDialogTitleLiveData().observeCallback(fragmentActivity, ThreadMutableLiveData.ChangeCallback { title ->
            showTitleDialog(fragmentActivity, viewModel, title)
        })
        // Each status pushed into the view model, by setUserStatus or refreshLocalStatus, opens a
        // disconnect confirmation for that user.
        viewModel.getUserStatusLiveData().observeCallback(fragmentActivity) { meetingUserStatusModel ->
            showKickDialog(fragmentActivity, viewModel, meetingUserStatusModel)
        }
    }

    private fun showTitleDialog(fragmentActivity: FragmentActivity, viewModel: AttendeeActionViewModel, title: String) {
        // Both dialogs use MeetingDialogFragment.TAG as their fragment tag.
        MeetingDialogFragment.Builder()
                .setTitle(title)
                .setOnRightClickListener { fragment -> confirmStopShare(viewModel, fragment) }
                .create()
                .show(fragmentActivity.supportFragmentManager, MeetingDialogFragment.TAG)
    }

    private fun confirmStopShare(viewModel: AttendeeActionViewModel, fragment: MeetingDialogFragment) {
        viewModel.stopCurrentShare()
    }

    private fun showKickDialog(fragmentActivity: FragmentActivity, viewModel: AttendeeActionViewModel, meetingUserStatusModel: MeetingUserStatusModel) {
        // For the user's own row the title asks about closing their own mike; for anyone else it
        // is formatted with their person name.
        val dialogTitle: String = if (meetingUserStatusModel.isMe) {
            ResourceUtils.getString(MeetingResources.StringRes.meeting_dialog_close_con_mike)
        } else {
            ResourceUtils.getFormatString(MeetingResources.StringRes.meeting_dialog_disconnect_other_title, meetingUserStatusModel.personName)
        }
        MeetingDialogFragment.Builder()
                .setTitle(dialogTitle)
                .setOnRightClickListener { fragment -> confirmKick(viewModel, meetingUserStatusModel, fragment) }
                .create()
                .show(fragmentActivity.supportFragmentManager, MeetingDialogFragment.TAG)
    }

    /**
     * Only the user id is passed on; disconnectAttendee decides whether this is a self-disconnect
     * or a kick.
     */
    private fun confirmKick(viewModel: AttendeeActionViewModel, meetingUserStatusModel: MeetingUserStatusModel, fragment: MeetingDialogFragment) {
        val userId = meetingUserStatusModel.userId
        viewModel.disconnectAttendee(userId)
    }
}
