/*
 * Compares two guest lists for DiffUtil. Item identity comes from UserStatusDiffCallback; contents
 * are equal only when mike, camera, con-mike and apply statuses and the name all match.
 */
package com.zennoria.meeting.call.ui.main.video

import android.os.Bundle
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.UserStatusDiffCallback

/**
 * 
 */
class GuestDiffCallback(
    oldModels: List<MeetingUserStatusModel>,
    newModels: List<MeetingUserStatusModel>
) : UserStatusDiffCallback(oldModels, newModels) {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.mikeStatus == new.mikeStatus && old.cameraStatus == new.cameraStatus && old.conMikeStatus == new.conMikeStatus
                && old.applyStatus == new.applyStatus && old.personName == new.personName
    }

    /**
     * Every changed item gets the same Bundle with an empty PAYLOAD_STATE entry, so the adapter is
     * bound with a payload rather than without one.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return Bundle().apply { putString("PAYLOAD_STATE", "") }
    }
}
