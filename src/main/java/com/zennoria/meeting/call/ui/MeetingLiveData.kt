/*
 * Groups the observable state of the meeting UI into one object, one live-data stream per concern:
 * device toggles, layout, member lists, chat, connection and recognition results. It has no logic;
 * code such as HostOutDialogFragment writes a stream's value and views observe the streams they
 * render. Most fields are ThreadMutableLiveData, while six use FilterLiveData.
 */
package com.zennoria.meeting.call.ui

import androidx.core.util.Pair
import com.galvonex.livedata.FilterLiveData
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.helper.MeetingDataHelper
import com.zennoria.meeting.call.request.CommentCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.VolumeMap
import com.zennoria.meeting.call.ui.main.video.recognize.RecognizeModel
import com.zennoria.meeting.call.ui.screendata.DialogState
import com.zennoria.meeting.call.ui.screendata.EventSource
import com.zennoria.meeting.call.ui.screendata.MainScreenData
import com.zennoria.meeting.sdk.basis.DebugStats

/**
 * Nothing in this class assigns initial values, so every stream starts from whatever its
 * constructor gives.
 */
class MeetingLiveData {

    /**
     * Carries integer exit codes set by HostOutDialogFragment: 8 when the host quits, 6 when
     * another user quits, 7 for destroy.
     */
    val outAction = ThreadMutableLiveData<Int>()

    val micMuted = ThreadMutableLiveData<Boolean>()// 麦克风开关

    val cameraMuted = ThreadMutableLiveData<Boolean>()// 相机开关

    val videoMode = ThreadMutableLiveData<Int>()// 镜像模式

    val handUp = ThreadMutableLiveData<Boolean>()// 举手

    val layoutType = ThreadMutableLiveData<Int>()// 布局模式

    val pageIndex = ThreadMutableLiveData<Int>()// 首页页签索引

    val volumeMap = ThreadMutableLiveData<VolumeMap>()// 音量 map

    /**
     * Keyed by String, with one DebugStats value per entry.
     */
    val userMap = ThreadMutableLiveData<Map<String, DebugStats>>() // 用户列表

    val title = ThreadMutableLiveData<String>() // 标题

    /**
     * Unlike the streams around it, this one is a FilterLiveData, as are filteredFlag,
     * filteredText, filteredLabel, eventSource and sizePair.
     */
    val filteredName = FilterLiveData<String>() //名称更新

    val loading = ThreadMutableLiveData<Boolean>() //是否显示 loading

    val filteredFlag = FilterLiveData<Boolean>() //Boolean 更新标志

    val filteredText = FilterLiveData<String>() //String 更新标志

    private val filteredLabel = FilterLiveData<String>() //顶部标签

    val subject = ThreadMutableLiveData<String>() //会议主题

    val eventSource = FilterLiveData<EventSource>() // 对话框数据

    val speaking = ThreadMutableLiveData<Boolean>() //正在说话

    val dialogState = ThreadMutableLiveData<DialogState>() //会议对话框状态切换

    val unreadCount = ThreadMutableLiveData<Int>() //未读消息数量

    val sizePair = FilterLiveData<Pair<Int, Int>>() //画面大小

    val roomName = ThreadMutableLiveData<String>() //会议码

    /**
     * Online, offline and hand-raised members are each published as a whole list, so any change
     * means setting a new list.
     */
    val onlineUsers = ThreadMutableLiveData<List<MeetingUserStatusModel>>() //在线成员

    val offlineUsers = ThreadMutableLiveData<List<MeetingUserStatusModel>>() //取消会议中成员

    val privacySettings = ThreadMutableLiveData<MeetingDataHelper.Data>() //隐私设置

    val maxCount = ThreadMutableLiveData<Int>() //最大人数

    val muteAll = ThreadMutableLiveData<Boolean>() //全体静音

    val handRaisedUsers = ThreadMutableLiveData<List<MeetingUserStatusModel>>() //举手的用户

    val permissionPair = ThreadMutableLiveData<Pair<Boolean, Boolean>>() //权限

    val screenSharing = ThreadMutableLiveData<Boolean>() // 屏幕共享

    val recording = ThreadMutableLiveData<Boolean>() // 是否录制中

    val chatEnabled = ThreadMutableLiveData<Boolean>() // 聊天开关

    val bottomAction = ThreadMutableLiveData<MainScreenData>() // 底部操作按钮

    val indexPair = ThreadMutableLiveData<Pair<Int, Boolean>>() // 查看 position

    val forwardEnabled = ThreadMutableLiveData<Boolean>() //转发开关

    val inputText = ThreadMutableLiveData<String>() //转发中的输入文本

    val connected = ThreadMutableLiveData<Boolean>() //是否连接上

    val reconnecting = ThreadMutableLiveData<Boolean>() //是否是重连中

    val networkQuality = ThreadMutableLiveData<Int>() //网络质量

    val comments = ThreadMutableLiveData<List<CommentCtoModel>>() //评论

    val commentPair = ThreadMutableLiveData<Pair<String, Int>>() //评论更新

    /**
     * Own status and host status use the same MeetingUserStatusModel type, so both carry the same
     * set of fields.
     */
    val currentUserStatus = ThreadMutableLiveData<MeetingUserStatusModel>() //当前自己的状态

    val hostStatus = ThreadMutableLiveData<MeetingUserStatusModel>() //Host 的状态

    val hidden = ThreadMutableLiveData<Boolean>() // Hidden

    val recognizeResults = ThreadMutableLiveData<List<RecognizeModel>>() // 识别数据

    val finished = ThreadMutableLiveData<Boolean>() //语音识别结束

    /**
     * An empty companion object allows extension functions to be declared on
     * MeetingLiveData.Companion; this class declares none.
     */
    companion object
}
