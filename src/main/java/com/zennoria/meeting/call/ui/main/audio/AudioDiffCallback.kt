/*
 * DiffUtil callback over the mixed rows of the audio list: two user models match by userId and two
 * stub rows by type, while a user never matches a stub. A user's content is unchanged when mic
 * status, invite status, name and avatar are all equal. A stub's content is unchanged whenever the
 * two stubs match.
 */
package com.zennoria.meeting.call.ui.main.audio

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.audio.data.AudioAdapterModel
import com.zennoria.meeting.call.ui.main.audio.data.AudioStubModel

/**
 * 语音会议列表差异：参会人按 userId 对应，占位行按类型对应
 */
class AudioDiffCallback(
    private val oldList: List<AudioAdapterModel>,
    private val newList: List<AudioAdapterModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return when {
            old is MeetingUserStatusModel && new is MeetingUserStatusModel -> old.userId == new.userId
            old is AudioStubModel && new is AudioStubModel -> old.type == new.type
            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        if (old is MeetingUserStatusModel && new is MeetingUserStatusModel) {
            return old.mikeStatus == new.mikeStatus && old.inviteStatus == new.inviteStatus
                    && old.personName == new.personName && old.personAvatar == new.personAvatar
        }
        // For a user paired with a stub, areItemsTheSame is false, so the result is false as well.
        return areItemsTheSame(oldItemPosition, newItemPosition) && old is AudioStubModel
    }
}
