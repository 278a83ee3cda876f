/*
 * Connects a pull-up-to-load-more refresh layout to a multi-type adapter of meeting user models.
 * Pull-down refresh is switched off at construction, and a load-more gesture calls back through
 * setOnLoadMore or setLoadMoreListener. applyDiff (or its alias updateData) replaces the adapter
 * data, ends the loading animation, allows another pull only when more pages exist, toggles the
 * empty view and stores the DiffResult. dispatchUpdates (or refresh) must then be called to push
 * that stored diff to the adapter, and a second call does nothing. notifyDataChanged drops any
 * pending diff and redraws everything instead.
 */
package com.zennoria.meeting.call.ui.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 参会人列表的加载更多：上拉触发 onLoadMore，新一页连同差异结果交给 Adapter，没有更多时关掉上拉
 */
class AttendeeAdapterHelper(
    private val refreshLayout: TwinklingRefreshLayout,
    private val adapter: MultiItemTypeAdapter<MeetingUserStatusModel>
) {

    interface LoadMoreListener {
        fun onLoadMore()
    }

    /**
     * Holds the diff between applyDiff and dispatchUpdates; null means no update is pending.
     */
    private var diffResult: DiffUtil.DiffResult? = null
    private var emptyView: View? = null

    init {
        refreshLayout.setEnableRefresh(false)
    }

    fun setLoadMoreListener(listener: LoadMoreListener) {
        setOnLoadMore { listener.onLoadMore() }
    }

    fun setOnLoadMore(onLoadMore: () -> Unit) {
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                onLoadMore()
            }
        })
    }

    fun setEmptyView(view: View?) {
        emptyView = view
    }

    /**
     * 换上新列表并记下它的差异结果，随后由 dispatchUpdates 通知 Adapter
     */
    fun applyDiff(diffResult: DiffUtil.DiffResult, users: List<MeetingUserStatusModel>, hadMore: Boolean) {
        this.diffResult = diffResult
        adapter.datas.clear()
        adapter.datas.addAll(users)
        refreshLayout.finishLoadmore()
        // With hadMore false the pull-up gesture is disabled, so onLoadMore cannot fire again
        // until a later page enables it.
        refreshLayout.setEnableLoadmore(hadMore)
        emptyView?.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
    }

    fun updateData(diffResult: DiffUtil.DiffResult, users: List<MeetingUserStatusModel>, hadMore: Boolean) {
        applyDiff(diffResult, users, hadMore)
    }

    fun dispatchUpdates() {
        diffResult?.dispatchUpdatesTo(adapter)
        diffResult = null
    }

    fun refresh() {
        dispatchUpdates()
    }

    /**
     * 整表刷新，不用差异结果
     */
    fun notifyDataChanged() {
        diffResult = null
        adapter.notifyDataSetChanged()
    }
}
