/*
 * Renders each comment row as one styled TextView. Notices (type -1) and join/leave messages (type
 * -2) are shown as plain colored text. Other rows are built as a SpannableStringBuilder from an
 * optional host badge, a clickable name via UserNameSpan, and then either the message or a like
 * text followed by a tinted like icon. The badge and like-icon spans are created lazily once and
 * shared by every row, and the click movement method is installed once per holder so the name
 * spans receive taps.
 */
package com.zennoria.meeting.call.ui.main.live.comment

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.DynamicDrawableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melvenix.android.util.AlignedImageSpan
import com.melvenix.android.util.ResourceUtils
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.CommentCtoModel
import com.zennoria.meeting.call.ui.main.live.comment.UserNameSpan.OnUserClickListener

class CommentAdapter(
    context: Context,
    datas: List<CommentCtoModel>,
    private val onClickListener: OnUserClickListener
) : CommonAdapter<CommentCtoModel>(context, MeetingResources.LayoutRes.meeting_item_comment, datas) {

    private val spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    private val separator = " "
    /**
     * One span instance serves every host row; the badge drawable is bounded to 48dp by 16dp.
     */
    private val hostImageSpan by lazy {
        AlignedImageSpan(ContextCompat.getDrawable(context, MeetingResources.MipmapRes.meeting_icon_host)!!.apply {
            setBounds(0,
                0,
                context.resources.getDimension(MeetingResources.Dimen.meeting_dp_48).toInt(),
                context.resources.getDimension(MeetingResources.Dimen.meeting_dp_16).toInt())
        }, DynamicDrawableSpan.ALIGN_BASELINE)
    }
    /**
     * The like icon is a 16dp square tinted with the meeting yellow color.
     */
    private val likeImageSpan by lazy {
        AlignedImageSpan(ContextCompat.getDrawable(context, MeetingResources.DrawableRes.like_surface)!!.apply {
            setBounds(0,
                0,
                context.resources.getDimension(MeetingResources.Dimen.meeting_dp_16).toInt(),
                context.resources.getDimension(MeetingResources.Dimen.meeting_dp_16).toInt())
            setTint(ContextCompat.getColor(context, MeetingResources.Color2.meeting_yellow))
        }, DynamicDrawableSpan.ALIGN_BASELINE)
    }
    private val likeMsg by lazy {
        ResourceUtils.getString(MeetingResources.StringRes.meeting_live_msg_like)
    }

    override fun onViewHolderCreated(holder: ViewHolder, view: View) {
        // Installed once per created holder; without LinkMovementMethod the UserNameSpan clicks
        // would never fire.
        super.onViewHolderCreated(holder, view)
        (holder.getView(MeetingResources.IdRes.meeting_item_comment_tv) as TextView).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun convert(holder: ViewHolder, commentData: CommentCtoModel, position: Int) {
        when {
            commentData.type == -1 -> {
                holder.setText(MeetingResources.IdRes.meeting_item_comment_tv, commentData.noNullMsg)
                    .setTextColorRes(MeetingResources.IdRes.meeting_item_comment_tv, MeetingResources.Color2.meeting_theme)
                return
            }
            commentData.type == -2 -> {
                holder.setText(MeetingResources.IdRes.meeting_item_comment_tv, commentData.noNullMsg)
                    .setTextColorRes(MeetingResources.IdRes.meeting_item_comment_tv, MeetingResources.Color2.white_70)
                return
            }
            else -> holder.setTextColorRes(MeetingResources.IdRes.meeting_item_comment_tv, MeetingResources.Color2.white)
        }

        val meetingUserStatusModel = commentData.meetingUserStatusModel ?: return
        val builder = SpannableStringBuilder()
        if (MeetingHelper.getInstance().isHost(meetingUserStatusModel.userId)) {
            // A placeholder character that the badge image replaces; the builder is empty here, so
            // the span covers index 0 to 1.
            builder.append("0").setSpan(hostImageSpan, 0, 1, spanFlags)
            builder.append(separator)
        }
        (meetingUserStatusModel.personName).let {
            builder.append(it)
            // Covers only the name just appended: with a host badge and separator (length 2) and a
            // name "Ann", the span runs from 2 to 5.
            builder.setSpan(UserNameSpan(context, meetingUserStatusModel, onClickListener),
                builder.length - it.length,
                builder.length,
                spanFlags)
        }
        builder.append(separator)

        if (commentData.type == 1) {
            builder.append(commentData.getDefaultMsg(likeMsg)).append(separator)
            // The appended "0" is the last character, so the like icon span covers length-1 to
            // length.
            builder.append("0").setSpan(likeImageSpan, builder.length - 1, builder.length, spanFlags)
        } else {
            builder.append(commentData.noNullMsg)
        }

        with(holder.getView(MeetingResources.IdRes.meeting_item_comment_tv) as TextView) {
            text = builder
        }
    }
}
