/*
 * Builds a panel with a label and a seek bar for the frame rate of the meeting's SDK provider;
 * each user drag sets the new rate on the render controller and rewrites the label.
 */
package com.zennoria.meeting.call.ui.beauty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zennoria.meeting.call.MeetingCallConfig
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingHelper

/**
 * 白名单用户调试画面参数：本机视频帧率（1~30），改动立即交给音视频 SDK
 */
class FrameParamsControlDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Looked up on each view creation from the meeting model; a null meeting model makes the
        // !! throw.
        val controller = MeetingCallConfig.getMeetingSdkManager()
            .getRenderController(MeetingHelper.getInstance().meetingCtoModel!!.sdk.providerType)
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        val text = TextView(requireContext())
        text.text = getString(R.string.meeting_frame_rate, controller.getFrameRate())
        layout.addView(text)
        val seekBar = SeekBar(requireContext())
        // The bar holds 0 to 29 and is offset by one, so it spans rates 1 to 30; a rate of 15 sits
        // at progress 14.
        seekBar.max = 29
        seekBar.progress = controller.getFrameRate() - 1
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Progress 0 becomes rate 1, so a rate of zero can never be set from here.
                    controller.setFrameRate(progress + 1)
                    text.text = getString(R.string.meeting_frame_rate, progress + 1)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        layout.addView(seekBar)
        return layout
    }

    companion object {
        fun newInstance() = FrameParamsControlDialogFragment()
    }
}
