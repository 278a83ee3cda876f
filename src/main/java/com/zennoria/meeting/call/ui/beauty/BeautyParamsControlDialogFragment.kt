/*
 * Builds, in code, a vertical panel with a beauty on/off checkbox and three seek bars for
 * lightening, smoothness and redness. Current values come from the render controller of the
 * meeting's SDK provider, with fixed defaults when the controller has none. Every change writes
 * into one shared BeautyParams object and immediately sends the checkbox state plus that whole
 * object back to the controller.
 */
package com.zennoria.meeting.call.ui.beauty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zennoria.meeting.call.MeetingCallConfig
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.sdk.basis.BeautyParams
import com.zennoria.meeting.sdk.basis.RenderController

/**
 * 白名单用户调试美颜：开关与美白、磨皮、红润程度（0~100 对应 0~1），改动立即交给音视频 SDK
 */
class BeautyParamsControlDialogFragment : DialogFragment() {

    /**
     * Resolved lazily on first access, from the meeting model's SDK provider type; a null meeting
     * model makes the !! throw.
     */
    private val controller: RenderController by lazy {
        MeetingCallConfig.getMeetingSdkManager()
            .getRenderController(MeetingHelper.getInstance().meetingCtoModel!!.sdk.providerType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every listener below mutates this same object, so moving one slider keeps the latest
        // values of the others.
        val params = controller.getBeautyParams() ?: BeautyParams(1, 0.5f, 0.5f, 0.1f)
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        val enabled = CheckBox(requireContext())
        enabled.setText(R.string.meeting_beauty_enabled)
        enabled.isChecked = controller.isBeautyEnabled()
        // Toggling resends the current levels together with the new enabled state.
        enabled.setOnCheckedChangeListener { _, _ -> controller.setBeautyParams(enabled.isChecked, params) }
        layout.addView(enabled)
        addSeekBar(layout, R.string.meeting_beauty_lightening, params.lighteningLevel) {
            params.lighteningLevel = it
            controller.setBeautyParams(enabled.isChecked, params)
        }
        addSeekBar(layout, R.string.meeting_beauty_smoothness, params.smoothnessLevel) {
            params.smoothnessLevel = it
            controller.setBeautyParams(enabled.isChecked, params)
        }
        addSeekBar(layout, R.string.meeting_beauty_redness, params.rednessLevel) {
            params.rednessLevel = it
            controller.setBeautyParams(enabled.isChecked, params)
        }
        return layout
    }

    private fun addSeekBar(layout: LinearLayout, title: Int, level: Float, onChanged: (Float) -> Unit) {
        val text = TextView(requireContext())
        text.setText(title)
        layout.addView(text)
        val seekBar = SeekBar(requireContext())
        seekBar.max = 100
        // Maps a level from 0 to 1 onto 0 to 100; for example 0.5 becomes 50, and toInt truncates,
        // so 0.555 shows as 55.
        seekBar.progress = (level * 100).toInt()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Programmatic progress changes are ignored; a drag to 37 is passed on as 0.37.
                if (fromUser) {
                    onChanged(progress / 100f)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        layout.addView(seekBar)
    }

    companion object {
        fun newInstance() = BeautyParamsControlDialogFragment()
    }
}
