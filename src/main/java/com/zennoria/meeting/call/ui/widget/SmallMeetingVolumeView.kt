/*
 * Shows a compact microphone indicator made of an icon and a RectProgressView level bar.
 * updateVolume switches the icon and the bar on the participant's audio flag and then sets the
 * level. setVolumeProgress can also be called on its own for level-only refreshes.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.VolumeMap

class SmallMeetingVolumeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.meeting_ly_small_volume, this)
    }

    fun updateVolume(model: MeetingUserStatusModel, smooth: Boolean, volumeMap: VolumeMap) {
        if (model.isHadAudio) {
            findViewById<RectProgressView>(R.id.meeting_ly_small_volume_rpv)
                    .visibility = View.VISIBLE
            findViewById<ImageView>(R.id.meeting_ly_small_volume_icon).setImageResource(
                    R.drawable.meeting_con_mike_on)
            setVolumeProgress(model, smooth, volumeMap)
        } else {
            // While audio is off the bar is only hidden and its level is left unchanged.
            findViewById<RectProgressView>(R.id.meeting_ly_small_volume_rpv).hide()
            findViewById<ImageView>(R.id.meeting_ly_small_volume_icon).setImageResource(
                    R.drawable.meeting_con_mike_off)
        }

    }

    fun setVolumeProgress(model: MeetingUserStatusModel, smooth: Boolean, volumeMap: VolumeMap) {
        // The audio check is repeated so that a direct call for a participant without audio leaves
        // the bar untouched. The level is looked up in volumeMap by uid, and smooth is passed
        // through to the bar.
        if (model.isHadAudio) {
            findViewById<RectProgressView>(R.id.meeting_ly_small_volume_rpv).setProgressSmooth(
                    volumeMap.getVolume(model.uid), smooth)
        }
    }
}
