/*
 * Shows the room's muted participants and a mute-all switch, passes user actions to
 * MuteUserViewModel and mirrors its LiveData back into the views. setupViews wires the clicks,
 * attaches the adapter to the shared mutedUsers list and registers the observers before it asks
 * for the load. The full-list observer replaces the list wholesale, while the removal observer
 * drops a single entry by user id after an unmute succeeds. Both observers refresh the visibility
 * of the muted-list item.
 */
package com.zennoria.meeting.call.ui.main.live.mute

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity
import com.zennoria.meeting.call.ui.widget.MeetingItemLayout

/**
 * 禁言名单界面。
 */
class MuteUserActivity : ChildMeetingActivity<MuteUserViewModel>() {

    /**
     * The activity owns this list and shares it by reference with BannedAdapter. It must be
     * changed in place and never reassigned, or the adapter would keep showing the old list.
     */
    val mutedUsers = mutableListOf<MeetingUserStatusModel>()

    override fun getViewModelClass() = MuteUserViewModel::class.java

    override fun getContentLayoutRes() = MeetingResources.LayoutRes.meeting_dialog_vs_ban

    override fun getTitleRes() = MeetingResources.StringRes.meeting_live_set_ban

    override fun setupViews() {
        ClickHelper.onClick(findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_ban_mute)) {
            viewModel.toggleMuteAll()
        }
        val adapter = BannedAdapter(this, mutedUsers,object :BannedAdapter.OnUnmuteClickListener{
            override fun onUnmuteClick(statusModel: MeetingUserStatusModel) {
                // This only sends the unmute request. The row is removed later, when the view
                // model publishes the user id after the server call succeeds.
                viewModel.setUserMuted(statusModel.userId,false)
            }
        })
        findViewById<RecyclerView>(MeetingResources.IdRes.meeting_dialog_vs_ban_rv).adapter = adapter
        viewModel.mutedUsersLiveData.observeCallback(this) {
            mutedUsers.clear()
            mutedUsers.addAll(it)
            adapter.notifyDataSetChanged()
            updateMutedVisibility()
        }
        // An id that is not in the list, for example because a reload already dropped it, is
        // ignored.
        viewModel.removedUserIdLiveData.observeCallback(this) { userId ->
            val model = mutedUsers.firstOrNull { it.userId == userId }
            if (model != null) {
                // The position is taken before removal so that notifyItemRemoved targets the right
                // row. For example, removing the second of three users notifies position 1.
                val position = mutedUsers.indexOf(model)
                mutedUsers.removeAt(position)
                adapter.notifyItemRemoved(position)
                updateMutedVisibility()
            }
        }
        viewModel.muteAllLiveData.observeCallback(this) {
            findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_ban_mute).setSwitchCheck(it)
        }
        // This is called after the observers are registered so that the loaded list reaches them.
        viewModel.loadMutedUsers()
    }

    private fun updateMutedVisibility() {
        // INVISIBLE keeps the item's layout space, so the screen does not shift when the list
        // becomes empty.
        findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_ban_muted).visibility = if (mutedUsers.isEmpty()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    companion object {

        fun start(activity: Activity) {
            val intent = Intent(activity, MuteUserActivity::class.java)
            activity.startActivity(intent)
        }

    }

}
