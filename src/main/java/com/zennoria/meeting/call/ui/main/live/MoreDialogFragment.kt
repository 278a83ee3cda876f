/*
 * Shows a bottom sheet with up to three function buttons whose purpose depends on the user's role
 * and connection state, both read from the inherited meetingViewModel. Slots bfv_0 to bfv_2 are
 * reused: each bind method sets the slot's label and icon, except the file button, which keeps the
 * label and icon from the layout, and attaches a click handler. Every handler does its action and
 * then closes the sheet with dismissAllowingStateLoss, which works even after state has been
 * saved.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.attendee.LiveAttendeeActivity
import com.zennoria.meeting.call.ui.file.ShareFileListActivity
import com.zennoria.meeting.call.ui.main.MeetingBottomSheetDialogFragment
import com.zennoria.meeting.call.ui.main.live.setting.SettingActivity
import com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView

/**
 * - 更多功能
 */
class MoreDialogFragment : MeetingBottomSheetDialogFragment() {

    /**
     * The dialog style comes from this override, not from arguments passed at creation.
     */
    override fun getTheme(): Int = R.style.MeetingFcu1NavigationDialogStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.meeting_dialog_live_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing is bound when there is no context, so the layout stays as it was inflated.
        context?.let {
            val role = meetingViewModel.isHost()
            // Hosts get files, share and settings in slots 0 to 2. Other users get files,
            // attendees and share when connected, or only attendees and share when not connected.
            if (role) {
                //发起者
                bindFileButton(requireView().findViewById(R.id.meeting_dialog_live_more_bfv_0))
                bindShareButton(requireView().findViewById(R.id.meeting_dialog_live_more_bfv_1))
                bindSettingButton(requireView().findViewById(R.id.meeting_dialog_live_more_bfv_2))
            } else {
                //加入人
                if (meetingViewModel.connection.isConnected()) {
                    //连接成功
                    bindFileButton(requireView().findViewById(R.id.meeting_dialog_live_more_bfv_0))
                    bindAttendeeButton(requireView().findViewById(R.id.meeting_dialog_live_more_bfv_1))
                    bindShareButton(requireView().findViewById(R.id.meeting_dialog_live_more_bfv_2))
                } else {
                    //未连接
                    requireView().findViewById<MeetingBottomFunctionView>(R.id.meeting_dialog_live_more_bfv_0)
                        .visibility = View.GONE
                    // The spacer is hidden along with slot 0 so no gap is left where the missing
                    // button would be.
                    requireView().findViewById<Space>(R.id.meeting_dialog_live_more_space_0).visibility =
                        View.GONE
                    bindAttendeeButton(requireView().findViewById(R.id.meeting_dialog_live_more_bfv_1))
                    bindShareButton(requireView().findViewById(R.id.meeting_dialog_live_more_bfv_2))
                }
            }
        }
    }

    /**
     * 绑定文件按钮
     */
    private fun bindFileButton(fileButton: MeetingBottomFunctionView) {
        ClickHelper.bindClick(fileButton) {
            // activity!! requires the sheet to still be attached to its activity when the click
            // arrives.
            ShareFileListActivity.launcher.start(activity!!)
            dismissAllowingStateLoss()
        }
    }

    /**
     * 绑定设置按钮
     */
    private fun bindSettingButton(settingButton: MeetingBottomFunctionView) {
        settingButton.setText(R.string.meeting_function_set)
        settingButton.setImageResource(R.drawable.set_linear)
        ClickHelper.bindClick(settingButton) {
            SettingActivity.launcher.start(activity!!)
            dismissAllowingStateLoss()
        }
    }

    /**
     * 绑定分享按钮
     */
    private fun bindShareButton(shareButton: MeetingBottomFunctionView) {
        shareButton.setText(R.string.meeting_function_share)
        shareButton.setImageResource(R.drawable.share1_linear)
        ClickHelper.bindClick(shareButton) {
            // Sharing starts no activity; it only calls updateInviteDialogType on the social
            // adapter and then closes the sheet.
            meetingViewModel.socialViewModelAdapter.updateInviteDialogType()
            dismissAllowingStateLoss()
        }
    }

    /**
     * 绑定参会人按钮
     */
    private fun bindAttendeeButton(attendeeButton: MeetingBottomFunctionView) {
        attendeeButton.setText(R.string.meeting_function_attendee)
        attendeeButton.setImageResource(R.drawable.team_linear)
        ClickHelper.bindClick(attendeeButton) {
            LiveAttendeeActivity.launcher.start(activity!!)
            dismissAllowingStateLoss()
        }
    }

    companion object Factory {

        private val TAG = MoreDialogFragment::class.java.simpleName

        /**
         * logTag returns the class's simple name for use as a log tag.
         */
        val logTag: String
            get() = TAG

        /**
         * create() passes no arguments, so the sheet gets its state from meetingViewModel when its
         * view is created.
         */
        fun create() = MoreDialogFragment()
    }
}
