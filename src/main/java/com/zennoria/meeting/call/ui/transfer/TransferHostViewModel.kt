/*
 * Loads the members who can receive host rights and sends the host transfer requests.
 * loadAttendees waits for both the mic-user request and the first page of joined users, caches
 * them in syncHelper and feeds them to transferDataHelper. That helper's callback then posts each
 * page to pageLiveData. loadMoreUsers follows the helper's cursor to fetch more pages. All
 * subscriptions are kept in disposables and are disposed, together with the helper, in onCleared.
 */
package com.zennoria.meeting.call.ui.transfer

import android.annotation.SuppressLint
import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.log.Logger
import com.galvonex.meeting.common.request.StringRequest
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.request.MeetingStateCallback
import com.zennoria.meeting.call.request.MeetingUserStatusListModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDataSource
import com.zennoria.meeting.call.ui.attendee.AttendeePageData
import com.zennoria.meeting.call.ui.child.ChildMeetingPersonViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

class TransferHostViewModel(application: Application) : ChildMeetingPersonViewModel(application) {

    companion object {
        /**
         * Used both for the first joined-users request and for each later page, and also given to
         * the data helper.
         */
        private const val ATTENDEE_PAGE_SIZE = 30
    }

    private val tag = "TransferHostViewModel"

    private val disposables = CompositeDisposable()

    val pageLiveData = ThreadMutableLiveData<AttendeePageData>()

    private val transferDataHelper by lazy {
        TransferDataHelper(meetingCtoModel, ATTENDEE_PAGE_SIZE).apply {
            callback = (object : AttendeeDataSource.DataCallback {
                override fun onDataReady(attendeePageData: AttendeePageData) {
                    // combineAttendeeLists runs inside the zip function before observeOn, so this
                    // callback fires on whichever thread the last zipped request emits on.
                    pageLiveData.value = attendeePageData
                    Logger.d(tag, "transfer:${attendeePageData.users.size} ")
                }
            })
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        transferDataHelper.release()
    }

    /**
     * 转移主持人
     */
    fun transferToUser(userId: String, userName: String) {
        // HostChangeCallback records the new host locally once the server accepts the change.
        MeetingRequestApi.giveHost(
            roomId, userId,
            HostChangeCallback(
                userId,
                userName
            )
        )
    }

    /**
     * 退出会议同时转移主持人
     */
    fun transferHost(newHostId: String) {
        val roomId = MeetingHelper.getInstance().roomId
        MeetingRequestApi.transferHost(roomId, newHostId, TransferCompleteCallback())
    }

    /**
     * 加载与会人员
     */
    @SuppressLint("CheckResult")
    fun loadAttendees() {
        // zip waits until both requests have emitted. If either one fails, the error is only
        // logged and no page is posted.
        disposables.add(Observable.zip(
            MeetingRequestApi.mikeUsersStatusRx(roomId),
            MeetingRequestApi.joinUsers(roomId, ATTENDEE_PAGE_SIZE),
            BiFunction<MeetingUserStatusListModel, MeetingUserStatusListModel, String>
            { conMikeListModel, onlineListModel ->
                combineAttendeeLists(conMikeListModel, onlineListModel)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The zip emits an empty string and the list is delivered through
                // transferDataHelper's callback, so the result is discarded.
                ignoreResult(it)
            }, { e ->
                Logger.d(tag, "loadAttendees error: ${e.message}")
            }))
    }

    private fun combineAttendeeLists(
        conMikeListModel: MeetingUserStatusListModel,
        onlineListModel: MeetingUserStatusListModel
    ): String {
        // Mic-connected users are cached with the true flag and online users with the false flag.
        syncHelper.setMembers(conMikeListModel.list, true)
        // 缓存在线用户
        syncHelper.setMembers(onlineListModel.list, false)
        val detail =
            syncHelper.getPersonDetail(MeetingHelper.getInstance().hostUserId)
        // A model for the current host is built from the cached details, so the data helper can
        // leave the host out of both lists.
        val model =
            MeetingUserStatusModel.generate(MeetingHelper.getInstance().hostUserId, detail)
        transferDataHelper.updateAttendees(conMikeListModel.list, onlineListModel.list, model)
        return ""
    }

    /**
     * 请求更多的与会人员
     */
    @SuppressLint("CheckResult")
    fun loadMoreUsers() {
        // A request is made only when the helper reports more pages and holds a cursor. Otherwise
        // the call does nothing.
        if (transferDataHelper.isHadMore) {
            val cursor = transferDataHelper.cursor
            if (cursor != null) {
                // There is no observeOn here, so appendUsers runs on the thread the request emits
                // on.
                disposables.add(MeetingRequestApi.joinUsersRx(
                    roomId,
                    cursor.lastId,
                    cursor.lastJoinTime,
                    ATTENDEE_PAGE_SIZE
                )
                    .subscribe({ listModel ->
                        appendUsers(listModel)
                    }, { e ->
                        Logger.d(tag, "loadMoreUsers error: ${e.message}")
                    }))
            }
        }
    }

    /**
     * 接收分页数据并更新数据缓存源
     */
    private fun appendUsers(model: MeetingUserStatusListModel) {
        // New members are cached before being appended, so the cache holds everyone the list can
        // show.
        syncHelper.addMembers(model.list)
        transferDataHelper.updateOnline(model.list)
    }

    /**
     * 空函数处理
     */
    private fun ignoreResult(s: String) {
    }

    /**
     * 变更主持人回调
     */
    private class HostChangeCallback(
        private val userId: String,
        private val userName: String
    ) : MeetingStateCallback() {

        override fun onStateUpdated() {
            super.onStateUpdated()
            // Runs only after the base handling in super has finished.
            MeetingHelper.getInstance().changeHost(userId, userName)
        }

    }

    /**
     * 转移主持人后，退出会议
     */
    private class TransferCompleteCallback : StringRequest() {

        override fun onSuccess(s: String) {
            handleSuccess(s)
        }

        protected fun handleSuccess(s: String) {
            super.onSuccess(s)
            // After the transfer succeeds, the meeting state is reset and the operator from
            // getMeetingOperator(true) is destroyed, so the current user leaves the meeting.
            MeetingHelper.getInstance().resetState()
            MeetingHelper.getInstance().getMeetingOperator(true).destroy()
        }

    }


}
