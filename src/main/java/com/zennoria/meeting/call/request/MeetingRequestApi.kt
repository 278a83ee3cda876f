package com.zennoria.meeting.call.request

import com.d.toDefaultUrl
import com.google.gson.reflect.TypeToken
import com.galvonex.meeting.common.request.ObjectJsonListRequest
import com.galvonex.meeting.common.request.ObjectJsonRequest
import com.galvonex.meeting.common.request.ToastResponseListener
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.zennoria.meeting.call.MeetingCallConfig
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel
import com.zennoria.meeting.call.ui.file.ShareFileListCtoModel
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Every call here posts a MeetingCtoInfo body to a path under /gateway/livestream/api/newroom,
 * resolved through toDefaultUrl(). Boolean options are sent as 1 or 0 unless a method says
 * otherwise.
 */
object MeetingRequestApi {
    /**
     * 发起会议
     */
    @JvmStatic
    fun preEstablish(
        meetingType: Int,
        inviteeIds: List<String>?,
        muteRing: Boolean,
        groupId: String?,
        listener: RequestListener
    ) {
        // support comes from the meeting SDK manager on every call. preEstablishWithInfo skips
        // this step, so there the caller's EstablishCtoInfo has to carry it.
        val info = MeetingCtoInfo()
        info.inviteeIds = inviteeIds
        info.muteRing = muteRing
        info.meetingType = meetingType
        info.support = MeetingCallConfig.getMeetingSdkManager().getSupport()
        info.groupId = groupId
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/preEstablish".toDefaultUrl(),
            listener,
            MeetingCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 发起会议
     */
    @JvmStatic
    fun preEstablishWithInfo(establishCtoInfo: EstablishCtoInfo, listener: RequestListener) {
        // Same endpoint as preEstablish. The caller's EstablishCtoInfo is sent exactly as built,
        // and no fields are added here.
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/preEstablish".toDefaultUrl(),
            listener,
            MeetingCtoModel::class.java,
            establishCtoInfo
        ).send()
    }

