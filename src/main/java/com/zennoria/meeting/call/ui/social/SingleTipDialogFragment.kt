/*
 * Shows two notification choices as a bottom action sheet, a message tip and a phone tip. It
 * forwards the tapped one to the social adapter held by the attendee view model. The ids 1 and 2
 * set in buildActions are the keys onActionClick switches on.
 */
package com.zennoria.meeting.call.ui.social

import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.action.ActionIconModel
import com.zennoria.meeting.call.ui.action.SingleActionBottomDialogFragment
import com.zennoria.meeting.call.ui.attendee.AttendeeViewModel
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

class SingleTipDialogFragment : SingleActionBottomDialogFragment() {

    companion object {
        fun create(): SingleTipDialogFragment {
            return SingleTipDialogFragment()
        }

        val TAG: String = SingleTipDialogFragment::class.java.simpleName
    }

    private val socialViewModel: SocialViewModelAdapter by lazy {
        // Looks up the AttendeeViewModel through ChildMeetingViewModel on the first tap and keeps
        // only its adapter; activity!! requires the sheet to be attached at that point.
        ChildMeetingViewModel.createViewModel(activity!!, AttendeeViewModel::class.java)
                .adapter
    }

    override fun buildActions(): MutableList<ActionIconModel> {
        return mutableListOf<ActionIconModel>().apply {
            ActionIconModel.newColorModel(R.string.meeting_action_tip_msg, R.color.fcu6, 1).apply {
                add(this)
            }
            ActionIconModel.newColorModel(R.string.meeting_action_tip_phone, R.color.fcu6, 2).apply {
                add(this)
            }
        }
    }

    override fun onActionClick(actionModel: ActionIconModel) {
        when (actionModel.actionId) {
            1 -> {
                socialViewModel.notifyMsgTip()
            }
            2 -> {
                socialViewModel.notifyPhoneTip()
            }
        }
    }

}
