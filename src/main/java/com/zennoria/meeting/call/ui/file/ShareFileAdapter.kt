/*
 * Turns each new shared-file list into a DiffUtil result against the previously submitted list.
 * The result goes out through emitDiff as one Entity, followed by completion. currentModels is the
 * only state kept between calls, so every submission is diffed against the one before it.
 */
package com.zennoria.meeting.call.ui.file

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.ui.main.BaseDiffHelper

/**
 * 文件列表 differ
 */
class ShareFileAdapter :
    BaseDiffHelper<ShareFileAdapter.Entity?>() {
    // 维护现有数据源的本地缓存对象
    private var currentModels: List<ShareFileCtoModel> = ArrayList()

    /**
     * 提交新的文件列表, 计算差异
     */
    fun submitModels(newModels: List<ShareFileCtoModel>) {
        emitDiff { e ->
            val diffResult = DiffUtil.calculateDiff(
                FileDiffCallback(
                    currentModels,
                    newModels
                )
            )
            // The cache is replaced only after the diff has been computed, so the next call
            // compares against this list.
            currentModels = newModels

            e.onNext(
                Entity(
                    newModels,
                    diffResult
                )
            )
            e.onComplete()
        }
    }

    /**
     * 文件列表更新信息
     * @property shareFileCtoModels List<ShareFileCtoModel>
     * @property diffResult DiffResult
     * @constructor
     */
    data class Entity(val shareFileCtoModels: List<ShareFileCtoModel>, val diffResult: DiffUtil.DiffResult) {
    }
}