    /**
     * 加入会议，用于查询加入会议相关信息
     *
     * @param roomId
     * @param listener
     */
    @JvmStatic
    fun preJoin(roomId: String, listener: RequestListener) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        // preJoin sends support the same way preEstablish does. A change to how support is filled
        // affects both calls.
        info.support = MeetingCallConfig.getMeetingSdkManager().getSupport()
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/preJoin".toDefaultUrl(),
            listener,
            MeetingCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 主持人点击服务器发起会议
     *
     * @param roomId
     * @param listener
     */
    @JvmStatic
    fun establish(
        roomId: String,
        isShowCamera: Boolean,
        listener: Response.Listener<JoinCtoModel>
    ) {
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/establish".toDefaultUrl(),
            listener,
            JoinCtoModel::class.java,
            MeetingCtoInfo(roomId, isShowCamera)
        ).send()
    }

    /**
     * 主持人点击服务器发起会议（有会议室名字情况）
     *
     * @param roomId
     * @param listener
     */
    @JvmStatic
    fun establishWithTitle(
        roomId: String,
        title: String?,
        forward: Boolean,
        groupId: String?,
        listener: Response.Listener<JoinCtoModel>
    ) {
        // The second constructor argument is always true here. establish and join pass the
        // caller's isShowCamera in that same slot.
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/establish".toDefaultUrl(),
            listener,
            JoinCtoModel::class.java,
            MeetingCtoInfo(roomId, true).apply {
                this.title = title
                // forward goes to the server as an Int. true sends 1 and false sends 0. setForward
                // takes the Int directly.
                this.forward = if (forward) 1 else 0
                this.groupId = groupId
            }
        ).send()
    }

    /**
     * 与会人加入会议
     *
     * @param roomId
     * @param listener
     */
    @JvmStatic
    fun join(
        roomId: String,
        isShowCamera: Boolean,
        listener: Response.Listener<JoinCtoModel>
    ) {
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/join".toDefaultUrl(),
            listener,
            JoinCtoModel::class.java,
            MeetingCtoInfo(roomId, isShowCamera)
        ).send()
    }

    /**
     * 重连
     */
    @JvmStatic
    fun reJoin(
        roomId: String,
        camera: Boolean,
        mike: Boolean,
        listener: Response.Listener<ReJoinCtoModel?>
    ) {
        // reJoin reports the current camera and mike state. For example, camera on and mike off
        // sends cameraStatus 1 and mikeStatus 0. It also sends the send-time epoch milliseconds as
        // updateTime.
        val info = MeetingCtoInfo(roomId)
        info.cameraStatus = if (camera) 1 else 0
        info.mikeStatus = if (mike) 1 else 0
        info.updateTime = System.currentTimeMillis()
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/reJoin".toDefaultUrl(),
            listener,
            ReJoinCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 退出会议
     *
     * @param roomId
     * @param listener
     */
    @JvmStatic
    fun quit(roomId: String, listener: Response.Listener<String?>) {
        postEmpty(
            "/gateway/livestream/api/newroom/quit",
            MeetingCtoInfo(roomId),
            listener
        )
    }

    /**
     * 移交主持人
     */
    @JvmStatic
    fun transferHost(roomId: String, newHostId: String, listener: Response.Listener<String?>) {
        val info = MeetingCtoInfo(roomId)
        info.newHostId = newHostId
        postEmpty("/gateway/livestream/api/newroom/quit", info, listener)
    }

    /**
     * 销毁会议
     *
     * @param roomId
     * @param action
     * @param listener
     */
    @JvmStatic
    fun destroy(
        roomId: String,
        action: String?,
        listener: Response.Listener<MeetingDestroyCtoModel?>
    ) {
        val info = MeetingCtoInfo(roomId)
        info.action = action
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/destroy".toDefaultUrl(),
            listener,
            MeetingDestroyCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 更新设备状态
     *
     * @param roomId
     * @param camera :true摄像头开启，false 摄像头关闭
     * @param mike   :true打开麦克风，false 关闭
     * @param listener
     */
    @JvmStatic
    fun updateDevice(
        roomId: String,
        uid: String,
        camera: Boolean,
        mike: Boolean,
        listener: Response.Listener<String?>
    ) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.updateTime = System.currentTimeMillis()
        info.uid = uid
        // DeviceState takes the camera flag first and the mike flag second. Swapping the arguments
        // would report each device with the other's state.
        info.state = MeetingCtoInfo.DeviceState(if (camera) 1 else 0, if (mike) 1 else 0)
        postEmpty("/gateway/livestream/api/newroom/updateDevice", info, listener)
    }

    /**
     * 预申请连麦
     *
     * @param roomId
     * @param listener
     */
    @JvmStatic
    fun preConMike(roomId: String, listener: Response.Listener<String?>): String {
        return postEmpty(
            "/gateway/livestream/api/newroom/preConMike",
            MeetingCtoInfo(roomId),
            listener
        )
    }

    /**
     * 连麦
     *
     * @param roomId
     * @param update
     * @param listener
     */
    @JvmStatic
    fun conMike(
        roomId: String, update: Boolean, camera: Boolean, mike: Boolean,
        listener: Response.Listener<String?>
    ): String {
        // The second constructor argument here carries update. establish and join use that slot
        // for isShowCamera.
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId, update).apply {
            this.cameraStatus = if (camera) 1 else 0
            this.mikeStatus = if (mike) 1 else 0
            // updateTime is the local clock in epoch milliseconds at the moment the body is built.
            // It is not the server's time.
            this.updateTime = System.currentTimeMillis()
        }
        return postEmpty("/gateway/livestream/api/newroom/conMike", info, listener)
    }

    /**
     * 关闭连麦
     *
     * @param roomId
     * @param listener
     */
    @JvmStatic
    fun closeConMike(roomId: String, listener: MeetingStateCallback) {
        postWithNullModel(
            "/gateway/livestream/api/newroom/closeConMike",
            MeetingCtoInfo(roomId),
            listener
        )
    }

    /**
     * 获取连麦人员状态
     *
     * @param roomId
     * @param listener
     */
    @JvmStatic
    fun mikeUsersStatus(
        roomId: String,
        listener: Response.Listener<MeetingUserStatusListModel>
    ) {
        val info = MeetingCtoInfo(roomId)
        // The Rx list calls send the same false value through fetchUserList.
        info.desc = false // 默认按时间升序排序
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/mikeUsersStatus".toDefaultUrl(),
            listener,
            MeetingUserStatusListModel::class.java,
            info
        ).send()
    }

    /**
     * 获取连麦人员状态
     *
     * @param roomId
     */
    @JvmStatic
    fun applyMikeUsers(
        roomId: String,
        size: Int
    ): Observable<MeetingUserStatusListModel> {
        return fetchUserList(
            "/gateway/livestream/api/newroom/applyMikeUsers",
            roomId,
            null,
            null,
            size
        )
    }

    /**
     * 获取连麦人员状态
     *
     * @param roomId
     */
    @JvmStatic
    fun mikeUsersStatusRx(
        roomId: String
    ): Observable<MeetingUserStatusListModel> {
        // Same endpoint as mikeUsersStatus. This one returns an Observable and sends null lastId,
        // lastTime and size.
        return fetchUserList(
            "/gateway/livestream/api/newroom/mikeUsersStatus",
            roomId,
            null,
            null,
            null
        )
    }

    /**
     * 获取已经加入会议的人员名单
     *
     * @param roomId
     */
    fun joinUsers(
        roomId: String,
        size: Int?
    ): Observable<MeetingUserStatusListModel> {
        // This is the first page of joined users. lastId is null and lastTime is 0, so nothing is
        // skipped. Later pages go through joinUsersRx with the last item's id and time.
        return joinUsersRx(roomId, null, 0, size)
    }

    /**
     * 获取已经加入会议的人员名单
     *
     * @param roomId
     * @param lastId
     * @param lastTime
     * @param size 每页拉取个数
     */
    @JvmStatic
    fun joinUsersRx(
        roomId: String,
        lastId: String?,
        lastTime: Long?,
        size: Int?
    ): Observable<MeetingUserStatusListModel> {
        return fetchUserList(
            "/gateway/livestream/api/newroom/joinUsers",
            roomId,
            lastId,
            lastTime,
            size
        )
    }

    /**
     * 获取拒绝/未接入会议的的人员名单
     *
     * @param roomId
     * @param lastId
     * @param lastTime
     * @param size 每页拉取个数
     */
    fun unjoinUsers(
        roomId: String,
        lastId: String?,
        lastTime: Long?,
        size: Int?
    ): Observable<MeetingUserStatusListModel> {
        return fetchUserList(
            "/gateway/livestream/api/newroom/unjoinUsers",
            roomId,
            lastId,
            lastTime,
            size
        )
    }

    /**
     * Shared by every Observable-based user list. No listener is passed to the request because the
     * result reaches the caller through the Rx stream instead. Null lastId, lastTime and size are
     * put into the body unchanged.
     */
    private fun fetchUserList(
        url: String,
        roomId: String,
        lastId: String?,
        lastTime: Long?,
        size: Int?
    ): Observable<MeetingUserStatusListModel> {
        // desc is forced to false for every list fetched here, so these lists use the same order
        // as mikeUsersStatus, whatever page arguments are given.
        return MeetingCtoInfo(roomId).apply {
            this.lastId = lastId
            this.desc = false
            this.size = size
            this.lastTime = lastTime
        }.run {
            ObjectJsonRequest.newRequest(
                url.toDefaultUrl(),
                null,
                MeetingUserStatusListModel::class.java,
                this
            ).run {
                // flatMap turns each Response into a model. A failed response therefore still
                // emits one item downstream and does not end the stream with onError. Only an
                // error raised by rxRequest itself reaches onError.
                NetworkClient.getInstance().rxRequest(this)
                    .flatMap { toUserListObservable(it) }
            }
        }
    }

    /**
     * 成功且有结果时返回结果，否则返回错误实例
     */
    private fun toUserListObservable(
        response: Response<MeetingUserStatusListModel>
    ): ObservableSource<MeetingUserStatusListModel> {
        // Both conditions are needed. A successful response whose result is null also becomes the
        // error instance, so subscribers check the model and not the error path.
        return if (response.isSuccess && response.result != null) {
            Observable.just(response.result)
        } else {
            Observable.just(MeetingUserStatusListModel.createErrorInstance())
        }
    }

    /**
     * 发送心跳包
     *
     * @param roomId
     * @param mikeStatus
     * @param cameraStatus
     * @param listener
     */
    @JvmStatic
    fun heartbeat(
        roomId: String, uid: String?, mikeStatus: Int, cameraStatus: Int,
        listener: Response.Listener<MeetingStateBean?>
    ) {
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/heartbeat".toDefaultUrl(),
            listener,
            MeetingStateBean::class.java,
            MeetingCtoInfo(roomId).apply {
                this.updateTime = System.currentTimeMillis()
                this.mikeStatus = mikeStatus
                this.cameraStatus = cameraStatus
                this.uid = uid
            }).send()
    }

    /**
     * 小心跳包
     */
    @JvmStatic
    fun littleHeartBeat(
        roomId: String,
        listener: Response.Listener<SubtitleSwitchCtoModel?>
    ) {
        // Only roomId is sent. The response is parsed as SubtitleSwitchCtoModel and not as
        // MeetingStateBean.
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/littleHeartBeat".toDefaultUrl(),
            listener,
            SubtitleSwitchCtoModel::class.java,
            MeetingCtoInfo(roomId)
        ).send()
    }

    /**
     * 邀请再次重联
     *
     * @param roomId
     * @param userId
     * @param listener
     */
    fun reInvite(roomId: String, userId: String, listener: Response.Listener<String?>) {
        MeetingCtoInfo(roomId).apply {
            // A single-user re-invite names the user in userIds and sets all to false. reInviteAll
            // sets all to true and sends no userIds.
            this.userIds = listOf(userId)
            this.all = false
            // Re-invites and invite always send muteRing false. Only preEstablish lets the caller
            // choose muteRing.
            this.muteRing = false
        }.let {
            postEmpty("/gateway/livestream/api/newroom/reInvite", it, listener)
        }
    }

    /**
     * 邀请再次全部重联
     *
     * @param roomId
     * @param listener
     */
    fun reInviteAll(
        roomId: String,
        listener: Response.Listener<ReInviteCtoModel?>
    ) {
        val info = MeetingCtoInfo(roomId)
        info.all = true
        info.muteRing = false
        // Unlike reInvite, this call parses a ReInviteCtoModel response instead of using an empty
        // request.
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/reInvite".toDefaultUrl(),
            listener,
            ReInviteCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 邀请成员入会
     *
     * @param roomId
     * @param list
     * @param listener
     */
    fun invite(
        roomId: String,
        list: List<String>,
        listener: Response.Listener<String?>
    ) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.inviteeIds = list
        info.muteRing = false
        postEmpty("/gateway/livestream/api/newroom/invite", info, listener)
    }

    /**
     * 禁言与会人员
     *
     * @param roomId
     * @param userId
     * @param listener
     */
    fun muteUser(roomId: String, userId: String, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.userIds = listOf(userId)
        info.all = false
        // On the mute endpoint, muteUser sends actions [2] and unmuteUser sends actions [1], each
        // for one user with all set to false.
        info.actions = listOf(2)
        postEmpty("/gateway/livestream/api/newroom/mute", info, listener)
    }

    /**
     * 解除禁言
     *
     * @param roomId
     * @param userId
     * @param listener
     */
    fun unmuteUser(roomId: String, userId: String, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.userIds = listOf(userId)
        info.all = false
        info.actions = listOf(1)
        postEmpty("/gateway/livestream/api/newroom/mute", info, listener)
    }

    /**
     * 禁言所有与会人员
     *
     * @param roomId
     * @param listener
     */
    fun muteAll(roomId: String, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.all = true
        info.actions = listOf(1)
        postEmpty("/gateway/livestream/api/newroom/mute", info, listener)
    }

    /**
     * 设置全员禁言 or 解除禁言
     * @param roomId
     * @param isMute true--->全员禁言   false--->解除全员禁言
     * @param listener
     */
    fun setMuteAll(roomId: String, isMute: Boolean, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.all = true
        // isMute true sends muteAction 1 and false sends 0. setMuteUser uses the same mapping on
        // the muteUser endpoint.
        info.muteAction = if (!isMute) 0 else 1
        postEmpty("/gateway/livestream/api/newroom/muteUser", info, listener)
    }

    /**
     * 设置单个用户禁言 or 解除禁言
     * @param roomId
     * @param isMute true--->禁言   false--->解除禁言
     * @param userId
     * @param listener
     */
    fun setMuteUser(
        roomId: String,
        isMute: Boolean,
        userId: String,
        listener: Response.Listener<String?>
    ) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId).apply {
            // Only userIds and muteAction are set here. all is left unset, unlike setMuteAll,
            // which sets it to true.
            this.muteAction = if (isMute) 1 else 0
            this.userIds = listOf(userId)
        }
        postEmpty("/gateway/livestream/api/newroom/muteUser", info, listener)
    }

    /**
     * 获取禁言与会人列表
     * @param roomId
     * @param listener
     */
    fun getMuteUsers(
        roomId: String,
        listener: Response.Listener<MeetingUserStatusListModel?>
    ): String {
        return ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/getMuteUsers".toDefaultUrl(),
            listener,
            MeetingUserStatusListModel::class.java,
            MeetingCtoInfo(roomId)
        ).send()
    }


    /**
     * 获取会议关联群组
     *
     * @param listener
     */
    fun getLeftoverGroups(
        roomId: String,
        listener: Response.Listener<RelateGroupCtoModel?>
    ) {
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/leftoverGroup".toDefaultUrl(),
            listener,
            RelateGroupCtoModel::class.java,
            MeetingCtoInfo(roomId)
        ).send()
    }

    /**
     * 关联群组
     *
     * @param groupList
     * @param listener
     */
    fun relateGroups(
        roomId: String, groupList: Collection<String?>,
        listener: Response.Listener<RelateGroupCtoModel?>
    ) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        // The collection is sent as given. Its element type allows nulls, and they are not
        // filtered out here.
        info.groupIds = groupList
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/relateGroup".toDefaultUrl(),
            listener,
            RelateGroupCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 踢出连麦人
     *
     * @param roomId
     * @param userId 被踢出的用户id
     */
    fun kick(roomId: String, userId: String, listener: MeetingStateCallback) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.userIds = listOf(userId)
        // kick names the user through the userIds list. giveHost and kickConMike use the single
        // userId field.
        postWithNullModel("/gateway/livestream/api/newroom/kick", info, listener)
    }

    /**
     * 移交主持人
     *
     * @param roomId
     * @param userId
     * @param listener
     */
    fun giveHost(roomId: String, userId: String?, listener: MeetingStateCallback) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.userId = userId
        postWithNullModel("/gateway/livestream/api/newroom/giveHost", info, listener)
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    @JvmStatic
    fun sendMessage(roomId: String, msg: String?, listener: Response.Listener<CommentCtoModel?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.msg = msg
        // setEnableNullModel(true) is applied to sendMessage and sendLike, so these listeners are
        // typed for a CommentCtoModel that may be null.
        ObjectJsonRequest.newRequest<CommentCtoModel>(
            "/gateway/livestream/api/newroom/sendMessage".toDefaultUrl(),
            listener, CommentCtoModel::class.java, info
        ).setEnableNullModel(true).send()
    }

    /**
     * 发送赞
     */
    @JvmStatic
    fun sendLike(roomId: String, listener: Response.Listener<CommentCtoModel?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        ObjectJsonRequest.newRequest<CommentCtoModel>(
            "/gateway/livestream/api/newroom/sendLike".toDefaultUrl(),
            listener, CommentCtoModel::class.java, info
        ).setEnableNullModel(true).send()
    }

    /**
     * 服务器获取当前服务器的所有房间
     *
     * @return
     */
    @JvmStatic
    fun getRooms(): Response<List<RoomModel>> {
        // The Response from post() is returned directly instead of going to a listener, so the
        // result is there when this returns. The body is null, and failures go to
        // ToastResponseListener.
        return ObjectJsonListRequest<List<RoomModel>>(
            "/gateway/livestream/api/newroom/rooms".toDefaultUrl(),
            ToastResponseListener(),
            null,
            object : TypeToken<List<RoomModel>>() {}
        ).post()
    }

    /**
     * 获取房间状态
     */
    @JvmStatic
    fun getRoomStatus(roomId: String, listener: Response.Listener<RoomStatusModel?>) {
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/roomStatus".toDefaultUrl(),
            listener,
            RoomStatusModel::class.java,
            MeetingCtoInfo(roomId)
        ).send()
    }

    /**
     * 获取当前用户的消息列表
     */
    @JvmStatic
    fun getTargets(roomId: String, targetId: String?, listener: Response.Listener<TargetCtoModel?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.targetId = targetId
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/targets".toDefaultUrl(),
            listener,
            TargetCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 上传共享
     *
     * @param fileId   文件 ID
     * @param fileName 文件名
     * @param listener
     */
    fun uploadShareFile(
        roomId: String,
        fileId: String?,
        fileName: String?,
        listener: Response.Listener<ShareFileCtoModel?>
    ) {
        ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/uploadShareFile".toDefaultUrl(),
            listener,
            ShareFileCtoModel::class.java,
            MeetingCtoInfo(roomId).apply {
                // platformType is always 2 for uploads from this call. It is not taken from a
                // parameter.
                this.fileId = fileId
                this.fileName = fileName
                this.platformType = 2
            }).send()
    }

    /**
     * 获取获取文件
     */
    @JvmStatic
    fun getShareFile(
        roomId: String,
        fileBizId: String?,
        listener: Response.Listener<ShareFileCtoModel?>
    ): String {
        return ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/getShareFile".toDefaultUrl(),
            listener,
            ShareFileCtoModel::class.java,
            MeetingCtoInfo(roomId).apply {
                // getShareFile and getShareFiles return the value of send(), just as getMuteUsers
                // does.
                this.fileBizId = fileBizId
            }).send()
    }

    /**
     * 获取共享文件列表
     *
     * @param roomId
     * @param listener
     */
    fun getShareFiles(
        roomId: String,
        listener: Response.Listener<ShareFileListCtoModel?>
    ): String {
        return ObjectJsonRequest.newRequest(
            "/gateway/livestream/api/newroom/getShareFiles".toDefaultUrl(),
            listener,
            ShareFileListCtoModel::class.java,
            MeetingCtoInfo(roomId)
        ).send()
    }

    /**
     * 共享文件
     *
     * @param fileBizId
     * @param listener
     */
    @JvmStatic
    fun shareFile(roomId: String, fileBizId: String?, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.fileBizId = fileBizId
        postEmpty("/gateway/livestream/api/newroom/shareFile", info, listener)
    }

    /**
     * 删除共享文件
     *
     * @param fileBizId
     * @param listener
     */
    fun removeShareFile(
        roomId: String,
        fileBizId: String?,
        listener: Response.Listener<String?>
    ) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.fileBizId = fileBizId
        postEmpty("/gateway/livestream/api/newroom/removeShareFile", info, listener)
    }

    /**
     * 取消正在共享的文件
     *
     * @param fileBizId
     * @param listener
     */
    fun quitShareFile(roomId: String, fileBizId: String?, listener: MeetingStateCallback) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.fileBizId = fileBizId
        postWithNullModel("/gateway/livestream/api/newroom/quitShareFile", info, listener)
    }

    /**
     * 翻页
     */
    @JvmStatic
    fun flipPage(
        roomId: String,
        fileId: String?,
        page: Int,
        listener: Response.Listener<String?>
    ) {
        // The fileId parameter is sent in fileBizId and the page goes in index. This call uses
        // newEmptyRequest directly instead of going through postEmpty.
        ObjectJsonRequest.newEmptyRequest(
            "/gateway/livestream/api/newroom/flipPage".toDefaultUrl(), listener,
            MeetingCtoInfo(roomId).apply {
                this.fileBizId = fileId
                this.index = page
            }).send()
    }

    /**
     * 取消正在共享的屏幕
     */
    fun quitShareScreen(
        roomId: String,
        listener: MeetingStateCallback
    ) {
        postWithNullModel(
            "/gateway/livestream/api/newroom/quitShareScreen",
            MeetingCtoInfo(roomId), listener
        )
    }

    /**
     * 电话通知
     */
    @JvmStatic
    fun phoneCall(roomId: String, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        postEmpty("/gateway/livestream/api/newroom/phone", info, listener)
    }

    /**
     * 切换视频模式
     */
    @JvmStatic
    fun changeMode(roomId: String, mode: Int, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.mode = mode
        postEmpty("/gateway/livestream/api/newroom/changeMode", info, listener)
    }

    /**
     * 申请连麦
     *
     * @param roomId
     * @param listener
     */
    @JvmStatic
    fun applyMike(roomId: String, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        postEmpty(
            "/gateway/livestream/api/newroom/applyMike", info,
            listener
        )
    }

    /**
     * 取消申请连麦
     *
     * @param roomId
     * @param listener
     */
    @JvmStatic
    fun cancelApplyMike(roomId: String, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        postEmpty(
            "/gateway/livestream/api/newroom/cancelApplyMike",
            info,
            listener
        )
    }

    /**
     * 同意连麦
     *
     * @param roomId
     * @param userId
     */
    fun agreeApplyMike(roomId: String, userId: String, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.userIds = listOf(userId)
        postEmpty(
            "/gateway/livestream/api/newroom/agreeApplyMike",
            info,
            listener
        )
    }


    /**
     * 拒绝连麦
     *
     * @param roomId
     * @param userId
     */
    fun disagreeApplyMike(roomId: String, userId: String, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.userIds = listOf(userId)
        postEmpty(
            "/gateway/livestream/api/newroom/disagreeApplyMike",
            info,
            listener
        )
    }

    /**
     * 邀请连麦
     *
     * @param roomId
     * @param userId
     * @param listener
     */
    fun inviteConMike(roomId: String, userId: String?, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.userId = userId
        postEmpty("/gateway/livestream/api/newroom/inviteConMike", info, listener)
    }

    /**
     * 踢出连麦方
     *
     * @param roomId
     * @param userId
     * @param listener
     */
    fun kickConMike(roomId: String, userId: String?, listener: MeetingStateCallback) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        info.userId = userId
        postWithNullModel("/gateway/livestream/api/newroom/kickConMike", info, listener)
    }

    /**
     * 发起语音聊天邀请
     *
     * @param roomId
     */
    fun voiceNotice(roomId: String, listener: Response.Listener<String?>) {
        postEmpty("/gateway/livestream/api/newroom/voiceNotice", MeetingCtoInfo(roomId), listener)
    }

    /**
     * 通知对方消息
     *
     * @param roomId
     */
    fun msgNotice(roomId: String, listener: Response.Listener<String?>) {
        postEmpty("/gateway/livestream/api/newroom/msgNotice", MeetingCtoInfo(roomId), listener)
    }

    /**
     * 获取共享组织群
     *
     * @param roomId
     */
    fun getShareGroup(roomId: String, listener: Response.Listener<ShareGroupCtoModel?>) {
        ObjectJsonRequest.newRequest<ShareGroupCtoModel>(
            "/gateway/livestream/api/newroom/shareGroup".toDefaultUrl(), listener,
            ShareGroupCtoModel::class.java, MeetingCtoInfo(roomId)
        ).send()
    }

    /**
     * 获取分享详情
     *
     * @param roomId
     */
    fun getShare(roomId: String, listener: Response.Listener<ShareCtoModel?>) {
        ObjectJsonRequest.newRequest<ShareCtoModel>(
            "/gateway/livestream/api/newroom/share".toDefaultUrl(), listener,
            ShareCtoModel::class.java, MeetingCtoInfo(roomId)
        ).send()
    }

    /**
     * 设置是否公开
     *
     * @param roomId
     * @param open
     * @param listener
     */
    fun setPrivacy(
        roomId: String, open: Boolean,
        listener: Response.Listener<String?>
    ) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        // open true sends privacy 0, and false sends 3. No other values are produced here.
        info.privacy = if (open) 0 else 3
        postEmpty(
            "/gateway/livestream/api/newroom/modifyMeetingSetting",
            info, listener
        )
    }

    /**
     * setPrivacy, setTitle, setForward and setDisplayConnect share the modifyMeetingSetting
     * endpoint. Each call fills only its own field in the body.
     */
    fun setTitle(roomId: String, title: String?, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId).apply {
            this.title = title
        }
        postEmpty("/gateway/livestream/api/newroom/modifyMeetingSetting", info, listener)
    }


    fun setForward(roomId: String, forward: Int, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId).apply {
            this.forward = forward
        }
        postEmpty("/gateway/livestream/api/newroom/modifyMeetingSetting", info, listener)
    }

    /**
     * 设置展示关联人员
     * @param displayConnect
     * @param roomId
     * @param listener
     */
    fun setDisplayConnect(
        roomId: String,
        displayConnect: Int,
        listener: Response.Listener<String?>
    ) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId).apply {
            this.displayConnect = displayConnect
        }
        postEmpty("/gateway/livestream/api/newroom/modifyMeetingSetting", info, listener)
    }


    /**
     * 获取会议配置信息
     *
     * @param roomId
     * @param listener
     */
    fun getMeetingSetting(
        roomId: String,
        listener: Response.Listener<MeetingPrivacy?>
    ) {
        ObjectJsonRequest.newRequest<MeetingPrivacy>(
            "/gateway/livestream/api/newroom/getMeetingSetting".toDefaultUrl(),
            listener,
            MeetingPrivacy::class.java,
            MeetingCtoInfo(roomId)
        ).send()
    }

    /**
     * 切换主屏幕
     *
     * @param roomId
     */
    fun switchMainScreen(
        roomId: String,
        userId: String?,
        listener: MeetingStateCallback
    ) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId)
        // The target user goes in mainUserId, not in userId or userIds.
        info.mainUserId = userId
        postWithNullModel(
            "/gateway/livestream/api/newroom/switchMainScreen",
            info, listener
        )
    }

    /**
     * 获取当前工作状态的房间状态信息
     */
    fun getCallRoomStatus(listener: Response.Listener<RoomStatusModel?>) {
        // The body is null, so this request names no room. It reports the status of the current
        // working room.
        ObjectJsonRequest.newRequest<RoomStatusModel>(
            "/gateway/livestream/api/newroom/callRoomStatus".toDefaultUrl(), listener,
            RoomStatusModel::class.java, null
        ).send()
    }

    /**
     * 拒绝接入
     */
    @JvmStatic
    fun reject(roomId: String, listener: Response.Listener<String?>) {
        postEmpty("/gateway/livestream/api/newroom/reject", MeetingCtoInfo(roomId), listener)
    }

    /**
     * 打开关闭字幕
     */
    @JvmStatic
    fun setSubtitleSwitch(roomId: String, isOn: Boolean, listener: Response.Listener<String?>) {
        val info: MeetingCtoInfo = MeetingCtoInfo(roomId).apply {
            // isOn true sends subtitleSwitch 1 and false sends 0.
            subtitleSwitch = if (isOn) 1 else 0
        }
        postEmpty("/gateway/livestream/api/newroom/meetingSubtitleSwitch", info, listener)
    }

    /**
     * Used by calls whose listener is a MeetingStateCallback. The response is parsed as
     * MeetingStateBean with setEnableNullModel(true) applied, so this setting decides how a
     * response without a model is handled.
     */
    private fun postWithNullModel(
        url: String,
        info: MeetingCtoInfo?,
        listener: MeetingStateCallback?
    ) {
        ObjectJsonRequest.newRequest(
            url.toDefaultUrl(), listener, MeetingStateBean::class.java, info
        ).setEnableNullModel(true).send()
    }

    /**
     * Sends the request through newEmptyRequest with no model class. The value returned by send()
     * is handed back to the caller unchanged, and preConMike and conMike pass it on.
     */
    private fun postEmpty(
        url: String,
        info: MeetingCtoInfo,
        listener: Response.Listener<String?>?
    ): String {
        return ObjectJsonRequest.newEmptyRequest(url.toDefaultUrl(), listener, info).send()
    }

}
