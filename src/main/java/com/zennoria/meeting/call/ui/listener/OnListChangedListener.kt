/*
 * Generic callback that hands listeners the changed list of items of type T.
 */
package com.zennoria.meeting.call.ui.listener

/**
 * 列表数据变化的回调，收到的是新列表的副本
 */
interface OnListChangedListener<T> {
    fun onChanged(list: List<T>)
}
