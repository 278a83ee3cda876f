/*
 * A RecyclerView header that shows the guests on the mike in a grid sized to a given height. bind
 * stores that height, then observes the guest list and the volume map; each guest list is filtered
 * and resubmitted, which resets span count, item height and visibility. A tap hands the user and
 * its cell to FullVideoView, whose drag listener finds the cell to return to and makes it render
 * again.
 */
package com.zennoria.meeting.call.ui.main.video

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.adapter.AbsConMikePayloadsAdapter

/**
 * 视频会议列表头部：连麦人的画面。1 人占满，2 人上下各半，3、4 人两列两行；点一人全屏看
 */
class ConMikeHeader(activity: FragmentActivity, private val fullVideoView: FullVideoView) : RecyclerView(activity) {

    private val conMikeUsers = mutableListOf<MeetingUserStatusModel>()
    private val conMikeAdapter = MainConMikeAdapter(activity, conMikeUsers)
    private val gridLayoutManager = GridLayoutManager(activity, 1)
    private var headerHeight = 0

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutManager = gridLayoutManager
        adapter = conMikeAdapter
        conMikeAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                fullVideoView.showUser(conMikeUsers[position], view)
            }
        })
        fullVideoView.onDragListener = object : FullVideoView.DragListener {
            override fun findTargetView(meetingUserStatusModel: MeetingUserStatusModel): View? {
                // A user no longer in the list gives index -1, for which findViewByPosition finds
                // no view and returns null.
                return gridLayoutManager.findViewByPosition(conMikeUsers.indexOf(meetingUserStatusModel))
            }

            // 全屏时画面给了大视图，收起后清掉条目记着的 uid，让它重新渲染
            override fun onDragEnd(meetingUserStatusModel: MeetingUserStatusModel) {
                val position = conMikeUsers.indexOf(meetingUserStatusModel)
                if (position >= 0) {
                    gridLayoutManager.findViewByPosition(position)?.findViewById<View>(conMikeAdapter.getVvcViewId())?.tag = null
                    conMikeAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * headerHeight 为连麦画面可用的总高度
     */
    fun bind(viewModel: MeetingViewModel, owner: LifecycleOwner, headerHeight: Int) {
        this.headerHeight = headerHeight
        viewModel.getVideoGuestsLiveData().observe(owner, Observer { list ->
            submitUsers(list.filter { it.isConMike })
        })
        viewModel.meetingData.volumeMapData.observeCallback(owner) {
            // Each volume update notifies every cell with a volume payload instead of a plain
            // change.
            conMikeAdapter.notifyItemRangeChanged(0, conMikeUsers.size, AbsConMikePayloadsAdapter.createPayload("PAYLOAD_VOLUME"))
        }
    }

    private fun submitUsers(list: List<MeetingUserStatusModel>) {
        conMikeUsers.clear()
        conMikeUsers.addAll(list)
        // For example, 1 user gets one full-height cell, 2 users are stacked in one column at half
        // height, and 3 or 4 users fill two columns of half-height cells.
        gridLayoutManager.spanCount = if (conMikeUsers.size <= 2) 1 else 2
        // Integer division: a headerHeight of 601 gives cells of 300.
        conMikeAdapter.setItemHeight(if (conMikeUsers.size <= 1) headerHeight else headerHeight / 2)
        // An empty list hides the header with GONE, so it takes no space.
        visibility = if (conMikeUsers.isEmpty()) View.GONE else View.VISIBLE
        conMikeAdapter.notifyDataSetChanged()
    }
}
