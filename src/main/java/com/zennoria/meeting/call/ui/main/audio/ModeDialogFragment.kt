/*
 * Offers the host two actions, free speaking and host-managed speaking, each carrying its mode
 * constant as the action value; picking one sends a mode-change request for the current room.
 */
package com.zennoria.meeting.call.ui.main.audio

import com.galvonex.meeting.common.request.StringRequest
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.ui.action.ActionIconModel
import com.zennoria.meeting.call.ui.action.SingleActionBottomDialogFragment

/**
 * 主持人切换语音会议的发言模式：自由发言或主持人管理发言
 */
class ModeDialogFragment : SingleActionBottomDialogFragment() {

    override fun buildActions(): List<ActionIconModel> {
        return listOf(
            ActionIconModel.newColorModel(R.string.meeting_mode_free, R.color.fc1, MODE_FREE),
            ActionIconModel.newColorModel(R.string.meeting_mode_host, R.color.fc1, MODE_HOST)
        )
    }

    override fun onActionSelected(actionModel: ActionIconModel) {
        // Without a room id no request is sent.
        val roomId = MeetingHelper.getInstance().roomId ?: return
        // Passes a plain StringRequest, so no result handling is added here.
        MeetingRequestApi.changeMode(roomId, actionModel.getAction(), StringRequest())
    }

    companion object {
        /**
         * Sent as the action value: 0 for free speaking, 1 for host-managed speaking.
         */
        const val MODE_FREE = 0
        const val MODE_HOST = 1

        fun newInstance() = ModeDialogFragment()
    }
}
