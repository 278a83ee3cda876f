/*
 * Carries out the social actions of one meeting room, identified by meetingCtoModel.roomId: phone
 * and message notices, re-inviting, choosing the invite dialog, fetching share data and relating
 * groups. Each action sends one request through MeetingRequestApi and reports back by setting a
 * LiveData value. Short messages go to the caller-owned toastLiveData, while relate results, share
 * groups and invite types go to the three public fields that SocialDialogBinder observes. Relating
 * takes two requests: relateGroup asks for the remaining group quota and opens the group selector,
 * then openGroupSelector sends the picked ids and publishes the outcome. Invitee lists are
 * resolved into status models on an io thread and handed to ShareManager on the main thread.
 */
package com.zennoria.meeting.call.ui.social

import android.app.Activity
import android.content.Context
import com.melvenix.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.YzjServices
import com.galvonex.context.AppContextProvider
import com.galvonex.log.Logger
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.meeting.common.request.ToastResponseListener
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.service.ISelectorService
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.request.RelateGroupCtoModel
import com.zennoria.meeting.call.request.ReInviteCtoModel
import com.zennoria.meeting.call.request.ShareCtoModel
import com.zennoria.meeting.call.request.ShareGroupCtoModel
import com.zennoria.meeting.call.ui.main.MeetingCounter
import com.zennoria.meeting.call.ui.main.MeetingMemberManager
import com.zennoria.meeting.call.ui.share.invite.ShareManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.min

