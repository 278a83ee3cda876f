/*
 * Base DiffUtil callback for lists of meeting user models: it copies both lists, reports their
 * sizes and matches items by userId, leaving areContentsTheSame to subclasses.
 */
package com.zennoria.meeting.call.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 参会人列表的差分：同一个人 (userId) 是同一项，内容由各列表按显示的字段比较
 */
abstract class UserStatusDiffCallback(
    oldModels: List<MeetingUserStatusModel>,
    newModels: List<MeetingUserStatusModel>
) : DiffUtil.Callback() {

    /**
     * Copies are taken, so the diff does not see later changes to the caller's lists.
     */
    protected val oldList = ArrayList(oldModels)
    protected val newList = ArrayList(newModels)

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].userId == newList[newItemPosition].userId
    }
}
