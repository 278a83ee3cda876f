/*
 * Computes a RecyclerView DiffUtil result between the last guest list it diffed and a newly
 * submitted one, inside the runDiff block of its base helper. It then emits the new list together
 * with that result through the ObservableEmitter. guestList is the only state kept between
 * submissions, so each calculation diffs against the list from the previous one.
 */
package com.zennoria.meeting.call.ui.main.video

import androidx.recyclerview.widget.DiffUtil
import com.galvonex.log.Logger
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.BaseDiffHelper
import io.reactivex.ObservableEmitter

class VideoGuestDiffHelper : BaseDiffHelper<VideoGuestDiffHelper.Entity>() {

    private val TAG = "VideoGuestDiffResultHelper"

    fun submitList(meetingUserStatusModels: List<MeetingUserStatusModel>) {
        runDiff { emitter -> calculateDiff2(meetingUserStatusModels, emitter) }
    }

    /**
     * Baseline for the next diff; it starts empty, so the first submission diffs as all
     * insertions.
     */
    private var guestList: List<MeetingUserStatusModel> = listOf()

    private fun calculateDiff2(meetingUserStatusModels: List<MeetingUserStatusModel>, emitter: ObservableEmitter<Entity>) {
        val startTime = System.currentTimeMillis()
        Logger.d(TAG, " ")
        Logger.d(TAG, "----------开始计算----------")
        Logger.d(TAG, "线程名=${Thread.currentThread().name}")
        Logger.d(TAG, "总个数=${meetingUserStatusModels.size}")

        val diffResult = DiffUtil.calculateDiff(GuestDiffCallback(guestList, meetingUserStatusModels))
        // Must follow calculateDiff: replacing the baseline earlier would diff the new list
        // against itself and report no changes.
        this@VideoGuestDiffHelper.guestList = meetingUserStatusModels
        val takeTime = System.currentTimeMillis() - startTime
        Logger.d(TAG, "算出DiffResult所需时间=" + takeTime + "ms")
        Logger.d(TAG, "----------计算结束----------")
        Logger.d(TAG, " ")


        // Each calculation emits exactly one Entity, then completes the emitter.
        emitter.onNext(Entity(guestList, diffResult))
        Logger.f("callMeeting", "Video update list,size = ${guestList.size},take ${takeTime}ms")

        emitter.onComplete()
    }

    data class Entity(val meetingUserStatusModels: List<MeetingUserStatusModel>, val diffResult: DiffUtil.DiffResult)

}
