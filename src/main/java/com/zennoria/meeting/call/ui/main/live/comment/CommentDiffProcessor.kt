/*
 * Keeps the last submitted comment list and, on each submit, diffs it against the new list inside
 * emit. It then emits one Entity holding the list and the DiffResult before completing.
 */
package com.zennoria.meeting.call.ui.main.live.comment

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.CommentCtoModel
import com.zennoria.meeting.call.ui.main.BaseDiffHelper

/**
 * @description: 用于对比评论的新旧列表数据，以得出RecyclerView的变化情况，
 * 并通过RxJava发射数据
 */
class CommentDiffProcessor : BaseDiffHelper<CommentDiffProcessor.Entity>() {

    /**
     * Starts empty, so the first submit reports every comment as an insertion.
     */
    private var displayedModels: List<CommentCtoModel> = ArrayList()

    /**
     * 传入一个评论的新列表数据，对比新旧数据，
     * 将对比结果及要显示的数据一起返回
     */
    fun submitModels(newModels: List<CommentCtoModel>) {
        emit { emitter ->
            val calculateDiff = DiffUtil.calculateDiff(CommentDiffCallback(displayedModels, newModels))
            // Replaced before emitting so that the next submit diffs against this list.
            displayedModels = newModels
            emitter.onNext(Entity(newModels, calculateDiff))
            emitter.onComplete()
        }
    }

    /**
     * commentCtoModels 要显示的数据
     * diffResult 对比新旧数据对RecyclerView的变化
     */
    data class Entity(val commentCtoModels: List<CommentCtoModel>,
                      val diffResult: DiffUtil.DiffResult)

}
