/*
 * Hosts a meeting screen in one of two modes picked from intent extras: a ringing mode driven by
 * PhoneCallingViewModel, or a meeting mode driven by a MeetingViewModel built from a model held by
 * MeetingHelper or passed in the intent. In ringing mode, once the calling model publishes a
 * meeting, the activity drops its calling observers, builds the MeetingViewModel and runs the same
 * setup as meeting mode. Setup wires views, subscribes to the view model's LiveData streams and
 * requests microphone permission, plus camera for video meetings; a grant starts the meeting and a
 * denial closes it. The dialog-state stream decides which fragment fills the main container and
 * whether the screen is portrait or landscape. Companion helpers build the start intents and hold
 * most observer bodies, taking the activity as a parameter.
 */
package com.zennoria.meeting.call.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.flyco.roundview.RoundTextView
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.melvenix.android.ui.StartThrottle
import com.melvenix.android.util.LoadingDialogHelper
import com.melvenix.android.util.ResourceUtils
import com.dornemex.xuntong.lightapp.runtime.sa.model.SoftKeyboardWatcher
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.log.Logger
import com.galvonex.meeting.common.core.MeetingCallManager
import com.galvonex.meeting.common.core.MeetingToast
import com.galvonex.meeting.common.permission.PermissionCallback
import com.galvonex.meeting.common.permission.PermissionRequester
import com.galvonex.meeting.common.room.RoomTag
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.galvonex.utils.FullScreenHelper
import com.galvonex.utils.click
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.ui.apply.ApplyHelper
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionDialogs
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionViewModel
import com.zennoria.meeting.call.ui.main.audio.AudioNormalFragment
import com.zennoria.meeting.call.ui.main.live.LivePortraitContainerFragment
import com.zennoria.meeting.call.ui.main.phone.PhoneCallingViewModel
import com.zennoria.meeting.call.ui.main.phone.PhoneNormalFragment
import com.zennoria.meeting.call.ui.main.video.VideoNormalFragment
import com.zennoria.meeting.call.ui.screendata.DialogBean
import com.zennoria.meeting.call.ui.screendata.ShowTypeBean
import com.zennoria.meeting.call.ui.share.file.ShareFileFragment
import com.zennoria.meeting.call.ui.share.screen.ShareScreenFragment
import com.zennoria.meeting.call.ui.social.SocialDialogBinder
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter
import com.zennoria.meeting.call.ui.transfer.TransferHostActivity
import com.zennoria.meeting.call.unify.CallMeetingCallingImpl
import com.zennoria.meeting.call.window.FloatWindowHelper

/**
 * The two provider interfaces let child fragments and dialogs reach adapters owned by
 * meetingViewModel, so they only work once that model exists.
 */
