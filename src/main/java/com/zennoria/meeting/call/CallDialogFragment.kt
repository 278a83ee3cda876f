/*
 * Lets the user pick a meeting type from a list dialog when starting a meeting from a
 * conversation. newInstance stores the group and an extra string as arguments; onCreateDialog
 * builds one label per type code and, on a click, starts a CallMeetingLauncher for the chosen code
 * with the stored group and extra. The order of TYPES is both the list order and the mapping from
 * the clicked position back to a type code.
 */
package com.zennoria.meeting.call

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dornemex.eas.eclite.model.Group
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.CallMeetingLauncher

/**
 * 会话里发起会议时选择会议类型：视频会议、语音会议、语音通话
 */
class CallDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "CallDialogFragment"
        /**
         * These type codes go to MeetingCtoModel for labels and to CallMeetingLauncher on a click,
         * so adding, removing or reordering codes changes both the list and what each row starts.
         */
        private val TYPES = intArrayOf(1, 3, 4)

        fun newInstance(group: Group?, extra: String?): CallDialogFragment {
            return CallDialogFragment().apply {
                arguments = Bundle().apply {
                    // Group is stored as a Serializable, so it is copied into the arguments Bundle
                    // and read back with a cast.
                    putSerializable("group", group)
                    putString("extra", extra)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Labels are built in the same order as TYPES, so the click index which maps straight back
        // to TYPES[which].
        val items = TYPES.map { getString(MeetingCtoModel.getMeetingTypeResId(it)) }
        return AlertDialog.Builder(requireContext())
            .setItems(items.toTypedArray()) { _, which ->
                CallMeetingLauncher(TYPES[which]).createFromGroup(
                    requireActivity(),
                    requireArguments().getSerializable("group") as Group?,
                    requireArguments().getString("extra")
                )
            }
            .create()
    }
}
