/*
 * Offers the meeting's invite actions as a bottom action sheet and routes a tap to the attendee
 * view model. buildActions lists the entries, each tagged with a numeric id, and onActionClick
 * switches on that same id. Ids 1, 2 and 3 must therefore stay matched between the two methods.
 */
package com.zennoria.meeting.call.ui.social

import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.action.ActionIconModel
import com.zennoria.meeting.call.ui.action.SingleActionBottomDialogFragment
import com.zennoria.meeting.call.ui.attendee.AttendeeViewModel
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

class SingleInviteDialogFragment : SingleActionBottomDialogFragment() {

    companion object {
        fun create(reinviteEnabled: Boolean): SingleInviteDialogFragment {
            return SingleInviteDialogFragment().apply {
                this.reinviteEnabled = reinviteEnabled
            }
        }
    }

    private val attendeeViewModel: AttendeeViewModel by lazy {
        // Resolved on the first click, so the fragment must be attached to an activity by then or
        // activity!! throws.
        ChildMeetingViewModel.createViewModel(activity!!, AttendeeViewModel::class.java)
    }

    private var reinviteEnabled = true

    override fun buildActions(): MutableList<ActionIconModel> {
        return mutableListOf<ActionIconModel>().apply {
            ActionIconModel.newColorModel(R.string.meeting_action_invite_add, R.color.fcu6, 1).apply {
                add(this)
            }
            ActionIconModel.newColorModel(R.string.meeting_action_invite_share, R.color.fcu6, 2).apply {
                add(this)
            }
            // The re-invite entry (id 3) appears only when reinviteEnabled is false; the default
            // true, or create(true), yields just the two entries.
            if (!reinviteEnabled) {
                ActionIconModel.newColorModel(R.string.meeting_action_invite_re, R.color.fcu6, 3).apply {
                    add(this)
                }
            }
        }
    }

    override fun onActionClick(actionModel: ActionIconModel) {
        when (actionModel.actionId) {
            1 -> {
                attendeeViewModel.refreshUuid()
            }
            2 -> {
                attendeeViewModel.adapter
                        .requestShareGroup()
            }
            3 -> {
                attendeeViewModel.adapter
                        .reInviteAll()
            }
        }
    }
}
