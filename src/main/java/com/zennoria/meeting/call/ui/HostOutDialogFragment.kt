/*
 * Bottom sheet with quit and destroy actions; choosing one writes an integer code into outAction
 * of the MeetingViewModel obtained from the host activity, and quit yields a different code for
 * the host than for other users.
 */
package com.zennoria.meeting.call.ui

import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.action.ActionIconModel
import com.zennoria.meeting.call.ui.action.SingleActionBottomDialogFragment

/**
 * 离开会议时选择框
 */
class HostOutDialogFragment : SingleActionBottomDialogFragment() {

    /**
     * Resolved on first access; activity!! throws if the fragment is not attached at that moment.
     */
    private val meetingViewModel: MeetingViewModel by lazy {
        MeetingViewModel.get(activity!!)
    }

    private val viewModel: MeetingViewModel
        get() = meetingViewModel


    override fun buildActions(): List<ActionIconModel> {
        return arrayOf(
            ActionIconModel.newColorModel(R.string.meeting_dialog_quit_title, R.color.fcu6, ACTION_QUIT),
            ActionIconModel.newColorModel(R.string.meeting_dialog_destroy_title, R.color.fcu6, ACTION_DESTROY),
        ).asList()
    }

    override fun onActionSelected(actionModel: ActionIconModel) {
        when (actionModel.getAction()) {
            ACTION_QUIT -> {
                // Host quitting posts 8 and anyone else posts 6; destroy below posts 7 without a
                // role check.
                if (viewModel.getMeetingInfo().isHost()) {
                    viewModel.getLiveData().outAction.value = 8
                } else {
                    viewModel.getLiveData().outAction.value = 6
                }
            }
            ACTION_DESTROY -> viewModel.getLiveData().outAction.value = 7
        }
    }

    companion object {
        fun newInstance(): HostOutDialogFragment {
            return HostOutDialogFragment()
        }

        /**
         * These ids only need to differ from each other, since onActionSelected matches on them.
         */
        private const val ACTION_QUIT = 1
        private const val ACTION_DESTROY = 2
    }
}
