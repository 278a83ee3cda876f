/*
 * Builds the portrait overlay of a live meeting from the activity's MeetingViewModel: a top bar, a
 * horizontal strip of guests on the mike, comments, comment input and a More button. Both lists
 * are owned by the fragment, filled in by observers and read directly by their adapters. Comments
 * pass from the view model through CommentDiffProcessor, which returns the new list with its
 * DiffResult. The processor is released when the view is destroyed.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.common.util.hideKeyboard
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.CommentCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.attendee.action.SingleAttendeeActionDialogFragment
import com.zennoria.meeting.call.ui.main.live.comment.CommentAdapter
import com.zennoria.meeting.call.ui.main.live.comment.CommentDiffProcessor
import com.zennoria.meeting.call.ui.main.live.comment.UserNameSpan
import com.zennoria.meeting.call.ui.widget.CommentLayout
import com.zennoria.meeting.call.ui.widget.MeetingTopControlLayout

/**
 * - 直播竖屏控制层：顶部栏、连麦人、评论列表和评论输入、更多
 */
class LivePortraitControlFragment : Fragment() {

    /**
     * These lists are shared by reference with the adapters and change only inside the observers
     * below, so each refill must be followed by a notify.
     */
    private val comments = mutableListOf<CommentCtoModel>()
    private val conMikeUsers = mutableListOf<MeetingUserStatusModel>()
    private val diffProcessor = CommentDiffProcessor()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.meeting_fra_live_portrait_control, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = MeetingViewModel.get(activity)

        view.findViewById<MeetingTopControlLayout>(R.id.meeting_fra_live_portrait_control_top).apply {
            bind(viewModel, this@LivePortraitControlFragment, true)
            setLiveStyle()
        }

        //连麦人
        val conAdapter = LiveConAdapter(requireContext(), conMikeUsers)
        view.findViewById<RecyclerView>(R.id.meeting_fra_live_portrait_control_con).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = conAdapter
        }
        // Keeps only guests whose isConMike is true. No diff is computed for this strip, so it
        // reloads in full.
        viewModel.getVideoGuestsLiveData().observe(viewLifecycleOwner, Observer { list ->
            conMikeUsers.clear()
            conMikeUsers.addAll(list.filter { it.isConMike })
            conAdapter.notifyDataSetChanged()
        })

        //评论，主持人点名字可对该人操作
        val commentAdapter = CommentAdapter(requireContext(), comments, object : UserNameSpan.OnUserClickListener {
            override fun onUserClick(userStatus: MeetingUserStatusModel) {
                // The action dialog opens only when the current user is host and the tapped name
                // belongs to someone else. Taps by other attendees, or by the host on their own
                // name, do nothing.
                if (MeetingHelper.getInstance().isHost && !MeetingHelper.getInstance().isMe(userStatus.userId)) {
                    SingleAttendeeActionDialogFragment.newInstance(userStatus).show(childFragmentManager, "attendee_action")
                }
            }
        })
        val commentList = view.findViewById<RecyclerView>(R.id.meeting_fra_live_portrait_control_rv)
        commentList.layoutManager = LinearLayoutManager(context)
        commentList.adapter = commentAdapter
        // The list is swapped before the DiffResult is dispatched, so the adapter already reports
        // the new size when the update callbacks arrive. The list then scrolls to the last
        // comment; an empty list is skipped because the index would be -1.
        diffProcessor.observe { entity ->
            comments.clear()
            comments.addAll(entity.commentCtoModels)
            entity.diffResult.dispatchUpdatesTo(commentAdapter)
            if (comments.isNotEmpty()) {
                commentList.scrollToPosition(comments.size - 1)
            }
        }
        // Comment lists go to the processor, not to the adapter; the adapter changes only through
        // the processor's callback above.
        viewModel.meetingLiveData().comments.observe(viewLifecycleOwner, Observer { diffProcessor.submitModels(it) })

        //评论输入：点评论栏弹出键盘，完成时发出
        val editText = view.findViewById<EditText>(R.id.meeting_fra_live_portrait_control_et)
        view.findViewById<CommentLayout>(R.id.meeting_fra_live_portrait_control_comment)
            .bindViewModel(viewModel, this, editText)
        // Only Send and Done are handled. Blank or whitespace-only text is not sent, but the field
        // is cleared and the keyboard hidden either way. Returning true consumes the action; other
        // actions return false.
        editText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                val text = v.text.toString().trim()
                if (text.isNotEmpty()) {
                    viewModel.commentHelper().sendComment(text)
                }
                v.text = ""
                editText.hideKeyboard()
                true
            } else {
                false
            }
        }

        //更多
        ClickHelper.onClick(view.findViewById(R.id.meeting_fra_live_portrait_control_more)) {
            MoreDialogFragment.create().show(childFragmentManager, MoreDialogFragment.logTag)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The processor's callback holds this view's adapter and list, so it is released together
        // with the view.
        diffProcessor.release()
    }

    companion object companion {
        fun newInstance() = LivePortraitControlFragment()
    }
}
