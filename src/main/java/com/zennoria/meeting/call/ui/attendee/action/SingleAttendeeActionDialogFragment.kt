/*
 * Shows a bottom sheet of the actions available on one meeting attendee. newInstance stores the
 * attendee model in a field. onViewCreated reads the current user's role from MeetingHelper's
 * meeting model and the sharing and main-view state from MeetingCounter, builds a list of
 * ActionIconModel entries tagged with numeric type codes, and binds that list to a RecyclerView.
 * ActionClickListener turns a tapped entry's type code into a call on the AttendeeActionViewModel
 * supplied by the hosting activity, or into a confirmation dialog, and then dismisses the sheet.
 * The type codes assigned while building the list must match the cases handled in onItemClick.
 */
package com.zennoria.meeting.call.ui.attendee.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvenix.android.image.ImageLoader
import com.melvenix.android.util.ResourceUtils
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.action.ActionIconModel
import com.zennoria.meeting.call.ui.main.MeetingCounter

class SingleAttendeeActionDialogFragment: BottomSheetDialogFragment() {

    /**
     * Set only by newInstance, so it must be initialized before onViewCreated reads it.
     * onViewCreated checks isInitialized before any other access.
     */
    private lateinit var meetingUserStatusModel: MeetingUserStatusModel

    companion object Factory {
        /**
         * meetingUserStatusModel 与会人员所有信息
         */
        fun newInstance(meetingUserStatusModel: MeetingUserStatusModel): SingleAttendeeActionDialogFragment {
            val fragment = SingleAttendeeActionDialogFragment()
            // The model is kept only in this field, not in the arguments bundle. An instance
            // recreated by the system has no model and is dismissed when its view is created.
            fragment.meetingUserStatusModel = meetingUserStatusModel
            return fragment
        }
    }

