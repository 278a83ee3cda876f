/*
 * Backs a meeting's attendee screen by loading online users (connected-mic users, mic applicants
 * and joined users) and offline users in pages of 30. It passes each list to OnlineAttendeeData or
 * OfflineDataHelper, whose callbacks publish pages into LiveData for the UI. Live changes come in
 * two ways: mic events through a MeetingEventControl handler, and ShareManager events through an
 * Otto listener on the EventBus. Inviting takes two steps: refreshUuid requests local data under a
 * fresh token, and inviteLocalMembers acts only on a LocalMainDataEvent that carries that token.
 * onCleared releases both helpers and unregisters the listener.
 */
package com.zennoria.meeting.call.ui.attendee

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import com.d.isCurrentUser
import com.squareup.otto.Subscribe
import com.melvenix.android.util.EventBus
import com.melvenix.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.YzjServices
import com.galvonex.log.Logger
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.ToastResponseListener
import com.galvonex.service.ISelectorService
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.control.MeetingEventControl
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.helper.AttendeeCursor
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.request.MeetingUserStatusListModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionViewModel
import com.zennoria.meeting.call.ui.attendee.offline.OfflineDataHelper
import com.zennoria.meeting.call.ui.attendee.online.OnlineAttendeeData
import com.zennoria.meeting.call.ui.child.ChildMeetingPersonViewModel
import com.zennoria.meeting.call.ui.main.MeetingCounter
import com.zennoria.meeting.call.ui.share.manager.ShareManager
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.UUID

class AttendeeViewModel(application: Application) : ChildMeetingPersonViewModel(application) {
    private val tag = "AttendeeViewModel"

    /**
     * Each page reaches these two values only through the DataCallback set on the matching helper
     * below.
     */
    val onlinePageData = ThreadMutableLiveData<AttendeePageData>()
    val offlinePageData = ThreadMutableLiveData<AttendeePageData>()
    val shareChangedFlag = ThreadMutableLiveData<Boolean>()
    /**
     * Follows MeetingCounter's count and is written with setValueIfChanged, so observers are not
     * notified again when the number is unchanged.
     */
    val conMikeCount = ThreadMutableLiveData<Int>()
    val offlineCount = ThreadMutableLiveData<Int>()

    val localMainDataEvent = ThreadMutableLiveData<ShareManager.LocalMainDataEvent>()

    private val socialAdapter by lazy {
        SocialViewModelAdapter(meetingCtoModel, titleLiveData)
    }
    private val actionViewModel: AttendeeActionViewModel by lazy {
        AttendeeActionViewModel(
            meetingCtoModel,
            titleLiveData,
            object : AttendeeActionViewModel.OnAttendeeKickedListener {
                // A kicked user is dropped from the online list, and the count goes down by one
                // locally without a reload; if the count has no value yet, it is left unset.
                override fun onAttendeeKicked(meetingUserStatusModel: MeetingUserStatusModel) {
                    onlineHelper.removeUser(meetingUserStatusModel)
                    conMikeCount.value?.let { conMikeCount.setValueIfChanged(it - 1) }
                }
            })
    }

    private val onlineHelper: OnlineAttendeeData by lazy {
        // The page size of 30 here and in OfflineDataHelper matches the 30 passed to joinUsers,
        // joinUsersRx and unjoinUsers.
        val dataSoruce = OnlineAttendeeData(meetingCtoModel, 30)
        dataSoruce.callback = (object : AttendeeDataSource.DataCallback {
            override fun onDataReady(attendeePageData: AttendeePageData) {
                onlinePageData.setValue(attendeePageData)
                Logger.d(
                    tag,
                    "online:" + attendeePageData.users.size.toString() + " "
                )
            }
        })
        dataSoruce
    }
    private val offlineHelper: OfflineDataHelper by lazy {
        val dataSoruce = OfflineDataHelper(meetingCtoModel, 30)
        dataSoruce.callback = (object : AttendeeDataSource.DataCallback {
            override fun onDataReady(attendeePageData: AttendeePageData) {
                offlinePageData.setValue(attendeePageData)
                Logger.d(
                    tag,
                    "offline:" + attendeePageData.users.size.toString() + " "
                )
            }

        })
        dataSoruce
    }
    /**
     * Each override first lets MeetingEventControl do its own handling and then patches only the
     * affected user in the online list, so no full reload is needed.
     */
    private val eventHandler by lazy {
        object : MeetingEventControl(roomId) {
            override fun onUserConMikeChanged(
                roomId: String,
                userId: String,
                sessionId: String,
                conMikeStatus: Int,
                applyStatus: Int,
                mute: Int,
                flag: Int
            ) {
                super.onUserConMikeChanged(
                    roomId,
                    userId,
                    sessionId,
                    conMikeStatus,
                    applyStatus,
                    mute,
                    flag
                )
                // Only this user's status fields change, which keeps paging and the rest of the
                // list intact.
                onlineHelper.updateStatusFields(userId, conMikeStatus, applyStatus, mute)
            }

            override fun onUserCancelApply(roomId: String, userId: String, sessionId: String) {
                super.onUserCancelApply(roomId, userId, sessionId)
                onlineHelper.setApplyMike(userId, false)
            }
        }
    }
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this listener
     * must be declared above init; otherwise it would still be null when registered.
     */
    private val shareEventListener = ShareEventListener()
    val adapter: SocialViewModelAdapter
        get() = socialAdapter
    val viewModel: AttendeeActionViewModel
        get() = this.actionViewModel

