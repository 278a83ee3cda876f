/*
 * Tells DiffUtil how two snapshots of recognition entries differ. Rows match by RecognizeModel
 * equality (outUUID only) and count as unchanged when showText is equal. Each change carries a
 * non-null empty Bundle as its payload.
 */
package com.zennoria.meeting.call.ui.main.video.recognize

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil

/**
 * Description : 会议识别信息列表刷新
 *
 */
class RecognizeDiffCallback(
    oldList: MutableList<RecognizeModel>, newList: MutableList<RecognizeModel>
) : DiffUtil.Callback() {

    /**
     * Both lists are copied here, so changes the caller makes to its lists later do not disturb an
     * ongoing diff.
     */
    private val oldList = ArrayList(oldList)

    private val newList = ArrayList(newList)

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].showText.equals(newList[newItemPosition].showText)

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Always non-null, so changed rows are reported with a payload instead of as plain
        // changes.
        return Bundle()
    }
}
