/*
 * Bottom sheet of actions for one shared file, built by newInstance with the file model.
 * onViewCreated shows the file name, always wires cancel and the second action, and chooses the
 * first action. Re-upload is offered for a failed upload by the current user in a supported
 * format. Stop sharing is offered when the file is being shared and the user is host or the one
 * sharing. Otherwise the first action is hidden. Each action calls the ShareFileListViewModel from
 * the host activity, then dismisses the sheet.
 */
package com.zennoria.meeting.call.ui.file

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.d.isCurrentUser
import com.flyco.roundview.RoundTextView
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.main.MeetingCounter
import com.zennoria.meeting.call.ui.main.SingleBottomSheetDialogFragment

class FileMoreBottomDialog : SingleBottomSheetDialogFragment() {

    /**
     * Set only through newInstance. onViewCreated reads it, so an instance built any other way,
     * such as one rebuilt by the fragment manager, is dismissed without being bound.
     */
    private lateinit var shareFileCtoModel: ShareFileCtoModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.meeting_dialog_file_more,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading the unset property would throw, so this returns right after dismissing.
        if (!::shareFileCtoModel.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        requireView().findViewById<RoundTextView>(
            R.id.meeting_dialog_file_more_name
        ).setText(
            shareFileCtoModel.fileName
        )
        ClickHelper.setOnClick(
            requireView().findViewById(
                R.id.meeting_dialog_file_more_cancel
            )
        ) {
            onCancel()
        }
        // Example: a failed upload by someone else skips this branch and falls to the sharing
        // check, so it can only get stop or nothing.
        if (shareFileCtoModel.isFail() && shareFileCtoModel.userId.isCurrentUser()) {
            if (shareFileCtoModel.isUnSupportFile()) {
                // 格式不支持
                requireView().findViewById<TextView>(
                    R.id.meeting_dialog_file_more_tv0
                ).visibility = View.GONE
            } else {
                // 重新上传
                setupReUpload(
                    requireView().findViewById(
                        R.id.meeting_dialog_file_more_tv0
                    )
                )
            }
        } else if (MeetingCounter.getInstance().isSharingFile(
                shareFileCtoModel.id
            )) {
            // Example: a participant who is neither host nor sharing sees the file as shared but
            // gets no stop action.
            if (MeetingHelper.getInstance().isHost() || MeetingCounter.getInstance().isMySelfSharing()) {
                // 停止共享
                setupStop(
                    requireView().findViewById(
                        R.id.meeting_dialog_file_more_tv0
                    )
                )
            } else {
                requireView().findViewById<TextView>(
                    R.id.meeting_dialog_file_more_tv0
                ).visibility = View.GONE
            }
        } else {
            // Files that fit neither case above offer only the second action.
            requireView().findViewById<TextView>(
                R.id.meeting_dialog_file_more_tv0
            ).visibility = View.GONE
        }
        // 删除
        setupDelete(
            requireView().findViewById(
                R.id.meeting_dialog_file_more_tv1
            )
        )
    }

    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss raises after the activity has
     * saved its state.
     */
    private fun onCancel() {
        dismissAllowingStateLoss()
    }

    private fun setupReUpload(view: TextView) {
        view.setText(
            R.string.meeting_file_more_re_upload
        )
        ClickHelper.setOnClick(
            view
        ) {
            onReUploadClick()
        }
    }

    private fun onReUploadClick() {
        shareFileViewModel.shareFile(shareFileCtoModel)
        dismissAllowingStateLoss()
    }

    private fun setupStop(view: TextView) {
        view.setText(
            R.string.meeting_file_more_stop
        )
        ClickHelper.setOnClick(view) {
            onStopClick()
        }
    }

    private fun onStopClick() {
        shareFileViewModel.onStopShareClicked(shareFileCtoModel)
        dismissAllowingStateLoss()
    }

    private fun setupDelete(view: TextView) {
        view.setText(
            R.string.meeting_file_more_delete
        )
        ClickHelper.setOnClick(
            view
        ) {
            onDeleteClick()
        }
    }

    private fun onDeleteClick() {
        shareFileViewModel.onOpenFile(shareFileCtoModel)
        dismissAllowingStateLoss()
    }

    /**
     * Resolved on first click through the activity's ViewModel scope, so it is the instance any
     * other caller gets for this class on that activity; the !! throws if the sheet is detached by
     * then.
     */
    private val shareFileViewModel by lazy {
        ChildMeetingViewModel.createViewModel(
            activity!!,
            ShareFileListViewModel::class.java
        )
    }

    companion object {
        /**
         * Sets the model directly rather than through fragment arguments, so it lives only in this
         * object.
         */
        fun newInstance(shareFileCtoModel: ShareFileCtoModel): FileMoreBottomDialog {
            val dialog = FileMoreBottomDialog()
            dialog.shareFileCtoModel = shareFileCtoModel
            return dialog
        }
    }
}