    init {
        // Reading eventHandler here forces its lazy creation, so mic events are handled from
        // construction on.
        addEventHandler(eventHandler)
        EventBus.getInstance().register(this.shareEventListener)
    }

    companion object {
        /**
         * A no-op consumer for the placeholder string that the zip in loadAttendees returns.
         */
        private fun ignoreResult(string: String) {

        }
    }

    /**
     * Holds the token of the latest refreshUuid call and is compared against incoming
     * LocalMainDataEvents.
     */
    private var uuid: String = ""

    override fun onCleared() {
        super.onCleared()
        onlineHelper.release()
        offlineHelper.release()
        // This unregister pairs with the register in init; without it the bus would keep the
        // listener, and through it this view model, alive.
        EventBus.getInstance().unregister(this.shareEventListener)
    }

    fun refreshUuid() {
        // Each request gets a new random token, so a reply to an earlier request fails the uuid
        // check in inviteLocalMembers.
        uuid = UUID.randomUUID().toString()
        ShareManager.requestLocalMainData(uuid)
    }

    fun inviteLocalMembers(event: ShareManager.LocalMainDataEvent, activity: Activity) {
        // TextUtils.equals also accepts null, so an event without a uuid is rejected rather than
        // throwing.
        if (!TextUtils.equals(uuid, event.uuid)) {
            return
        }
        // Ids already present in the local data are passed to the selector as exclusions and
        // filtered out again in the callback. The chain also drops null entries, people whose
        // wbUserId is null or empty, and the current user. personDetails!! throws if the selector
        // returns null.
        val filterUsers =
            event.users.map { it.userId }
        (YzjServices.getInstance().getService("selector") as ISelectorService).selectPerson(
            activity,
            filterUsers
        ) { personDetails ->
            val list = personDetails!!.filterNotNull()
                .filter { !it.wbUserId.isNullOrEmpty() && !it.wbUserId.isCurrentUser() }
                .filter { !filterUsers.contains(it.wbUserId) }
            addAttendees(list)
        }
    }

    /**
     * Builds two parallel lists, one of ids for the invite request and one of status models. On
     * success it sets finishLiveData and hands the statuses and the current time to
     * ShareManager.postLocalInvite.
     */
    private fun addAttendees(list: List<PersonDetail>) {
        val userIds = ArrayList<String>()
        val statuses = ArrayList<MeetingUserStatusModel>()
        list.forEach {
            userIds.add(it.wbUserId)
            statuses.add(MeetingUserStatusModel.generate(it.wbUserId, it))
        }
        MeetingRequestApi.invite(meetingCtoModel.roomId, userIds, object : ToastResponseListener<String>() {
            protected override fun onSuccess(string: String) {
                super.onSuccess(string)
                finishLiveData.value = true
                ShareManager.postLocalInvite(statuses, System.currentTimeMillis())
            }
        })
    }

    private inner class ShareEventListener {

        @Subscribe
        fun onEvent(event: ShareManager.ShareChangedEvent) {
            shareChangedFlag.setValue(true)
        }

        @Subscribe
        fun onEvent(event: ShareManager.ActiveApplyEvent) {
            // A user who applies actively is updated in place in the online list.
            onlineHelper.updateUser(event.meetingUserStatusModel)
        }

        @Subscribe
        fun onEvent(event: ShareManager.LocalInviteEvent) {
            // Locally invited users go into the offline list with the time they were invited.
            offlineHelper.inviteAttendees(event.users, event.inviteTime)
        }

        @Subscribe
        fun onEvent(event: ShareManager.LocalMainDataEvent) {
            this@AttendeeViewModel.localMainDataEvent.setValue(event)
        }
    }

    /**
     * A user is re-invited by id, and only a successful response triggers the ShareManager
     * notification in ShareAddCallback.
     */
    fun removeAttendee(meetingUserStatusModel: MeetingUserStatusModel) {
        MeetingRequestApi.reInvite(
            roomId,
            meetingUserStatusModel.userId,
            ShareAddCallback(meetingUserStatusModel)
        )
    }

