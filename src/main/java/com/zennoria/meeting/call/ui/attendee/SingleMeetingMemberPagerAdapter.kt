/*
 * Supplies the two attendee pages, online at position 0 and offline at position 1, both created
 * once in init. Each getItem call returns the stored instance, so the manager always receives
 * those same fragments.
 */
package com.zennoria.meeting.call.ui.attendee

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melvenix.android.util.ResourceUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.attendee.offline.SingleOfflineAttendeeFragment
import com.zennoria.meeting.call.ui.attendee.online.SingleOnlineAttendeeFragment

/**
 * 描述：参会人分页
 *
 */
internal class SingleMeetingMemberPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    /**
     * The order here fixes the tab order that NoLiveAttendeeActivity relies on when it updates
     * tabs 0 and 1.
     */
    private val fragments = mutableListOf<Fragment>()

    init {
        fragments.add(SingleOnlineAttendeeFragment.createInstance())
        fragments.add(SingleOfflineAttendeeFragment.createInstance())
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Any position other than 0 gets the uncommitted title; counts show 0 until the activity sets them.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return ResourceUtils.getFormatString(
            if (position == 0) R.string.meeting_attendee_joined else R.string.meeting_attendee_uncommitted, 0
        )
    }
}
