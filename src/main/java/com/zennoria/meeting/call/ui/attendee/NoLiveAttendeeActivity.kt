/*
 * Attendee screen for non-live meetings. It shows a ViewPager with joined and uncommitted tabs,
 * rewrites the tab titles from conMikeCount and offlineCount, and forwards local share events to
 * inviteLocalMembers.
 */
package com.zennoria.meeting.call.ui.attendee

import android.app.Activity
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.melvenix.android.util.ResourceUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.share.manager.ShareManager

/**
 * 描述：非直播会议参会人
 *
 */
internal class NoLiveAttendeeActivity : BaseAttendeeActivity() {

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, NoLiveAttendeeActivity::class.java))
        }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.meeting_vs_nolive_attendee
    }

    override fun getTitleRes(): Int {
        return R.string.meeting_attendee
    }

    override fun setupViews() {
        super.setupViews()

        // The adapter must be set before setupWithViewPager so the TabLayout can build its tabs
        // from the adapter's page titles.
        findViewById<ViewPager>(R.id.meeting_dialog_member_vp).apply {
            adapter = SingleMeetingMemberPagerAdapter(supportFragmentManager)
        }

        findViewById<TabLayout>(R.id.meeting_dialog_member_tab).apply {
            // With autoRefresh set to true, the TabLayout rebuilds its tabs from getPageTitle
            // whenever the adapter changes, which puts back the zero-count titles until the next
            // count arrives.
            setupWithViewPager(this@NoLiveAttendeeActivity.findViewById(R.id.meeting_dialog_member_vp), true)
        }

        viewModel.conMikeCount.observeCallback(this) {
            updateJoinedTab(it)
        }
        viewModel.offlineCount.observeCallback(this) {
            updateUncommittedTab(it)
        }

        viewModel.localMainDataEvent.observeCallback(this) {
            handleShareItem(it)
        }
    }

    /**
     * Tab index 0 is the online page set up by SingleMeetingMemberPagerAdapter; the ?. skips the
     * update if that tab is missing.
     */
    private fun updateJoinedTab(it: Int) {
        findViewById<TabLayout>(R.id.meeting_dialog_member_tab).getTabAt(0)
            ?.text = ResourceUtils.getFormatString(
            R.string.meeting_attendee_joined, it
        )
    }

    /**
     * Tab index 1 is the offline page.
     */
    private fun updateUncommittedTab(it: Int) {
        findViewById<TabLayout>(R.id.meeting_dialog_member_tab).getTabAt(1)
            ?.text = ResourceUtils.getFormatString(
            R.string.meeting_attendee_uncommitted, it
        )
    }

    /**
     * This activity is passed along with the event to inviteLocalMembers.
     */
    private fun handleShareItem(event: ShareManager.LocalMainDataEvent) {
        viewModel.inviteLocalMembers(event, this)
    }
}