@SuppressLint("SourceLockedOrientationActivity")
class MeetingActivity : MelveNixFragmentActivity(), RoomTag,
        AttendeeActionViewModel.AttendeeActionViewModelProvider,
        SocialViewModelAdapter.AdapterProvider {

    private val tag = MeetingActivity::class.java.simpleName

    /**
     * Null until restoreMeetingModel or onCallingReady assigns it; every `!!` below relies on one
     * of those having run first, so in ringing mode it stays null until the meeting data arrives.
     */
    private var meetingViewModel: MeetingViewModel? = null

    override fun getActionViewModel(): AttendeeActionViewModel {
        return meetingViewModel!!.getAttendeeActionViewModelAdapter()
    }

    override fun getAdapter(): SocialViewModelAdapter {
        return meetingViewModel!!.getSocialViewModelAdapter()
    }

    /**
     * Only initialized for models that contain apply business, yet onConfigurationChanged forwards
     * to it in every case.
     */
    private val applyHelper = ApplyHelper()

    /**
     * Created on first access, which is onResume or requestMeetingPermissions, whichever comes
     * first; the callback reads meetingViewModel with `?.` only when a result arrives, so a null
     * model turns grant and deny into no-ops.
     */
    private val permissionRequest: PermissionRequester by lazy {
        createPermissionRequest()
    }

    /**
     * Lazy, so the bottom margin is fixed by whatever meeting state exists at the first toast and
     * is never recomputed afterwards.
     */
    private val meetingToastHelper: MeetingToast by lazy {
        createMeetingToastHelper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_act_main)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StartThrottle.setFullScreenBar(this)
            StartThrottle.setStatusBarColor(this, android.R.color.transparent, false)
        }
        FloatWindowHelper.getInstance().dismiss()

        // Only createCallingIntent puts the "Calling" extra; when it is present, ringing mode is
        // chosen and the Resume, Create and Model extras are ignored.
        if (intent.hasExtra("Calling")) {
            initCallingMode()
        } else {
            initMeeting()
        }
    }

    private fun initCallingMode() {
        window.navigationBarColor = ContextCompat.getColor(this, R.color.fcu3_70)
        // A cast with `as` to a non-null type throws if the extra is null or of another type.
        val callMeetingCalling = intent.getSerializableExtra("Calling") as CallMeetingCallingImpl
        Logger.d(TAG, "onCreate: callMeetingCalling")
        val callingViewModel = PhoneCallingViewModel.obtain(this)
        callingViewModel.setMeetingCalling(callMeetingCalling)
        // Every finish emission closes the activity; the Boolean value is passed along but
        // finishActivity ignores it.
        callingViewModel.finishData.observe(this) { isVisible ->
            finishActivity(this, isVisible)
        }
        callingViewModel.toastData.observe(this) { text ->
            showToast(this, text)
        }

        // This is the hand-off point: onCallingReady removes all three calling observers before it
        // builds the meeting model, so later emissions from the calling model no longer reach this
        // activity.
        callingViewModel.meetingData.observe(this) { meeting ->
            onCallingReady(callingViewModel, this, meeting)
        }

        // The ringing UI goes into the main container in portrait before any meeting model exists;
        // setupMeeting(true) later leaves it in place.
        replaceFragment(PhoneNormalFragment.createCalling(true), true)
    }

    private fun initMeeting() {
        // If no model can be restored, the activity finishes without wiring views, observers or
        // permissions.
        if (restoreMeetingModel()) {
            setupMeeting(false)
        } else {
            finish()
        }
    }

    /**
     * isFromBe is true only when called from onCallingReady; in that case the phone fragment
     * already shown by ringing mode is kept instead of being replaced with a new one.
     */
    private fun setupMeeting(isFromBe: Boolean) {
        initView()
        observeViewModel()
        // Views and observers are wired before the permission request because a grant calls
        // meetingViewModel.start().
        requestMeetingPermissions()
        // Set Keep Screen On
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The first matching branch wins, in the same order as createMainFragment: an audio
            // meeting gets the audio color even if the model also reports live or phone.
            val color = when {
                meetingViewModel!!.isAudioMeeting() -> R.color.meeting_audio_bottom_navigation
                meetingViewModel!!.meetingCtoModel.isLiveMeeting() -> R.color.meeting_live_bottom_navigation
                meetingViewModel!!.meetingCtoModel.isPhoneMeeting() -> R.color.fcu3_70
                else -> R.color.meeting_video_bottom_navigation
            }
            window.navigationBarColor = ContextCompat.getColor(this, color)
        }

        // Non-phone meetings get their main fragment later, when dialogState emits and
        // handleShowType picks one.
        if (!isFromBe && meetingViewModel!!.meetingCtoModel.isPhoneMeeting()) {
            replaceFragment(PhoneNormalFragment.create(), true)
        }
    }

    private fun initView() {
        findViewById<FrameLayout>(R.id.meeting_act_main_ly_calling).click {

        }
        // The exit button first tells the view model to leave the call and then closes the screen.
        findViewById<RoundTextView>(R.id.meeting_act_main_calling_exit).click {
            meetingViewModel!!.exitCalling()
            finish()
        }
        findViewById<RoundTextView>(R.id.meeting_act_main_calling_rejoin).click {
            meetingViewModel!!.rejoin()
        }

        if (meetingViewModel!!.meetingCtoModel.containApplyBiz()) {
            // ApplyHelper receives the ViewStub, so the apply UI is inflated only for meetings
            // that contain apply business.
            applyHelper.init(this, findViewById<ViewStub>(R.id.meeting_act_main_vs_apply), this, meetingViewModel)
        }

        if (meetingViewModel!!.meetingCtoModel.isLiveMeeting()) {
            // The keyboard height is forwarded only for live meetings; a hidden keyboard is
            // reported as height 0.
            SoftKeyboardWatcher.getInstance().watch(findViewById(android.R.id.content), object : SoftKeyboardWatcher.Listener {
                override fun onKeyboardShown(i: Int) {
                    meetingViewModel!!.setKeyboardHeight(i)
                }

                override fun onKeyboardHidden() {
                    meetingViewModel!!.setKeyboardHeight(0)
                }

                override fun onKeyboardChanged() {

                }
            }, true)
        }
    }

    private fun observeViewModel() {
        // 观察结束
        meetingViewModel!!.meetingLiveData.filteredFlag.observe(this) {
            finish()
        }
        // The single dialog cannot be dismissed with back, and its only button exits with
        // exit(false) and finishes.
        meetingViewModel!!.meetingLiveData.filteredText.observe(this) { text ->
            showSingleDialog(this, text)
        }
        meetingViewModel?.meetingLiveData?.subject?.observeAndClearCallback(this) {
            showText(this, it)
        }

        // true shows a loading dialog after a 1500 ms delay, false dismisses it.
        meetingViewModel?.meetingLiveData?.micMuted?.observeCallback(this) {
            setDelayLoading(this, it)
        }
        // 电话会议不响应操作事件
        if (meetingViewModel!!.meetingCtoModel.isPhoneMeeting()) {
            return
        }
        // Everything from here on is registered only for non-phone meetings because of the early
        // return above.
        meetingViewModel!!.meetingLiveData.eventSource.observe(this) { dialogBean ->
            exitOnSure(this, dialogBean)
        }
        meetingViewModel!!.meetingLiveData.dialogState.observe(this) { showTypeBean ->
            handleShowType(this, showTypeBean)
        }
        // Action codes arrive as Numbers and are converted to Int; a non-number value throws on
        // the cast, and codes outside 1 to 8 fall through the when and do nothing.
        meetingViewModel!!.meetingLiveData.outAction.observe(this, object : ThreadMutableLiveData.EntityObserver<Any>() {
            override fun onEntityChanged(t: Any) {
                handleOutAction((t as Number).toInt())
            }

            private fun handleOutAction(action: Int) {
                when (action) {
                    // 被请下线
                    1 -> HostOutDialogFragment.newInstance().show(supportFragmentManager, "HostOutDialogFragment")
                    // Actions 2 and 3 build the same two-button dialog and both open the mike on
                    // the right button; both use the tag DIALOG_CONNECTED_TAG, which the recording
                    // observer looks up to dismiss it.
                    2 -> {
                        MeetingDialogFragment.Builder().apply {
                            setTitle(R.string.meeting_dialog_agree_overtime_title)
                            // The tip text is formatted with the audio-device string for audio
                            // meetings and with the live-device string otherwise.
                            setTip(ResourceUtils.formatStringRes(R.string.meeting_dialog_agree_overtime_msg, if (meetingViewModel!!.isAudioMeeting())
                                R.string.meeting_dialog_open_device_for_audio else R.string.meeting_dialog_open_device_for_live))
                            setLeft(R.string.meeting_dialog_invite_left)
                            setRight(R.string.meeting_dialog_open_mike)
                            setOnRightClickListener {
                                onOpenMic(this@MeetingActivity, it)
                            }
                            create().show(supportFragmentManager, "DIALOG_CONNECTED_TAG")
                        }
                    }

                    3 -> {
                        // 被邀请
                        MeetingDialogFragment.Builder().apply {
                            setTitle(R.string.meeting_dialog_invite_title)
                            setTip(ResourceUtils.formatStringRes(R.string.meeting_dialog_invite_msg, if (meetingViewModel!!.isAudioMeeting())
                                R.string.meeting_dialog_open_device_for_audio else R.string.meeting_dialog_open_device_for_live))
                            setLeft(R.string.meeting_dialog_invite_left)
                            setRight(R.string.meeting_dialog_open_mike)
                            setOnRightClickListener {
                                onInviteMic(this@MeetingActivity, it)
                            }
                            create().show(supportFragmentManager, "DIALOG_CONNECTED_TAG")
                        }
                    }

                    // Actions 4 and 7 show the same title and both call exit(true) and finish,
                    // while action 6 calls exit(false); the outcomes differ only in that flag.
                    4 -> {
                        // 会议销毁
                        MeetingDialogFragment.Builder().apply {
                            setTitle(R.string.meeting_dialog_destroy_msg)
                            setOnRightClickListener { exitAndFinishOnDestroy(this@MeetingActivity, it) }
                            create().show(supportFragmentManager, MeetingDialogFragment.TAG)
                        }
                    }
                    5 -> {
                        // 关联群失败
                        MeetingDialogFragment.Builder().apply {
                            setTitle(R.string.meeting_dialog_auto_relate_error_title)
                            setTip(R.string.meeting_dialog_auto_relate_error_msg)
                            setLeft(R.string.meeting_dialog_auto_relate_error_left)
                            setRight(R.string.meeting_dialog_auto_relate_error_right)
                            setOnRightClickListener { relateGroupOnError(this@MeetingActivity, it) }
                            create().show(supportFragmentManager, MeetingDialogFragment.TAG)
                        }
                    }

                    6 -> {
                        MeetingDialogFragment.Builder().apply {
                            // The leave prompt's title is formatted with the meeting name.
                            setTitle(ResourceUtils.s(R.string.meeting_dialog_leave_msg, meetingViewModel!!.meetingCtoModel.meetingName))
                            setOnRightClickListener { exitKeepMeeting(this@MeetingActivity, it) }
                            create().show(supportFragmentManager, MeetingDialogFragment.TAG)
                        }
                    }
                    7 -> {
                        //主持人-结束会议
                        MeetingDialogFragment.Builder().apply {
                            setTitle(R.string.meeting_dialog_destroy_msg)
                            setOnRightClickListener { exitAndFinish(this@MeetingActivity, it) }
                            create().show(supportFragmentManager, MeetingDialogFragment.TAG)
                        }
                    }
                    8 -> {
                        //主持人-约束转移
                        MeetingDialogFragment.Builder().apply {
                            setTitle(R.string.meeting_dialog_quit_title)
                            setTip(R.string.meeting_dialog_quit_msg)
                            setRight(R.string.meeting_dialog_quit_ok)
                            // Action 8 opens TransferHostActivity and neither exits the meeting
                            // nor finishes this activity.
                            setOnRightClickListener { openTransfer(this@MeetingActivity, it) }
                            create().show(supportFragmentManager, MeetingDialogFragment.TAG)
                        }
                    }

                }
            }

            // The dialog argument is passed to each of these handlers but none of them reads it.
            private fun exitAndFinish(activity: MeetingActivity, it: MeetingDialogFragment) {
                activity.meetingViewModel?.exit(true)
                activity.finish()
            }

            private fun exitAndFinishOnDestroy(activity: MeetingActivity, it: MeetingDialogFragment) {
                activity.meetingViewModel?.exit(true)
                activity.finish()
            }

            private fun openTransfer(activity: MeetingActivity, it: MeetingDialogFragment) {
                TransferHostActivity.start(activity, true)
            }

            private fun onOpenMic(activity: MeetingActivity, it: MeetingDialogFragment) {
                activity.meetingViewModel!!.openMike()
            }

            private fun onInviteMic(activity: MeetingActivity, it: MeetingDialogFragment) {
                activity.meetingViewModel!!.openMike()
            }

            private fun relateGroupOnError(activity: MeetingActivity, it: MeetingDialogFragment) {
                activity.meetingViewModel!!.getSocialViewModelAdapter().relateGroup(activity)
            }

            private fun exitKeepMeeting(activity: MeetingActivity, it: MeetingDialogFragment) {
                activity.meetingViewModel?.exit(false)
                activity.finish()
            }
        })

        meetingViewModel!!.meetingLiveData.maxCount.observe(this, object : ThreadMutableLiveData.EntityObserver<Any>() {
            override fun onEntityChanged(t: Any) {
                handleMaxCount((t as Number).toInt())
            }

            // 0 hides the calling overlay; 1 shows it with rejoin dimmed to 0.5 alpha and
            // disabled; 2 shows it with rejoin fully opaque and enabled; any other value leaves
            // the overlay unchanged.
            private fun handleMaxCount(type: Int) {
                when (type) {
                    0 -> findViewById<FrameLayout>(R.id.meeting_act_main_ly_calling).visibility = View.GONE
                    1 -> {
                        findViewById<FrameLayout>(R.id.meeting_act_main_ly_calling).visibility = View.VISIBLE
                        findViewById<RoundTextView>(R.id.meeting_act_main_calling_rejoin).alpha = 0.5f
                        findViewById<RoundTextView>(R.id.meeting_act_main_calling_rejoin).isEnabled = false
                    }
                    2 -> {
                        findViewById<FrameLayout>(R.id.meeting_act_main_ly_calling).visibility = View.VISIBLE
                        findViewById<RoundTextView>(R.id.meeting_act_main_calling_rejoin).alpha = 1f
                        findViewById<RoundTextView>(R.id.meeting_act_main_calling_rejoin).isEnabled = true
                    }
                }
            }
        })

        meetingViewModel!!.meetingLiveData.recording.observe(this, object : ThreadMutableLiveData.EntityObserver<Any>() {
            override fun onEntityChanged(t: Any) {
                // Any Boolean, true or false, dismisses the connected dialog; a value of another
                // type throws on the cast.
                dismissConnectedDialog(t as Boolean)
            }

            private fun dismissConnectedDialog(t: Boolean) {
                // Finds the dialog shown by actions 2 or 3 by its tag; if neither is showing, the
                // lookup returns null and nothing happens.
                val fragment = supportFragmentManager.findFragmentByTag("DIALOG_CONNECTED_TAG")
                if (fragment is MeetingDialogFragment) {
                    // dismissAllowingStateLoss does not throw if the activity state has already
                    // been saved.
                    fragment.dismissAllowingStateLoss()
                }
            }
        })

        // Social and attendee-action dialogs are bound last, so phone meetings skip them as well.
        SocialDialogBinder.bindObservers(this, meetingViewModel!!.getSocialViewModelAdapter())
        AttendeeActionDialogs.observe(this, meetingViewModel!!.getAttendeeActionViewModelAdapter())
    }

    /**
     * Orientation and fullscreen flags change only when the requested orientation differs, so
     * repeated calls with the same orientation do not re-add flags or rerun FullScreenHelper.
     */
    private fun replaceFragment(fragment: Fragment, isPortrait: Boolean) {
        Logger.d(TAG, "replaceFragment: ${fragment::class.java.name}")
        if (isPortrait) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // 切换竖屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // 去除全屏标志
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } else {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // 切换横屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // 增加全屏标志
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                FullScreenHelper(this).adapt()
            }
        }
        // The fragment always goes in under MAIN_FRAGMENT_TAG, which handleShowType checks to
        // avoid recreating the live portrait container.
        supportFragmentManager.beginTransaction()
                .replace(R.id.meeting_act_main_fra, fragment, "MAIN_FRAGMENT_TAG")
                .commitAllowingStateLoss()
    }

    /**
     * Uses the same precedence as the navigation bar color: audio, then live, then phone, then
     * video as the default.
     */
    private fun createMainFragment(): Fragment {
        return when {
            meetingViewModel!!.isAudioMeeting() -> {
                AudioNormalFragment.newInstance()
            }
            meetingViewModel!!.meetingCtoModel.isLiveMeeting() -> {
                LivePortraitContainerFragment.newInstance()
            }
            meetingViewModel!!.meetingCtoModel.isPhoneMeeting() -> {
                PhoneNormalFragment.create()
            }
            else -> {
                VideoNormalFragment.createInstance()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        meetingViewModel?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is not called, so back does not close the screen unless the view model does that
     * itself.
     */
    override fun onBackPressed() {
        meetingViewModel?.onBackPressed(this)
    }

    private fun restoreMeetingModel(): Boolean {
        // Resume defaults to true, so an intent without extras reads the model held by
        // MeetingHelper; startWithModel sets it to false so the serialized "Model" extra is used
        // instead.
        val isResume = intent.getBooleanExtra("Resume", true)
        val model = if (isResume) MeetingHelper.getInstance().getMeetingCtoModel() else intent.getSerializableExtra("Model") as MeetingCtoModel?
        if (model == null) {
            // With no model, MeetingHelper is destroyed and the caller finishes the activity.
            MeetingHelper.getInstance().destroy()
            return false
        }
        // Create defaults to false when the extra is missing.
        val isCreate = intent.getBooleanExtra("Create", false)
        meetingViewModel = MeetingViewModel.obtain(this, isCreate, isResume, model)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reading permissionRequest here forces the lazy requester to be created even in ringing
        // mode.
        permissionRequest.onResume()
        MeetingHelper.getInstance().onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        MeetingHelper.getInstance().onActivityPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d(TAG, "onConfigurationChanged: ")
        meetingViewModel?.onConfigurationChanged(newConfig)
        // Forwarded even when applyHelper.init never ran because the meeting has no apply
        // business.
        applyHelper.onConfigurationChanged(newConfig)
    }

    private fun requestMeetingPermissions() {
        val message: String
        val permission: Array<String>
        // Video meetings ask for microphone and camera, all others only for the microphone, and
        // the prompt text is formatted with the meeting name.
        if (meetingViewModel!!.meetingCtoModel.isContainVideo()) {
            message = ResourceUtils.s(R.string.meeting_format_permission_tip_video, meetingViewModel!!.meetingCtoModel.meetingName)
            permission = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        } else {
            message = ResourceUtils.s(R.string.meeting_format_permission_tip_audio, meetingViewModel!!.meetingCtoModel.meetingName)
            permission = arrayOf(Manifest.permission.RECORD_AUDIO)
        }
        permissionRequest.setMessage(message)
        permissionRequest.requestPermissions(*permission)
    }

    private fun createPermissionRequest(): PermissionRequester {
        return PermissionRequester(this).apply {
            setCallback(object : PermissionCallback {
                override fun onPermissionGranted() {
                    meetingViewModel?.start()
                }

                override fun onPermissionDenied() {
                    meetingViewModel?.close()
                }
            })
        }
    }

    private fun createMeetingToastHelper(): MeetingToast {
        // Traced: with meetingViewModel still null, `null == false` is false, so the phone margin
        // dimen is chosen; a non-phone model gives true and the plain margin; a phone model gives
        // false and the phone margin.
        val isPhone = meetingViewModel?.meetingCtoModel?.isPhoneMeeting() == false
        return MeetingToast(this, if (isPhone)
            R.dimen.meeting_toast_margin_bottom else
            R.dimen.meeting_toast_margin_bottom_phone)
    }

    /**
     * Observer bodies live here as private functions that take the activity explicitly instead of
     * capturing it.
     */
    companion object {

        private val TAG = MeetingActivity::class.java.simpleName

        @JvmStatic
        fun start(context: Context) {
            val intent = createStartIntent(context)
            context.startActivity(intent)
        }

        @JvmStatic
        fun createStartIntent(context: Context?): Intent {
            return Intent(context, MeetingActivity::class.java).apply {
                putExtra("Create", false)
                putExtra("Resume", true)
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }

        @JvmStatic
        fun startWithModel(context: Context, create: Boolean, model: MeetingCtoModel?) {
            val intent = Intent(context, MeetingActivity::class.java).apply {
                putExtra("Model", model)
                putExtra("Create", create)
                putExtra("Resume", false)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun createCallingIntent(context: Context?, impl: CallMeetingCallingImpl?): Intent {
            return Intent(context, MeetingActivity::class.java).apply {
                putExtra("Create", false)
                putExtra("Resume", false)
                putExtra("Calling", impl)
            }
        }

        private fun finishActivity(activity: MeetingActivity, it: Boolean) {
            activity.finish()
        }

        /**
         * Order matters: observers are removed first, so no further ringing events reach the
         * activity, then the meeting model is built, the call manager is told ringing is over,
         * setupMeeting(true) wires the meeting while keeping the phone fragment, and finally the
         * calling model is told that the meeting is ready.
         */
        private fun onCallingReady(viewModel: PhoneCallingViewModel, activity: MeetingActivity, meeting: MeetingCtoModel?) {
            viewModel.finishData.removeObservers(activity)
            viewModel.toastData.removeObservers(activity)
            viewModel.meetingData.removeObservers(activity)
            activity.meetingViewModel = MeetingViewModel.obtain(activity, false, false, meeting)
            // 接听后呼叫的信令交给会议，响铃页面的模型不再接收
            MeetingCallManager.getInstance().onCallingDestroyed()
            activity.setupMeeting(true)
            viewModel.readyData.value = true
            // the calling layout of PhoneNormalFragment turns into the call's once the meeting is ready
            viewModel.hangUpData.value = true
        }

        /**
         * showToast and showText both route text to the same lazily built toast helper.
         */
        private fun showToast(activity: MeetingActivity, text: String) {
            activity.meetingToastHelper.show(text)
        }

        private fun showSingleDialog(activity: MeetingActivity, text: String) {
            MeetingDialogFragment.Builder()
                    .setTitle(text)
                    .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                    .setSure(R.string.meeting_dialog_i_known)
                    .setOnSureClickListener { exitKeepMeeting(activity, it) }
                    .setDisableBack(true)
                    .create()
                    .show(activity.supportFragmentManager, MeetingDialogFragment.TAG)
        }

        private fun exitKeepMeeting(activity: MeetingActivity, it: MeetingDialogFragment) {
            activity.meetingViewModel?.exit(false)
            activity.finish()
        }

        private fun showText(activity: MeetingActivity, it: String) {
            activity.meetingToastHelper.show(it)
        }

        /**
         * Inside apply, `tag` resolves to the activity's own instance field, not to the companion
         * TAG.
         */
        private fun setDelayLoading(activity: MeetingActivity, it: Boolean) {
            activity.apply {
                Logger.d(tag, "delayLoadingLiveData : $it ")
                if (it) {
                    LoadingDialogHelper.getInstance().showDelayed(this, null, true, false, 1500)
                } else {
                    LoadingDialogHelper.getInstance().dismiss()
                }
            }
        }

        /**
         * Title, tip, button text and whether back is blocked all come from the DialogBean.
         */
        private fun exitOnSure(activity: MeetingActivity, dialogBean: DialogBean) {
            MeetingDialogFragment.Builder()
                    .setTitle(dialogBean.getTitle())
                    .setTip(dialogBean.getMsg())
                    .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                    .setSure(dialogBean.getSure())
                    .setOnSureClickListener { onDialogSure(dialogBean, activity, it) }
                    .setDisableBack(dialogBean.isDisableBack())
                    .create()
                    .show(activity.supportFragmentManager, MeetingDialogFragment.TAG)
        }

        private fun onDialogSure(dialogBean: DialogBean, activity: MeetingActivity, it: MeetingDialogFragment) {
            // When isExitOnSure is false, pressing the button runs no code here.
            if (dialogBean.isExitOnSure()) {
                activity.meetingViewModel?.exit(false)
                activity.finish()
            }
        }

        /**
         * Example: a live meeting with a portrait ShowTypeBean takes the first branch even if the
         * bean also describes a file share, so only the live portrait container is shown.
         */
        private fun handleShowType(activity: MeetingActivity, showTypeBean: ShowTypeBean) {
            activity.apply {
                // 处理直播竖屏模式
                if (meetingViewModel!!.meetingCtoModel.isLiveMeeting() && showTypeBean.isPortrait()) {
                    // If the container already holds a LivePortraitContainerFragment, it is left
                    // in place instead of being recreated.
                    if (supportFragmentManager.findFragmentByTag("MAIN_FRAGMENT_TAG") !is LivePortraitContainerFragment) {
                        replaceFragment(LivePortraitContainerFragment.newInstance(), true)
                    }
                    return
                }
                val fragment: Fragment
                when {
                    // Normal mode rebuilds the main fragment by meeting type; file and screen
                    // share fragments receive the bean's portrait flag, which also sets the screen
                    // orientation in replaceFragment.
                    showTypeBean.isNormal() -> {
                        fragment = createMainFragment()
                    }
                    showTypeBean.isFile() -> {
                        fragment = ShareFileFragment.newInstance(showTypeBean.getFileModel(), showTypeBean.getIndex(), showTypeBean.isPortrait())
                    }
                    showTypeBean.isScreen() -> {
                        val screenData = showTypeBean.shareScreenModel
                        fragment = ShareScreenFragment.create(screenData, showTypeBean.isPortrait())
                    }
                    else -> {
                        // A bean that is neither normal, file nor screen leaves the current
                        // fragment and orientation unchanged.
                        return
                    }
                }
                replaceFragment(fragment, showTypeBean.isPortrait())
            }
        }
    }
}
