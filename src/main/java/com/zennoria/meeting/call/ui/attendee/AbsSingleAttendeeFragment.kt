/*
 * Base fragment for one attendee list page. It inflates the shared attendee layout, attaches the
 * adapter a subclass builds to the RecyclerView, and registers itself as load-more listener on a
 * helper that wraps the refresh layout and that same adapter. The lazy view properties call
 * requireView(), so they may only be read once a view exists; onViewCreated is where they are
 * first read. The invite button shown depends on the meeting type and host role, and either one
 * passes the subclass's shouldLoadAll() to the view model's adapter.
 */
package com.zennoria.meeting.call.ui.attendee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.AttendeeAdapterHelper
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.widget.PressAlphaRoundTextView

/**
 * 描述：参会人列表页基类
 *
 */
abstract class AbsSingleAttendeeFragment : Fragment(),
    AttendeeAdapterHelper.LoadMoreListener {

    /**
     * Kotlin's lazy keeps the first lookup, so this stays bound to the view found on first access
     * for the life of the fragment instance.
     */
    protected val tvAction: PressAlphaRoundTextView by lazy {
        requireView().findViewById<PressAlphaRoundTextView>(R.id.meeting_fra_attendee_action)
    }

    /**
     * Built from the host activity rather than the fragment, through
     * ChildMeetingViewModel.createViewModel.
     */
    protected val attendeeViewModel by lazy {
        ChildMeetingViewModel.createViewModel(activity!!, AttendeeViewModel::class.java)
    }

    /**
     * createUserAdapter runs once, on first access; this one instance feeds both the RecyclerView
     * and loadMoreAssist.
     */
    private val userAdapter by lazy {
        createUserAdapter()
    }

    /**
     * Wraps the refresh layout together with the list adapter; it is first read in onViewCreated,
     * after the view exists.
     */
    protected val loadMoreAssist by lazy {
        AttendeeAdapterHelper(
            requireView().findViewById<TwinklingRefreshLayout>(R.id.meeting_fra_attendee_twink),
            userAdapter!!
        )
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meeting_fra_attendee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.meeting_fra_attendee_rv).apply {
            adapter = userAdapter
        }

        // The load-more callbacks come from AttendeeAdapterHelper.LoadMoreListener, which
        // subclasses implement.
        loadMoreAssist.setLoadMoreListener(this)

        // Only a host in a non-live meeting gets the action button and the main invite button; a
        // host in a live meeting, or any non-host, gets the single invite button instead.
        if (!attendeeViewModel.meetingCtoModel.isLiveMeeting() && MeetingHelper.getInstance().isHost()) {
            tvAction.visibility = View.VISIBLE
            requireView().findViewById<PressAlphaRoundTextView>(R.id.meeting_fra_attendee_invite).visibility =
                View.VISIBLE
            requireView().findViewById<PressAlphaRoundTextView>(R.id.meeting_fra_attendee_invite_single).visibility =
                View.GONE
            ClickHelper.setClick(requireView().findViewById<PressAlphaRoundTextView>(R.id.meeting_fra_attendee_invite)) {
                // shouldLoadAll() is read at click time, not when the listener is set.
                attendeeViewModel.adapter.updateInviteDialogType(shouldLoadAll())
            }
        } else {
            tvAction.visibility = View.GONE
            requireView().findViewById<PressAlphaRoundTextView>(R.id.meeting_fra_attendee_invite).visibility =
                View.GONE
            requireView().findViewById<PressAlphaRoundTextView>(R.id.meeting_fra_attendee_invite_single).visibility =
                View.VISIBLE
            ClickHelper.setClick(requireView().findViewById<PressAlphaRoundTextView>(R.id.meeting_fra_attendee_invite_single)) {
                attendeeViewModel.adapter.updateInviteDialogType(shouldLoadAll())
            }
        }
    }

    protected abstract fun createUserAdapter(): MultiItemTypeAdapter<MeetingUserStatusModel>

    /**
     * Answered by each subclass and passed to updateInviteDialogType on every invite click.
     */
    protected abstract fun shouldLoadAll(): Boolean
}
