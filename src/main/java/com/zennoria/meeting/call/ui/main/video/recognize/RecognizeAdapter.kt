/*
 * Shows each recognition entry as a row of meeting_item_recognize. A full bind sets the text and
 * loads the avatar thumbnail through Glide, with the load tied to the fragment. A payload rebind
 * refreshes only the text.
 */
package com.zennoria.meeting.call.ui.main.video.recognize

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.utils.GlideRequestBuilder
import com.zennoria.meeting.call.R

class RecognizeAdapter(
    private val fragment: Fragment,
    datas: MutableList<RecognizeModel>
) :
    CommonPayloadsAdapter<RecognizeModel>(
        fragment.context,
        R.layout.meeting_item_recognize,
        datas
    ) {
    override fun bindItem(holder: ViewHolder, recognizeModel: RecognizeModel, position: Int) {
        holder.setText(R.id.meeting_item_recognize_tv, recognizeModel.showText)
        // The avatar comes from the latest message data, so after a merge it reflects the newest
        // RecognizeData for that user.
        GlideRequestBuilder.fromFragment(fragment)
            .setThumbnailUrl(recognizeModel.data.avatar)
            .into(holder.getView(R.id.meeting_item_recognize_avatar) as ImageView)
    }

    /**
     * The payloads are never inspected, so any partial rebind skips reloading the avatar image.
     */
    override fun bindItemWithPayloads(
        holder: ViewHolder,
        recognizeModel: RecognizeModel,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder.setText(R.id.meeting_item_recognize_tv, recognizeModel.showText)
    }
}
