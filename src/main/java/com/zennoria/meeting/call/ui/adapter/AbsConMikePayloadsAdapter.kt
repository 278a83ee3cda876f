/*
 * Binds conference participants to list rows. A full bind either renders the participant's video
 * into a container or hides it and loads the avatar. A bind with Bundle payloads only refreshes
 * the calling state and volume. Subclasses supply the view ids and the avatar loader, and the
 * views for the optional calling and placeholder ids are treated as nullable and skipped when
 * absent. The video container's tag holds the uid being rendered, so repeated full binds for the
 * same person skip rendering again.
 */
package com.zennoria.meeting.call.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.widget.SmallMeetingVolumeView
import com.zennoria.meeting.call.ui.widget.VideoViewContainer

/**
 * 连麦人列表的基类：开着摄像头的人渲染视频，否则显示头像；带 Bundle payload 的刷新交给 convertWithPayload
 */
abstract class AbsConMikePayloadsAdapter(context: Context?, layoutId: Int, datas: List<MeetingUserStatusModel>) :
    CommonAdapter<MeetingUserStatusModel>(context, layoutId, datas) {

    companion object {
        /**
         * 标记某一类局部刷新的 payload，key 即刷新的类别
         */
        fun createPayload(key: String): Bundle {
            // Each payload carries one true flag. onBindViewHolder merges several of them, so a
            // subclass can test which keys are present.
            return Bundle().apply { putBoolean(key, true) }
        }
    }

    abstract fun getVvcViewId(): Int

    abstract fun getAvatarViewId(): Int

    abstract fun getDebugViewId(): Int

    abstract fun getMvvViewId(): Int

    /**
     * 呼叫中的提示，0 为没有
     */
    open fun getCallingViewId(): Int = 0

    /**
     * 没有视频时显示的占位，0 为没有
     */
    open fun getNoneViewId(): Int = 0

    abstract fun loadAvatar(ivAvatar: ImageView, imgUrl: String)

    open fun isCurrentUser(holder: ViewHolder, status: MeetingUserStatusModel): Boolean {
        // The result is passed to renderVideo as its last argument.
        return MeetingHelper.getInstance().isMe(status.uid)
    }

    /**
     * 可选中时，主画面上的人条目处于选中态
     */
    open fun isSelectable(): Boolean = true

    override fun convert(holder: ViewHolder, status: MeetingUserStatusModel, position: Int) {
        val vvc = holder.getView<VideoViewContainer>(getVvcViewId())
        val avatar = holder.getView<ImageView>(getAvatarViewId())
        if (status.isShowVideoView) {
            // tag 记着正在渲染的 uid，换人时先关掉旧画面
            if (vvc.tag != status.uid) {
                vvc.close()
                MeetingHelper.getInstance().renderController.renderVideo(
                    vvc.createSurfaceView(false), status.uid, 1, isCurrentUser(holder, status))
                vvc.tag = status.uid
            }
            vvc.visibility = View.VISIBLE
            avatar.visibility = View.INVISIBLE
        } else {
            // Clearing the tag makes the uid check fail when video returns, so rendering starts
            // afresh instead of reusing a closed container.
            vvc.close()
            vvc.tag = null
            vvc.visibility = View.INVISIBLE
            avatar.visibility = View.VISIBLE
            loadAvatar(avatar, status.personAvatar ?: "")
        }
        // The placeholder mirrors the video: it is gone while video shows and visible otherwise.
        holder.getView<View?>(getNoneViewId())?.visibility = if (status.isShowVideoView) View.GONE else View.VISIBLE
        holder.getView<View>(getDebugViewId()).visibility = View.GONE
        if (isSelectable()) {
            // This is set only when selectable. Otherwise a recycled row keeps whatever selected
            // state it had.
            holder.convertView.isSelected = status.uid == MeetingHelper.getInstance().mainScreenUid
        }
        // Full binds also run the partial refresh, so the calling state and volume are current
        // either way.
        updateState(holder, status)
    }

    /**
     * 局部刷新只更新音量和呼叫状态，不重新渲染视频
     */
    open fun convertWithPayload(holder: ViewHolder, status: MeetingUserStatusModel, position: Int, payload: Bundle) {
        updateState(holder, status)
    }

    private fun updateState(holder: ViewHolder, status: MeetingUserStatusModel) {
        holder.getView<View?>(getCallingViewId())?.visibility = if (status.isCalling) View.VISIBLE else View.GONE
        // The volume is read from the render controller's shared volume map on every refresh.
        holder.getView<SmallMeetingVolumeView>(getMvvViewId())
            .updateVolume(status, false, MeetingHelper.getInstance().renderController.volumeMap)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, this falls back to the base class's full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // 合并的多次刷新：各 Bundle 的 key 并到一起
        val payload = Bundle()
        // Non-Bundle payloads are ignored. For example, payloads {A} and {B} merge into one Bundle
        // with A and B. A list holding only non-Bundle items still calls convertWithPayload, with
        // an empty Bundle.
        payloads.forEach { if (it is Bundle) payload.putAll(it) }
        convertWithPayload(holder, mDatas[position], position, payload)
    }
}
