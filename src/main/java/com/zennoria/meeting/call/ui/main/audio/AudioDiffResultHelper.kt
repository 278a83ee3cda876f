/*
 * Builds the ordered row list for the audio member list from connected-mic, hand-raised and guest
 * users, capping user rows at 500, and diffs it against the previously emitted list with DiffUtil.
 * updateUsers does this inside the base helper's compute block, stores the new list in
 * adapterModels as the baseline for the next run, and emits the list and diff together as one
 * Entity before completing.
 */
package com.zennoria.meeting.call.ui.main.audio

import androidx.recyclerview.widget.DiffUtil

import com.galvonex.log.Logger
import com.zennoria.meeting.call.helper.UserListHelper
import com.zennoria.meeting.call.ui.main.BaseDiffHelper
import com.zennoria.meeting.call.ui.main.audio.data.AudioAdapterModel
import com.zennoria.meeting.call.ui.main.audio.data.AudioStubModel

class AudioDiffResultHelper : BaseDiffHelper<AudioDiffResultHelper.Entity>() {

    private val TAG = "AudioDiffResultHelper"

    /**
     * Last emitted list. Each run diffs against it and then replaces it, so the first run diffs
     * from an empty list and reports every row as inserted.
     */
    private var adapterModels: List<AudioAdapterModel> = mutableListOf()

    fun updateUsers(userModel: UserListHelper.UserModel) {
        compute { emitter ->
            val startTime = System.currentTimeMillis()
            Logger.d(TAG, " ")
            Logger.d(TAG, "----------开始计算----------")
            Logger.d(TAG, "线程名=${Thread.currentThread().name}")
            Logger.d(TAG, "总个数=${userModel.size()}")
            // Row order is fixed: connected-mic users or a placeholder, an optional divider,
            // hand-raised users, guests, and a trailing more-guests row when capped.
            val models: MutableList<AudioAdapterModel> = mutableListOf()
            if (userModel.conMikeUsers.isEmpty()) {
                AudioStubModel.createNoConMike().let {
                    models.add(it)
                }
            } else {
                models.addAll(userModel.conMikeUsers)
            }
            // The divider only separates the mic section from hand-raised or guest rows, so it is
            // left out when both of those are empty.
            if (userModel.handUpUsers.isNotEmpty()
                || userModel.guestUsers.isNotEmpty()) {
                AudioStubModel.createDivider().let {
                    models.add(it)
                }
            }
            // The 500 cap counts user rows only; placeholder and divider rows come on top.
            // Example: 10 on mic, 20 hands up and 600 guests give currentCount 30, so 470 guests
            // are taken and 500 users are listed.
            if (userModel.size() > 500) {
                //人数要截取了
                val currentCount = userModel.conMikeUsers.size + userModel.handUpUsers.size
                if (currentCount < 500) {
                    //连麦和举手用户不足上限，用嘉宾用户补足
                    models.addAll(userModel.handUpUsers)
                    models.addAll(userModel.guestUsers.subList(0, 500 - currentCount))
                } else {
                    //举手用户已超出上限，直接截取
                    models.addAll(userModel.handUpUsers.subList(0, 500 - userModel.conMikeUsers.size))
                }
                //截取后追加更多嘉宾的占位项
                AudioStubModel.createMoreGuest().let {
                    models.add(it)
                }
            } else {
                models.addAll(userModel.handUpUsers)
                models.addAll(userModel.guestUsers)
            }
            Logger.d(TAG, "根据个数限制叠加List耗时" + (System.currentTimeMillis() - startTime) + "ms")
            // The diff must be computed before adapterModels is overwritten, because the old list
            // is the diff's baseline.
            val diffResult = DiffUtil.calculateDiff(AudioDiffCallback(adapterModels, models))
            adapterModels = models
            val time = System.currentTimeMillis() - startTime
            Logger.d(TAG, "算出DiffResult所需时间=${time}ms")
            Logger.d(TAG, "----------计算结束----------")
            Logger.d(TAG, " ")
            // The emitted Entity holds the same list reference that is now stored in
            // adapterModels.
            emitter.onNext(Entity(adapterModels, diffResult))
            Logger.f("callMeeting", "Audio update list,size = ${userModel.size()},take ${time}ms")
            emitter.onComplete()
        }
    }

    /**
     * Pairs the row list with the diff that turns the previous list into it, so a consumer can
     * swap the adapter data and dispatch the updates together.
     */
    data class Entity(
        private val iAudioAdapterModels: List<AudioAdapterModel>, //计算好的的数据结果，可以直接设置给Adapter.
        private val diffResult: DiffUtil.DiffResult //DiffResult计算结果
    ) {
        fun getDiffResult() = diffResult
        fun getAdapterModels() = iAudioAdapterModels
    }
}
