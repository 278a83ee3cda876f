/*
 * Collects live-meeting comments, notices and join/leave messages into one list and hands copies
 * of it to a listener. Every entry point passes its input through post. Then addCommentIfNew
 * filters by type and by existMsgId, and each successful add schedules a NotifyTask whose onNotify
 * delivers a snapshot. Comments, joins and leaves are dropped until setOnListChangedListener has
 * been called; notices are not gated.
 */
package com.zennoria.meeting.call.ui.main.live.comment

import com.melvenix.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.helper.BaseAttendeeHelper
import com.zennoria.meeting.call.request.CommentCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.listener.OnListChangedListener

class CommentDataHelper : BaseAttendeeHelper("CommentDataHelper") {

    private var changeListener: OnListChangedListener<CommentCtoModel>? = null
    private var started = false
    private val seenMsgIds = LinkedHashSet<String>()
    private val comments = ArrayList<CommentCtoModel>()

    fun setOnListChangedListener(onListChangedListener: OnListChangedListener<CommentCtoModel>) {
        changeListener = onListChangedListener
        // Opens the gate checked by addComment, onUserJoined and onUserLeft.
        started = true
    }

    fun addNotice(notice: String) {
        post(notice) { s: String ->
            addCommentIfNew(CommentCtoModel(-1, s), true)
        }
    }

    fun addComment(commentCtoModel: CommentCtoModel, detail: PersonDetail?) {
        if (!started) {
            return
        }

        post(commentCtoModel) { model ->

            MeetingUserStatusModel.generate(commentCtoModel.userId, detail).apply {
                name = model.name
                model.meetingUserStatusModel = this
            }.let {
                addCommentIfNew(model, false)
            }
        }
    }

    /**
     * 通知有参会人进入会场
     */
    fun onUserJoined(meetingUserStatusModel: MeetingUserStatusModel) {
        if (!started) {
            return
        }
        post(meetingUserStatusModel) {
            addCommentIfNew(CommentCtoModel(-2,
                ResourceUtils.formatString(MeetingResources.StringRes.meeting_live_msg_join, it.personName),
                userId = it.userId,
                meetingUserStatusModel = it),
                true)
        }
    }

    /**
     * 通知有参会人退出会场
     */
    fun onUserLeft(meetingUserStatusModel: MeetingUserStatusModel) {
        if (!started) {
            return
        }
        post(meetingUserStatusModel) {
            addCommentIfNew(CommentCtoModel(-2,
                ResourceUtils.formatString(MeetingResources.StringRes.meeting_live_msg_leave, it.personName),
                userId = it.userId,
                meetingUserStatusModel = it),
                true)
        }
    }

    private fun addCommentIfNew(model: CommentCtoModel, force: Boolean) {
        // Forced entries skip the type check, while unforced ones pass only for type 0 or 1, so a
        // type 2 comment is dropped. LinkedHashSet.add returns false on a repeated existMsgId, so
        // a duplicate is never listed twice.
        if ((force || model.type == 0 || model.type == 1) && seenMsgIds.add(model.existMsgId)) {
            comments.add(model)
            notifyChanged()
        }
    }

    private fun notifyChanged() {
        schedule(NotifyTask())
    }

    override fun onNotify(forced: Boolean) {
        super.onNotify(forced)
        // Passes a copy so later additions do not change the list the listener already holds.
        changeListener?.onChanged(ArrayList(comments))
        finishNotify()
    }
}
