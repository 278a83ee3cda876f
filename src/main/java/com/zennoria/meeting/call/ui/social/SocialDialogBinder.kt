/*
 * Turns events published by a SocialViewModelAdapter into screens: a relate-result dialog, an
 * invite dialog, or a forward through the navigation service. bindObservers registers one callback
 * per LiveData, passing the activity in, and each callback hands the value to a private show
 * method that picks what to display. The object keeps no state of its own. The activity passed in
 * supplies the fragment manager for dialogs and the context for forwarding.
 */
package com.zennoria.meeting.call.ui.social

import androidx.fragment.app.FragmentActivity
import com.galvonex.android.service.base.YzjServices
import com.galvonex.service.INavigationService
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.ShareGroupCtoModel

object SocialDialogBinder {

    fun bindObservers(
        fragmentActivity: FragmentActivity,
        socialViewModelAdapter: SocialViewModelAdapter
    ) {
        // Fires after the relate request in openGroupSelector gets an answer;
        // showRelateResultDialog picks the dialog.
        socialViewModelAdapter.relateResultLiveData.observeCallback(fragmentActivity) { result ->
            showRelateResultDialog(fragmentActivity, result)
        }
        socialViewModelAdapter.inviteDialogTypeLiveData.observeCallback(fragmentActivity) { inviteType ->
            showInviteTypeDialog(fragmentActivity, inviteType)
        }
        socialViewModelAdapter.shareGroupLiveData.observeCallback(fragmentActivity) { shareGroup ->
            showShareGroupDialog(fragmentActivity, shareGroup)
        }
    }

    private fun showRelateResultDialog(fragmentActivity: FragmentActivity, result: RelateGroupResult) {
        // A zero count means nothing was related, so a fixed title-and-message dialog replaces the
        // per-person list; the adapter sets 0 when the server's count is zero or below.
        if (result.successCount == 0) {
            MeetingDialogFragment.Builder()
                .setTitle(R.string.meeting_dialog_relate_title)
                .setTip(R.string.meeting_dialog_relate_msg)
                .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                .create()
                .show(
                    fragmentActivity.supportFragmentManager,
                    MeetingDialogFragment.TAG
                )
        } else {
            // Any non-zero count shows the entry list from the result, under its own fragment tag.
            RelateGroupErrorDialogFragment.create(result)
                .show(
                    fragmentActivity.supportFragmentManager,
                    "LinkGroupErrorDialogFragment"
                )
        }
    }

    private fun showInviteTypeDialog(
        fragmentActivity: FragmentActivity,
        inviteType: SocialViewModelAdapter.InviteDialogType
    ) {
        // LIVE gets the live share dialog; both non-live types share one invite dialog, which is
        // passed true only for NO_LIVE_ONLINE.
        if (inviteType == SocialViewModelAdapter.InviteDialogType.LIVE) {
            SingleLiveShareDialogFragment.create()
                .show(
                    fragmentActivity.supportFragmentManager,
                    "SingleLiveShareDialogFragment"
                )
        } else {
            SingleInviteDialogFragment.create(inviteType == SocialViewModelAdapter.InviteDialogType.NO_LIVE_ONLINE)
                .show(
                    fragmentActivity.supportFragmentManager,
                    "SingleInviteDialogFragment"
                )
        }
    }

    private fun showShareGroupDialog(fragmentActivity: FragmentActivity, shareGroup: ShareGroupCtoModel) {
        val service =
            YzjServices.getInstance().getService<INavigationService>("INavigationService")
        // shareGroup.title fills both the second and the fourth argument; the other fields follow
        // in order.
        service.forward(
            fragmentActivity,
            shareGroup.title,
            shareGroup.appName,
            shareGroup.title,
            shareGroup.content,
            shareGroup.cloudHubUrl,
            shareGroup.icon,
        )
    }
}