    /**
     * A nested class, not an inner one, so it keeps only the user model and no reference to the
     * view model.
     */
    class ShareAddCallback(private val meetingUserStatusModel: MeetingUserStatusModel) :
        ToastResponseListener<String>() {
        protected override fun onSuccess(string: String) {
            super.onSuccess(string)
            val model = meetingUserStatusModel.clone()
            ShareManager.notifyReInvite(model)
        }
    }


    fun muteAll() {
        MeetingRequestApi.muteAll(roomId, object : ToastResponseListener<String>() {

            protected override fun onSuccess(string: String) {
                super.onSuccess(string)
                // On success the localized mute-all text is posted through titleLiveData; failures
                // are left to ToastResponseListener.
                titleLiveData.setValue(ResourceUtils.getString(R.string.meeting_toast_mute_all))
            }
        })
    }

    fun loadAttendees() {
        // Shows the cached count at once, before the three requests finish.
        conMikeCount.setValueIfChanged(MeetingCounter.getInstance().getCount())

        // Only the host fetches mic applicants (up to 500). Everyone else gets an empty list
        // model, so the zip still has three sources.
        val mikeUsersStatusSingle = if (meetingCtoModel.isMyHostMode) MeetingRequestApi.applyMikeUsers(
            roomId,
            500
        )
        else Observable.just(MeetingUserStatusListModel())
        val mikeUsersSingle = MeetingRequestApi.mikeUsersStatusRx(roomId)
        val userJoinSingle = MeetingRequestApi.joinUsers(roomId, 30)
        // zip emits once all three sources have emitted, and an error in any of them goes only to
        // the error consumer. The order matters: total, then mic list, then count, so the count is
        // read after the updates. Users are synced with flag true for the two mic lists and false
        // for joined users. The host model is then built from the person cache, all lists go to
        // onlineHelper, and an empty string is returned as the result.
        Observable.zip(mikeUsersSingle, mikeUsersStatusSingle, userJoinSingle) { conMikeListModel, applyMikeListModel
            , onlineListModel->
            Logger.d("zip", ": " + Thread.currentThread().name)
            MeetingCounter.getInstance()
                .setTotal(onlineListModel.total)
            MeetingHelper.getInstance().updateConMikeList(conMikeListModel)
            conMikeCount.setValueIfChanged(MeetingCounter.getInstance().getCount())
            syncHelper.syncUsers(conMikeListModel.list, true)
            syncHelper.syncUsers(applyMikeListModel.list, true)
            syncHelper.syncUsers(onlineListModel.list, false)
            val hostModel =
                MeetingUserStatusModel.generate(
                    meetingCtoModel.hostUserId,
                    syncHelper.getPersonCache().getPerson(meetingCtoModel.hostUserId)
                )
            onlineHelper
                .updateAllLists(
                    applyMikeListModel.list,
                    conMikeListModel.list,
                    onlineListModel.list,
                    hostModel
                )
            ""
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ string ->
            ignoreResult(
                string
            )
        }, { e ->
            Logger.d(tag, "loadAttendees error: ${e.message}")
        })
    }

    fun loadMoreOnline() {
        // No request is made when the helper reports no more pages or has no cursor.
        if (onlineHelper.isHadMore) {
            onlineHelper.cursor?.run {
                // The next page starts after the cursor's lastId and lastJoinTime. Its users are
                // cached before being appended to the online list.
                MeetingRequestApi.joinUsersRx(roomId, this.lastId, this.lastJoinTime, 30)
                    .subscribe({ model ->
                        MeetingCounter.getInstance()
                            .setTotal(model.total)
                        conMikeCount.setValueIfChanged(MeetingCounter.getInstance().getCount())
                        syncHelper.cacheUsers(model.list)
                        onlineHelper.updateOnlineList(model.list)
                    }, { e ->
                        Logger.d(tag, "loadMoreOnline error: ${e.message}")
                    })
            }
        }
    }

    fun reloadOffline() {
        // Resets the count and starts again from a fresh AttendeeCursor, that is, from the first
        // page.
        offlineCount.setValueIfChanged(0)
        loadOfflinePage(AttendeeCursor())
    }

    fun loadMoreOffline() {
        // A null cursor means there is nothing to load, and the call does nothing.
        offlineHelper.cursor?.run {
            loadOfflinePage(this)
        }
    }

    /**
     * Each page refreshes offlineCount from the server total and caches its users before handing
     * them to offlineHelper; an error is only logged.
     */
    fun loadOfflinePage(pageData: AttendeeCursor) {
        MeetingRequestApi.unjoinUsers(roomId, pageData.lastId, pageData.lastJoinTime, 30)
            .subscribe({
                Logger.d("askOfflineData", ": " + Thread.currentThread().name)
                offlineCount.setValueIfChanged(it.total)
                syncHelper.cacheUsers(it.list)
                offlineHelper.setOfflineList(it.list)
            }, { e ->
                Logger.d(tag, "loadOfflinePage error: ${e.message}")
            })
    }
}
