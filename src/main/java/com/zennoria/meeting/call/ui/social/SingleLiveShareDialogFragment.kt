/*
 * Presents live-share choices as a bottom sheet: link to a related group, share to a group, copy
 * the share link, or cancel. Each button runs a companion handler that calls the matching
 * SocialViewModelAdapter method, if an adapter is available, and then dismisses the sheet. The
 * adapter comes from the hosting activity, so the actions take effect only when that activity
 * implements SocialViewModelAdapter.AdapterProvider.
 */
package com.zennoria.meeting.call.ui.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.ui.main.SingleBottomSheetDialogFragment
import com.zennoria.meeting.call.ui.widget.LiveShareItem

class SingleLiveShareDialogFragment : SingleBottomSheetDialogFragment() {

    companion object {
        fun create(): SingleLiveShareDialogFragment {
            return SingleLiveShareDialogFragment()
        }

        private fun onShareLinkClick(fragment: SingleLiveShareDialogFragment) {
            fragment.apply {
                // relateGroup receives the activity itself, so this needs an attached activity;
                // activity!! throws otherwise.
                socialViewModelAdapter?.relateGroup(activity!!)
                dismissAllowingStateLoss()
            }
        }

        private fun onShareGroupClick(fragment: SingleLiveShareDialogFragment) {
            fragment.apply {
                socialViewModelAdapter?.requestShareGroup()
                dismissAllowingStateLoss()
            }
        }

        private fun onCopyClick(fragment: SingleLiveShareDialogFragment) {
            fragment.apply {
                socialViewModelAdapter?.copyShareLink()
                dismissAllowingStateLoss()
            }
        }

        private fun onCancelClick(fragment: SingleLiveShareDialogFragment) {
            fragment.apply {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.meeting_dialog_live_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the host sees the link-group entry; for everyone else it is hidden, though its
        // click listener is still registered below.
        if (!MeetingHelper.getInstance().isHost) {
            view?.findViewById<LiveShareItem>(R.id.meeting_dialog_live_share_link)?.visibility = View.GONE
        }
        val fragment = this
        ClickHelper.setOnClickListener(view?.findViewById(R.id.meeting_dialog_live_share_link)) {
            onShareLinkClick(fragment)
        }
        ClickHelper.setOnClickListener(view?.findViewById(R.id.meeting_dialog_live_share_group)) {
            onShareGroupClick(fragment)
        }
        ClickHelper.setOnClickListener(view?.findViewById(R.id.meeting_dialog_live_share_copy)) {
            onCopyClick(fragment)
        }
        ClickHelper.setOnClickListener(view?.findViewById(R.id.meeting_dialog_live_share_cancel)) {
            onCancelClick(fragment)
        }
    }

    /**
     * This is null when the activity is not an AdapterProvider, and the three action handlers then
     * skip the adapter call and only dismiss. It is resolved once, on first use, and kept from
     * then on.
     */
    private val socialViewModelAdapter: SocialViewModelAdapter? by lazy {
        (activity as? SocialViewModelAdapter.AdapterProvider)?.getAdapter()
    }
}
