/*
 * Shows the online attendees on a single page. The view model's online page data goes to
 * OnlineAttendeeDiffer, whose result listener applies the computed diff and has loadMoreAssist
 * notify the list. Clicking a row opens an action dialog for that attendee, and the agree and
 * disagree buttons call the view model. A share change flag triggers a payload rebind of every
 * row, and the action button mutes everyone. Loading starts once the view is created, and the
 * differ is released when the view is destroyed.
 */
package com.zennoria.meeting.call.ui.attendee.online

import android.os.Bundle
import android.view.View
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AbsSingleAttendeeFragment
import com.zennoria.meeting.call.ui.attendee.AttendeePageData
import com.zennoria.meeting.call.ui.attendee.action.SingleAttendeeActionDialogFragment

class SingleOnlineAttendeeFragment : AbsSingleAttendeeFragment() {
    companion object {

        private val TAG = SingleOnlineAttendeeFragment::class.java.simpleName

        fun createInstance(): SingleOnlineAttendeeFragment {
            return SingleOnlineAttendeeFragment()
        }
    }

    private val diffResultHelper: OnlineAttendeeDiffer by lazy {
        OnlineAttendeeDiffer()
            .apply {
                setOnResultListener {
                    loadMoreAssist.applyDiff(it.diffResult, it.users, it.isHadMore)
                    loadMoreAssist.notifyDataChanged()
                }
            }
    }

    private val onlineAttendeeAdapter: OnlineAttendeeAdapter by lazy {
        // Built on first use from the host activity, so it needs the fragment to be attached.
        OnlineAttendeeAdapter(activity!!, mutableListOf())
            .apply {
                setItemActionListener(object : OnlineAttendeeAdapter.OnItemActionListener {
                    override fun onItemClick(position: Int, model: MeetingUserStatusModel) {
                        SingleAttendeeActionDialogFragment.Factory
                            .newInstance(model)
                            .show(fragmentManager!!, "AttendeeActionDialogFragment")
                    }

                    override fun onDisagreeClick(position: Int, model: MeetingUserStatusModel) {
                        attendeeViewModel.viewModel.rejectVideoApply(model)
                    }

                    override fun onAgreeClick(position: Int, model: MeetingUserStatusModel) {
                        attendeeViewModel.viewModel.rejectMikeApply(model)
                    }

                })
            }
    }


    override fun createUserAdapter(): MultiItemTypeAdapter<MeetingUserStatusModel> {
        return onlineAttendeeAdapter
    }

    override fun shouldLoadAll(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvAction.setText(MeetingResources.StringRes.meeting_mute_all)
        ClickHelper.setClickAction(tvAction
        ) { attendeeViewModel.muteAll() }

        // Pages go through the differ rather than straight to the adapter; the list changes only
        // when the diff result comes back through the listener set above.
        attendeeViewModel.onlinePageData
            .observeCallback(viewLifecycleOwner, ThreadMutableLiveData.ChangeCallback<AttendeePageData> {
                diffResultHelper.submitPageData(it)
            })

        attendeeViewModel.shareChangedFlag
            .observeCallback(viewLifecycleOwner, ThreadMutableLiveData.ChangeCallback {
                onlineAttendeeAdapter.notifyLinkChanged()
            })

        attendeeViewModel.loadAttendees()
    }

    /**
     * The differ is released with the view rather than the fragment, matching the observers tied
     * to viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        diffResultHelper.release()
    }

    override fun onLoadMore() {
        attendeeViewModel.loadMoreOnline()
    }

}