    /**
     * Resolves to the activity's view model only when the activity implements
     * AttendeeActionViewModelProvider. Otherwise it is null, and every click action below becomes
     * a no-op through the safe calls. Because the value is lazy, it is fixed by whichever activity
     * is attached at first access.
     */
    val attendeeActionViewModelAdapter: AttendeeActionViewModel? by lazy {
        val activity = activity
        if (activity is AttendeeActionViewModel.AttendeeActionViewModelProvider) {
            activity.getActionViewModel()
        } else
            null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // style
        setStyle(STYLE_NORMAL, R.style.MeetingBottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.meeting_dialog_attendee_action,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An instance restored by the system was never given a model through newInstance, so it
        // closes itself here instead of failing on the lateinit field.
        if (!::meetingUserStatusModel.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        //提前初始化 attendeeActionViewModelAdapter
        attendeeActionViewModelAdapter
        //临时变量，用来做默认隐藏分割线的
        var topSize = 0
        // Requests the avatar resized to 180 through ImageLoader.getResizedUrl before loading it
        // into the header image.
        requireView().findViewById<ImageView>(R.id.meeting_dialog_action_attendee_avatar)
            .let { ImageLoader.loadImage(context, ImageLoader.getResizedUrl(meetingUserStatusModel.personAvatar, 180), it) }
        requireView().findViewById<TextView>(R.id.meeting_dialog_action_attendee_name).text =
            meetingUserStatusModel.personName
        requireView().findViewById<TextView>(R.id.meeting_dialog_action_attendee_company).text =
            meetingUserStatusModel.personCompanyName
        requireView().findViewById<ImageView>(R.id.meeting_dialog_action_attendee_iv_host).visibility =
            if (MeetingHelper.getInstance().isHost(meetingUserStatusModel.userId)) View.VISIBLE else View.GONE

        //以下是下拉列表的数据
        val actionList = mutableListOf<ActionIconModel>()
        // When there is no meeting model, no action is added, and the sheet shows only the header
        // with an empty list.
        val meetingCto = MeetingHelper.getInstance().getMeetingCtoModel()

        if (meetingCto != null) {
            // The outer branch depends on whether the current user is the host. The inner branch
            // depends on whether the selected attendee is the host according to
            // meetingCto.isHost(userId).
            if (meetingCto.isHost) {
                //主持人的操作
                if (meetingCto.isHost(meetingUserStatusModel.userId)) {
                    //移交主持人
                    val actionModel = ActionIconModel.newIconModel(
                        R.string.meeting_action_transfer_host,
                        R.drawable.meeting_personnel_management_transfer_chair,
                        0
                    )
                    // Transfer-host is the only entry in the top group, so topSize becomes 1. The
                    // shared control actions follow it below the group separator.
                    actionList.add(actionModel)
                    //移交主持人单独一组，之后显示分组分割线
                    topSize = actionList.size

                    addMeetingControlActions(actionList, meetingCto)
                } else {
                    //除了主持人作用于被操作对象的
                    addMeetingControlActions(actionList, meetingCto)

                    // Connect-mike actions are offered only in host mode and only when the
                    // attendee has no pending mike application. Type 1 disconnects a connected
                    // attendee, and type 2 is offered to one who is not connected.
                    if (meetingCto.isHostMode()) {
                        if (!meetingUserStatusModel.isApplyMike()) {
                            if (meetingUserStatusModel.isConMike()) {
                                val actionModel = ActionIconModel.newIconModel(
                                    R.string.meeting_action_down_con_mike,
                                    R.drawable.meeting_personnel_management_disconnect,
                                    1
                                )
                                actionList.add(actionModel)
                            } else {
                                val actionModel = ActionIconModel.newIconModel(
                                    R.string.meeting_action_allow_con_mike,
                                    R.drawable.meeting_personnel_management_apply,
                                    2
                                )
                                actionList.add(actionModel)
                            }
                        }

                    }

                    // Here the top group holds the shared controls plus any connect-mike entry.
                    // For example, an attendee with audio and video who is connected in host mode
                    // gives codes 4, 3, 1, so topSize is 3 and the ban or deny entry sits alone
                    // below the separator.
                    topSize = actionList.size

                    //图文直播显示禁言，否则显示移出屏蔽
                    if (meetingCto.isLiveMeeting()) {
                        // A live meeting offers the ban action (type 7). Other meetings offer the
                        // deny/remove action (type 8).
                        val actionModel = ActionIconModel.newIconModel(
                            R.string.meeting_action_ban_it,
                            R.drawable.meeting_personnel_management_forbidden_words,
                            7
                        )
                        actionList.add(actionModel)
                    } else {
                        val actionModel = ActionIconModel.newIconModel(
                            R.string.meeting_action_deny_it,
                            R.drawable.meeting_personnel_management_block,
                            8
                        )
                        actionList.add(actionModel)
                    }

                }
            } else {
                //普通人和 嘉宾的操作
                if (!meetingUserStatusModel.isMe) {
                    // For a non-host user looking at someone else, the method returns before the
                    // adapter is attached, so the list stays without an adapter and without
                    // dividers.
                    return
                }
                //除了主持人作用于被操作对象的操作
                addMeetingControlActions(actionList, meetingCto)
                //下麦操作
                topSize = actionList.size
                // For a non-host viewing themselves, topSize equals the number of shared controls,
                // so the separator falls after them and before the optional disconnect entry.
                if (meetingUserStatusModel.isConMike && meetingCto.isHostMode()) {
                    val actionModel = ActionIconModel.newIconModel(
                        R.string.meeting_action_down_con_mike,
                        R.drawable.meeting_personnel_management_disconnect,
                        1
                    )
                    actionList.add(actionModel)
                }

                //所有人都可以关闭自己的摄像头和麦克风

            }
        }

        // If the fragment has been detached by now, the list is never bound.
        val activity = activity ?: return
        val adapter = AttendeeActionAdapter(activity, actionList)
        // This decoration draws the thin dividers and hides the one at position topSize - 1, where
        // the group separator goes instead. With topSize 0, the index is -1, so every item gets a
        // thin divider and the separator never appears.
        requireView().findViewById<RecyclerView>(R.id.meeting_dialog_action_attendee_rv)
            .addItemDecoration(
                HorizontalDividerItemDecoration.Builder(activity)
                    .colorResId(R.color.meeting_normal_divider)//颜色
                    .sizeResId(R.dimen.meeting_dp_divider)//宽度
                    .marginResId(
                        R.dimen.v10_spacing_dz5,
                        R.dimen.meeting_dp_0
                    )
                    .visibilityProvider(FlexibleDividerDecoration.VisibilityProvider { position: Int, _: RecyclerView? ->
                        //位置对应的item是否隐藏分割线
                        position == topSize - 1
                    })
                    .build()
            )

        // This decoration is the complement of the one above: a thicker bar in the dialog
        // background color, shown only below item topSize - 1. Example: topSize 1 puts it under
        // item 0 and nowhere else.
        requireView().findViewById<RecyclerView>(R.id.meeting_dialog_action_attendee_rv)
            .addItemDecoration(
                HorizontalDividerItemDecoration.Builder(activity)
                    .colorResId(R.color.meeting_dialog_bg)
                    .sizeResId(R.dimen.v10_spacing_dz2)
                    .visibilityProvider(FlexibleDividerDecoration.VisibilityProvider { position: Int, _: RecyclerView? ->
                        position != topSize - 1
                    })
                    .build()
            )

        // The listener indexes the same list instance that the adapter displays, so positions map
        // directly to entries.
        adapter.setOnItemClickListener(ActionClickListener(actionList, this))
        requireView().findViewById<RecyclerView>(R.id.meeting_dialog_action_attendee_rv)
            .adapter = adapter


    }

    /**
     * 每一个人管理者对参会者，都有的操作
     * */
    private fun addMeetingControlActions(
        actionList: MutableList<ActionIconModel>,
        meetingCto: MeetingCtoModel
    ) {

        //关闭麦克风
        if (meetingUserStatusModel.isHadAudio) {
            // The shared controls are appended in this order: close mike (4), close camera (3),
            // set main view (9), close file share (5), close screen share (6). Each one appears
            // only when its condition holds.
            val actionModel = ActionIconModel.newIconModel(
                R.string.meeting_action_close_mike,
                R.drawable.meeting_personnel_management_mike_off,
                4
            )
            actionList.add(actionModel)
        }
        //关闭摄像头
        if (meetingUserStatusModel.isHadVideo) {
            val actionModel = ActionIconModel.newIconModel(
                R.string.meeting_action_close_camera,
                R.drawable.meeting_personnel_management_camera_off,
                3
            )
            actionList.add(actionModel)
        }

        // 设为主画面
        if (meetingCto.isHost && meetingCto.isLiveMeeting() && !MeetingCounter.getInstance().isMainViewLocked()) {
            // Set-main-view requires all of the following: the current user is the host, the
            // meeting is live, and the main view is not locked. The attendee must also be
            // connected to the mike and not already be the main view.
            if (meetingUserStatusModel.isConMike) {
                if (!MeetingCounter.getInstance().isMainView(meetingUserStatusModel.userId)) {
                    val actionModel = ActionIconModel.newIconModel(
                        R.string.meeting_action_switch_main,
                        R.drawable.meeting_personnel_management_set_main,
                        9
                    )
                    actionList.add(actionModel)
                }
            }
        }


        //关闭共享文件
        val isShareFileNotNull =
            MeetingCounter.getInstance().isSharingFile(meetingUserStatusModel.userId)
        // MeetingCounter is asked per attendee userId, so the close-file entry appears only for
        // the attendee who is sharing.
        if (isShareFileNotNull) {
            val actionModel = ActionIconModel.newIconModel(
                R.string.meeting_action_close_file,
                R.drawable.meeting_personnel_management_close_document_share,
                5
            )
            actionList.add(actionModel)
        }
        //共享屏幕
        val screenShare =
            MeetingCounter.getInstance().isSharingScreen(meetingUserStatusModel.userId)
        if (screenShare) {
            val actionModel = ActionIconModel.newIconModel(
                R.string.meeting_action_close_screen,
                R.drawable.meeting_personnel_management_close_screen_share,
                6
            )
            actionList.add(actionModel)
        }
    }

    /**
     * Holds the fragment itself, so every action reads the attendee model and the view model
     * through it, including confirmation callbacks that run after the sheet has been dismissed.
     */
    class ActionClickListener(
        private val list: List<ActionIconModel>,
        private val fragment: SingleAttendeeActionDialogFragment
    ) :
        MultiItemTypeAdapter.SimpleOnItemClickListener() {
        override fun onItemClick(
            view: View?,
            holder: RecyclerView.ViewHolder?,
            position: Int
        ) {
            super.onItemClick(view, holder, position)
            // The type code stored in ActionIconModel selects the branch. A code with no matching
            // case does nothing except dismiss the sheet.
            val type = list[position].type
            when (type) {
                //移交主持人
                0 -> {
                    // The `!!` throws if the fragment is no longer attached to an activity when
                    // the tap arrives.
                    fragment.attendeeActionViewModelAdapter?.transferHost(fragment.activity!!)
                }
                //断开麦克风,取消连麦
                1 -> {
                    fragment.attendeeActionViewModelAdapter?.setUserStatus(fragment.meetingUserStatusModel)
                }
                //分配麦克风
                2 -> {
                    fragment.attendeeActionViewModelAdapter?.muteAttendee(fragment.meetingUserStatusModel.userId)
                }
                //禁止摄像头
                3 -> {
                    fragment.attendeeActionViewModelAdapter?.closeAttendeeCamera(fragment.meetingUserStatusModel.userId)
                }
                //禁止麦克风
                4 -> {
                    fragment.attendeeActionViewModelAdapter?.closeAttendeeMic(fragment.meetingUserStatusModel.userId)
                }
                //关闭共享文件
                5 -> {
                    // Codes 5 and 6 both end in the same updateStopShareTitle call, with no
                    // attendee argument.
                    fragment.attendeeActionViewModelAdapter?.updateStopShareTitle()
                }
                //停止共享
                6 -> {
                    fragment.attendeeActionViewModelAdapter?.updateStopShareTitle()
                }
                //7禁言
                7 -> {
                    // Codes 7, 8 and 9 do not act directly. Each shows a MeetingDialogFragment,
                    // built with the attendee's name in its title, on the fragment's
                    // fragmentManager, and the action runs only from that dialog's right-button
                    // callback.
                    MeetingDialogFragment.Builder()
                        .setTitle(
                            ResourceUtils.getString(
                                R.string.meeting_dialog_mute_title,
                                fragment.meetingUserStatusModel.personName
                            )
                        )
                        .setOnRightClickListener(::onMuteConfirmed)
                        .create().show(
                            fragment.fragmentManager!!,
                            MeetingDialogFragment.TAG
                        )
                }
                //8 屏蔽(移出会议)
                8 -> {
                    MeetingDialogFragment.Builder()
                        .setTitle(
                            ResourceUtils.getString(
                                R.string.meeting_action_remove_second,
                                fragment.meetingUserStatusModel.personName
                            )
                        )
                        .setOnRightClickListener(::onRemoveConfirmed)
                        .create().show(
                            fragment.fragmentManager!!,
                            MeetingDialogFragment.TAG
                        )
                }
                //9 设为主画面
                9 -> {
                    MeetingDialogFragment.Builder()
                        .setTitle(
                            ResourceUtils.getString(
                                R.string.meeting_dialog_switch_title,
                                fragment.meetingUserStatusModel.personName
                            )
                        )
                        .setOnRightClickListener(::onSwitchConfirmed)
                        .create().show(
                            fragment.fragmentManager!!,
                            MeetingDialogFragment.TAG
                        )
                }
            }
            // The sheet is dismissed after every tap, whatever the type. For codes 7 to 9, this
            // happens after the confirmation dialog has been shown, and that dialog stays up
            // independently.
            fragment.dismissAllowingStateLoss()
        }

        //9 设为主画面
        private fun onSwitchConfirmed(dialog: MeetingDialogFragment) {
            // Runs from the confirmation dialog's right button after the sheet is gone. It still
            // reaches the attendee model through the retained fragment reference.
            fragment.attendeeActionViewModelAdapter?.kickAttendeeFromCall(fragment.meetingUserStatusModel)
        }

        private fun onMuteConfirmed(dialog: MeetingDialogFragment) {
            fragment.attendeeActionViewModelAdapter?.setAttendeeMicEnabled(
                fragment.meetingUserStatusModel.userId,
                true
            )
        }

        //8 屏蔽 移出会议
        private fun onRemoveConfirmed(dialog: MeetingDialogFragment) {
            // Like the other confirm callbacks, this passes the whole attendee model, not only the
            // userId, to the view model.
            fragment.attendeeActionViewModelAdapter?.kickAttendee(fragment.meetingUserStatusModel)
        }

    }

}
