/*
 * Shows a pill-shaped comment bar: tapping it starts a comment and raises the keyboard on an
 * EditText that the caller owns, and its like button sends a like. bindViewModel sends both clicks
 * to MeetingViewModel and subscribes to the comment mute state. Each update of that state runs
 * updateMuteState, which swaps the like button and hint for a muted notice. The bar does nothing
 * on tap until bindViewModel has been called.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.flyco.roundview.RoundRelativeLayout
import com.galvonex.common.ui.widget.RoundImageView
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.MeetingViewModel

class CommentLayout(context: Context, attrs: AttributeSet?) :
    RoundRelativeLayout(context, attrs) {

    init {
        // The radius is half the height, so the ends stay fully round at any height.
        delegate.setIsRadiusHalfHeight(true)
        delegate.backgroundColor = ContextCompat.getColor(context, R.color.fcu3_70)

        // Inflating with this as the root attaches the comment views directly to this layout,
        // which every findViewById below depends on.
        View.inflate(context, R.layout.meeting_ly_comment, this)
    }

    fun bindViewModel(viewModel: MeetingViewModel, owner: LifecycleOwner, editText: EditText) {
        ClickHelper.onClick(findViewById<RoundImageView>(R.id.meeting_ly_comment_like)) { onLikeClicked(viewModel) }
        ClickHelper.onClick(this) { onCommentClicked(viewModel, editText) }
        // The observer is tied to owner, so mute updates stop reaching the bar once owner is
        // destroyed.
        viewModel.commentMuteState().observe(owner, androidx.lifecycle.Observer { updateMuteState(it) })
    }

    private fun onLikeClicked(viewModel: MeetingViewModel) {
        viewModel.commentHelper().sendLike()
    }

    private fun onCommentClicked(viewModel: MeetingViewModel, editText: EditText) {
        // The ViewModel is told first, then the keyboard opens on the passed EditText rather than
        // on this bar.
        viewModel.startComment()
        KeyboardUtils.showSoftInput(editText)
    }

    /**
     * 2：被禁言，1：全员禁言，其他：可评论
     */
    private fun updateMuteState(state: Int?) {
        // A null state, like any value besides 1 and 2, takes the else branch and restores the
        // normal bar. Clearing isClickable in the muted branches stops the bar from acting on
        // taps, and the else branch turns it back on.
        when (state) {
            2 -> {
                findViewById<RoundImageView>(R.id.meeting_ly_comment_like).visibility = View.GONE
                findViewById<TextView>(R.id.meeting_ly_comment_hint).visibility = View.GONE
                findViewById<TextView>(R.id.meeting_ly_comment_muted).visibility = View.VISIBLE
                findViewById<TextView>(R.id.meeting_ly_comment_muted).setText(R.string.meeting_be_muted)
                isClickable = false
            }
            1 -> {
                findViewById<RoundImageView>(R.id.meeting_ly_comment_like).visibility = View.GONE
                findViewById<TextView>(R.id.meeting_ly_comment_hint).visibility = View.GONE
                findViewById<TextView>(R.id.meeting_ly_comment_muted).visibility = View.VISIBLE
                findViewById<TextView>(R.id.meeting_ly_comment_muted).setText(
                    R.string.meeting_be_muted_all)
                isClickable = false
            }
            else -> {
                findViewById<RoundImageView>(R.id.meeting_ly_comment_like).visibility = View.VISIBLE
                findViewById<TextView>(R.id.meeting_ly_comment_hint).visibility = View.VISIBLE
                findViewById<TextView>(R.id.meeting_ly_comment_muted).visibility = View.GONE
                isClickable = true
            }
        }
    }
}