class SocialViewModelAdapter(
    private val meetingCtoModel: MeetingCtoModel,
    private val toastLiveData: ThreadMutableLiveData<String>
) {

    val relateResultLiveData = ThreadMutableLiveData<RelateGroupResult>()
    val shareGroupLiveData = ThreadMutableLiveData<ShareGroupCtoModel>()
    val inviteDialogTypeLiveData = ThreadMutableLiveData<InviteDialogType>()

    /**
     * Asks the server to send the room a voice notice; only a successful answer sets the phone-tip
     * toast.
     */
    fun notifyPhoneTip() {
        val roomId = meetingCtoModel.roomId
        MeetingRequestApi.voiceNotice(roomId,
            object : StringRequest() {
                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                    toastLiveData.value =
                        ResourceUtils.getString(R.string.meeting_toast_phone_tip)
                }
            })
    }

    fun notifyMsgTip() {
        val roomId = meetingCtoModel.roomId
        MeetingRequestApi.msgNotice(roomId,
            object : StringRequest() {
                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                    toastLiveData.value =
                        ResourceUtils.getString(R.string.meeting_toast_msg_tip)
                }
            })
    }

    /**
     * Re-invites the room's members; the returned id list, when not empty, goes through
     * addInvitees so the re-invited people reach ShareManager.
     */
    fun reInviteAll() {
        val roomId = meetingCtoModel.roomId
        MeetingRequestApi.reInviteAll(roomId,
            object : ToastResponseListener<ReInviteCtoModel>() {
                override fun onSuccess(data: ReInviteCtoModel) {
                    super.onSuccess(data)
                    val inviteList = data.list
                    if (inviteList.isNotEmpty()) {
                        addInvitees(inviteList)
                    }
                }
            })
    }

    /**
     * The timestamp is taken once on the calling thread, so every batch passed to
     * ShareManager.addInvited carries the same value.
     */
    fun addInvitees(inviteeIds: List<String>) {
        val currentMs = System.currentTimeMillis()
        Observable.create<List<MeetingUserStatusModel>> {
            Logger.d(TAG, "justAddInvited observable ${Thread.currentThread().name}")
            val list = mutableListOf<MeetingUserStatusModel>()
            var needSend = false
            for (id in inviteeIds) {
                // Ids with no PersonDetail are skipped and do not count toward the early batch;
                // for example, 75 ids with 5 unknown give batches of 30 and 40.
                val personDetail = meetingPersonSyncHelper.getPersonDetail(id) ?: continue
                val statusModel = MeetingUserStatusModel.generate(id, personDetail)
                list.add(statusModel)
                // the first 30 are emitted early, the rest in one batch at the end
                if (list.size == 30 && !needSend) {
                    // A copy is emitted because the list is cleared and reused right after.
                    it.onNext(ArrayList(list))
                    list.clear()
                    needSend = true
                }
            }
            // Covers both the remainder after the first 30 and the case of fewer than 30 resolved
            // ids; if none resolve, only onComplete is sent.
            if (list.isNotEmpty()) {
                it.onNext(ArrayList(list))
            }
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.d(
                    TAG, "justAddInvited subscribe ${Thread.currentThread().name} and size is ${it.size}"
                )
                ShareManager.addInvited(it, currentMs)
            }
    }

    /**
     * A live meeting always yields LIVE and ignores showBottom; otherwise showBottom picks
     * NO_LIVE_ONLINE (true, the default) or NO_LIVE_OFFLINE.
     */
    fun updateInviteDialogType(showBottom:Boolean = true) {
        if (meetingCtoModel.isLiveMeeting()) {
            inviteDialogTypeLiveData.value = InviteDialogType.LIVE
        } else {
            inviteDialogTypeLiveData.value =
                if (showBottom) InviteDialogType.NO_LIVE_ONLINE else InviteDialogType.NO_LIVE_OFFLINE
        }
    }

    fun requestShareGroup() {
        val roomId = meetingCtoModel.roomId
        MeetingRequestApi.getShareGroup(roomId,
            object : ToastResponseListener<ShareGroupCtoModel>() {
                override fun onSuccess(data: ShareGroupCtoModel) {
                    super.onSuccess(data)
                    // Publishing here makes SocialDialogBinder forward the share data through the
                    // navigation service.
                    shareGroupLiveData.value = data
                }
            })
    }

    fun copyShareLink() {
        val roomId = meetingCtoModel.roomId
        MeetingRequestApi.getShare(roomId,
            object : ToastResponseListener<ShareCtoModel?>() {
                override fun onSuccess(data: ShareCtoModel?) {
                    super.onSuccess(data)
                    // A null response or a null shareUrl ends the callback with no clipboard write
                    // and no toast.
                    val shareUrl = data?.shareUrl ?: return
                    ResourceUtils.copyToClipboard(
                        AppContextProvider.getContext() as Context,
                        shareUrl
                    )
                    toastLiveData.value =
                        ResourceUtils.getString(R.string.meeting_toast_copy_link_success)
                }
            })
    }

    fun relateGroup(activity: Activity) {
        val roomId = meetingCtoModel.roomId
        MeetingRequestApi.getLeftoverGroups(roomId,
            object : ToastResponseListener<RelateGroupCtoModel>() {

                // Errors from the quota request raise no toast, and onFail still opens the
                // selector with 10.
                override fun isToastSuppressed(e: NetworkException): Boolean {
                    return true
                }

                override fun onFail(exception: NetworkException) {
                    super.onFail(exception)
                    openGroupSelector(activity, 10)
                }

                override fun onSuccess(data: RelateGroupCtoModel) {
                    super.onSuccess(data)
                    // A count of zero or below means no more groups can be related, so a toast is
                    // shown and no selector opens. Otherwise the count is capped at 10: 25 gives
                    // 10, and 3 gives 3.
                    if (data.count <= 0) {
                        toastLiveData.value =
                            ResourceUtils.getString(R.string.meeting_toast_relate_over)
                    } else {
                        openGroupSelector(activity, min(data.count, 10))
                    }
                }
            })
    }

    private fun openGroupSelector(activity: Activity, requestCode: Int) {
        val service =
            YzjServices.getInstance().getService<ISelectorService>("selector")
        service.selectGroup(
            activity, requestCode
        ) { result ->
            val list = result!!.filterNotNull()
            Logger.d(TAG, "onSuccess: ${list.size}")
            // Null entries from the selector are dropped above, and an empty selection sends no
            // request.
            if (list.isEmpty()) {
                return@selectGroup
            }
            // Keys the picked groups by id so that ids in the server reply map back to their
            // PersonDetail; repeated ids collapse to one entry, and only unique ids are sent.
            val map = list.associateBy { it.id }
            // 请求后台关联群组
            MeetingRequestApi.relateGroups(meetingCtoModel.roomId,
                map.keys,
                object : ToastResponseListener<RelateGroupCtoModel>() {
                    override fun onSuccess(data: RelateGroupCtoModel) {
                        super.onSuccess(data)
                        // A count of zero or below publishes 0 with the whole selection, which the
                        // binder shows as the fixed relate dialog.
                        if (data.count <= 0) {
                            relateResultLiveData.value = RelateGroupResult(
                                0,
                                list
                            )
                        } else {
                            val relateSuccessList = data.list
                            // With a positive count but no id list, only a toast formatted with
                            // the count is shown.
                            if (relateSuccessList == null || relateSuccessList.isEmpty()) {
                                toastLiveData.value =
                                    ResourceUtils.formatString(
                                        R.string.meeting_link_success,
                                        data.count
                                    )
                            } else {
                                val realList =
                                    mutableListOf<PersonDetail>()
                                // Ids returned by the server that were not in the selection are
                                // dropped, so realList can be shorter than data.list.
                                for (s in relateSuccessList) {
                                    map[s]?.let { realList.add(it) }
                                }
                                relateResultLiveData.value = RelateGroupResult(
                                    data.count,
                                    realList
                                )
                            }
                        }
                    }
                })
        }
    }

    companion object {
        private const val TAG = "SocialViewModelAdapter"
    }

    /**
     * Resolved on first use, which in addInvitees happens on the io thread; Kotlin's default lazy
     * is synchronized, so concurrent first calls initialize it once.
     */
    private val meetingPersonSyncHelper: MeetingMemberManager by lazy {
        MeetingCounter.getInstance().personSyncHelper
    }

    interface AdapterProvider {
        fun getAdapter(): SocialViewModelAdapter
    }

    /**
     * Read by SocialDialogBinder: LIVE opens the live share dialog, and the other two open the
     * invite dialog with a flag that is true only for NO_LIVE_ONLINE.
     */
    enum class InviteDialogType {
        LIVE,               //直播
        NO_LIVE_ONLINE,     //非直播在线
        NO_LIVE_OFFLINE     //非直播离线
    }
}
