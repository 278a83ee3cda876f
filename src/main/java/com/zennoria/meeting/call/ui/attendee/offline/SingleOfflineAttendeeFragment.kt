/*
 * Shows the offline attendee list in a load-more view. Page data from the view model goes to a
 * lazily built diff helper. The helper's callback applies the resulting diff and the more-pages
 * flag to the load-more helper, then dispatches the updates. Asking for more rows requests the
 * next offline page, the action button opens a tip dialog, and the helper is released when the
 * view is destroyed.
 */
package com.zennoria.meeting.call.ui.attendee.offline

import android.os.Bundle
import android.view.View
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AbsSingleAttendeeFragment
import com.zennoria.meeting.call.ui.social.SingleTipDialogFragment

internal class SingleOfflineAttendeeFragment : AbsSingleAttendeeFragment() {

    private val offlineDiffResultHelper by lazy {
        OfflineDiffHelper().also {
            // Inside this callback, it is the delivered result rather than the diff helper, and
            // the diff is applied before the updates are dispatched.
            it.setCallback {
                loadMoreAssist.applyDiff(it.diffResult, it.users, it.isHadMore)
                loadMoreAssist.dispatchUpdates()
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        loadMoreAssist.setEmptyView(this.view?.findViewById<View>(MeetingResources.IdRes.meeting_fra_attendee_empty))
        tvAction.setText(MeetingResources.StringRes.meeting_attendee_invite_all)
        ClickHelper.setOnClick(tvAction) {
            val dialogFragment = SingleTipDialogFragment.create()
            dialogFragment.show(
                parentFragmentManager,
                SingleTipDialogFragment.TAG
            )
        }

        attendeeViewModel.offlinePageData.observe(viewLifecycleOwner) {
            offlineDiffResultHelper.submitPageData(it)
        }

        // The observer is registered first, so it is already in place when the reload publishes
        // its page.
        attendeeViewModel.reloadOffline()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        offlineDiffResultHelper.release()
    }

    override fun createUserAdapter(): MultiItemTypeAdapter<MeetingUserStatusModel> {
        // activity!! requires the fragment to be attached; a row's button passes the tapped model
        // to removeAttendee.
        return OfflineAttendeeAdapter(activity!!, arrayListOf()) {
            attendeeViewModel.removeAttendee(it)
        }
    }

    override fun onLoadMore() {
        attendeeViewModel.loadMoreOffline()
    }

    override fun shouldLoadAll(): Boolean = false

    companion object {
        fun createInstance(): SingleOfflineAttendeeFragment {
            return SingleOfflineAttendeeFragment()
        }
    }
}
