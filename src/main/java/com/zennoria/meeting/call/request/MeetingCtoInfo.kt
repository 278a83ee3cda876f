/*
 * Holds the fields of several meeting call messages in one model: callback results, call
 * notifications and call state notifications all share this class. Each message fills only the
 * fields it carries and leaves the rest null. Gson maps JSON keys to property names by default,
 * and the bizId key is mapped to fileBizId.
 */
package com.zennoria.meeting.call.request

import com.google.gson.annotations.SerializedName
import com.galvonex.request.IProguardKeeper

/**
 * Every constructor parameter defaults to null, so Kotlin also generates a no-arg constructor on
 * the JVM.
 */
data class MeetingCtoInfo(
    //回调信息
    var id: String? = null,                                                //通话id
    var ok: Boolean? = null,                                               //执行结果
    var support: String? = null,                                           //服务器支持信息

    //通话通知信息
    var cameraStatus: Int? = null,                                         //摄像头状态
    var mikeStatus: Int? = null,                                           //麦克风状态
    var lastId: String? = null,                                            //上一次会议的id
    var lastTime: Long? = null,                                            //上一次会议的时间
    var size: Int? = null,                                                 //通话人数
    var inviteeIds: List<String>? = null,                                  //通话邀请人id列表
    var muteRing: Boolean? = null,                                         //静音铃声开关
    var meetingType: Int? = null,                                          //会议类型标识
    var providerType: Int? = null,                                         //视频通话平台类型
    var updateTime: Long? = null,                                          //更新时间

    //通话状态通知信息
    var uid: String? = null,                                               //用户对应的标识
    var userIds: List<String>? = null,                                     //会议成员id列表
    var all: Boolean? = null,                                              //是否针对所有人
    var state: DeviceState? = null,                                        //设备状态信息对象
    var actions: List<Int>? = null,                                        //动作集合
    var userId: String? = null,                                            //事件触发者userId
    var newHostId: String? = null,                                         //转移主持人的id
    var targetId: String? = null,                                          //文件分享的目标id
    var fileId: String? = null,                                            //文件id
    var fileName: String? = null,                                          //文件名
    @SerializedName("bizId")
    var fileBizId: String? = null,                                         //bizId，查询文件对象用
    var index: Int? = null,                                                //序号
    var platformType: Int? = null,                                         //平台类型
    var me: Boolean? = null                                                //是否是我执行的操作
) : IProguardKeeper {
    // These are plain string constants, and nothing in this class compares action against them.
    companion object {
        const val ACTION_CANCEL = "cancel"                                     //通话被取消
        const val ACTION_TIMEOUT = "no_answer"                                 //通话超时
    }

    // Properties declared in the body are left out of the generated equals, hashCode, toString and
    // copy. Two instances that differ only here still compare equal.
    var mode: Int? = null                                                  //视频通话类型
    var title: String? = null                                              //通话标题
    var forward: Int? = null                                               //音视频切换标识
    var privacy: Int? = null
    var displayConnect: Int? = null
    var muteAction: Int? = null                                            //禁言的动作
    // The elements may be null as well as the collection itself.
    var groupIds: Collection<String?>? = null                               //相关群组ids
    var mainUserId: String? = null                                         //会议主持人的userId
    var msg: String? = null                                                //操作出错时的错误信息
    var subtitleSwitch: Int? = null                                        //字幕开关
    var action: String? = null                                             //事件标识
    var desc: Boolean? = null
    var groupId: String? = null                                            //群组id

    // Gson reads and writes fields by reflection, so these private vals still round-trip through
    // JSON, but other Kotlin code cannot read them.
    class DeviceState(
        private val cameraStatus: Int,
        private val mikeStatus: Int
    ) : IProguardKeeper
}
