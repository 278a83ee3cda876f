/*
 * FullVideoView shows one meeting participant enlarged over a separate background view, as live
 * video or as a large avatar depending on isShowVideoView. bind must run first: it stores the
 * background view and view model, sets up the drag gesture and subscribes to user status, volume
 * map and user volume updates. showUser stores the model and zooms the content in from the origin
 * view. Dragging the background moves, shrinks and fades the content. On release it either flies
 * back to the view given by DragListener.findTargetView and then hides, or snaps back.
 * meetingUserStatusModel is the shared state: null means nothing is shown, and hide clears it.
 */
package com.zennoria.meeting.call.ui.main.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair
import androidx.lifecycle.LifecycleOwner
import com.galvonex.log.Logger
import com.galvonex.utils.GlideRequestBuilder
import com.galvonex.utils.click
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.DragHintPrefs
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.VolumeMap
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min

class FullVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tag = FullVideoView::class.java.simpleName
    private val animDuration = 300L
    /**
     * Real display size, including system bar areas, is read on first use. The cast throws
     * ClassCastException if the view's context is not an Activity.
     */
    private val outMetrics by lazy {
        getRealMetrics2(context)
    }

    private fun getRealMetrics2(context: Context): DisplayMetrics {
        val realMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getRealMetrics(realMetrics)
        return realMetrics
    }

    /**
     * Screen width and height are the full-size reference for every scale computed in the drag
     * handler and computeTargetParams.
     */
    private val screenHeight by lazy {
        outMetrics.heightPixels
    }

    private val screenWidth by lazy {
        outMetrics.widthPixels
    }

    // Falls back to a vertically centered square when the avatar position is not yet known
    private var avatarY = 0
        get() {
            // Zero counts as not yet measured. For example, a 1080x2340 screen falls back to
            // (2340-1080)/2 = 630. A measured position of exactly 0 is recomputed the same way.
            if (field == 0) {
                field = (screenHeight - screenWidth) / 2
            }
            return field
        }

    /**
     * This is the user currently shown, or null when the view is hidden. It also decides, through
     * getTargetAnimView, which child is animated.
     */
    private var meetingUserStatusModel: MeetingUserStatusModel? = null

    /**
     * The latest map is kept even while nothing is shown, so showUser can draw the volume at once.
     */
    private var volumeMap = VolumeMap()

    /**
     * findTargetView returning null makes a far drag hide without the fly-back animation.
     * onDragEnd is called from hide for the user being dropped.
     */
    var onDragListener: DragListener? = null

    interface DragListener {
        fun findTargetView(meetingUserStatusModel: MeetingUserStatusModel): View?
        fun onDragEnd(meetingUserStatusModel: MeetingUserStatusModel)
    }

    /**
     * Both fields are null until bind. Before that, background calls do nothing and the stream
     * type falls back to 1.
     */
    private var backgroundView: View? = null
    private var viewModel: MeetingViewModel? = null

    init {
        // The layout is inflated into this view itself, so the id getters at the end of the file
        // find its children.
        inflate(context, R.layout.meeting_ly_full_video, this)
    }

    /**
     * This must be called before showUser, or the background never becomes visible and no drag
     * gesture is installed.
     */
    fun bind(backgroundView: View, owner: LifecycleOwner, viewModel: MeetingViewModel) {
        this.backgroundView = backgroundView
        this.viewModel = viewModel
        setupListeners()
        observeModel(owner, viewModel)
    }

    private fun observeModel(owner: LifecycleOwner, viewModel: MeetingViewModel) {
        viewModel.meetingData.userStatusChangedData.observeCallback(owner) { onUserStatusChanged(it) }
        viewModel.meetingData.volumeMapData.observeCallback(owner) { onVolumeMapChanged(it) }
        viewModel.meetingData.userVolumeData.observeCallback(owner) { onUserVolumeUpdate(it) }

        meeting_ly_full_video_switch.click { switchCamera(viewModel) }
    }

    private fun onUserStatusChanged(it: MeetingUserStatusModel) {
        // Only updates equal to the shown model are handled. A user whose isConMike is not true
        // closes the view; otherwise the shown content is refreshed.
        if (meetingUserStatusModel == it) {
            if (it.isConMike != true) {
                hide()
            } else {
                meetingUserStatusModel = it
                updateContent(it)
            }
        }
    }

    private fun onVolumeMapChanged(map: VolumeMap) {
        volumeMap = map
        meetingUserStatusModel?.let {
            meeting_ly_full_video_smvv.setVolumeProgress(it, true, map)
        }
    }

    private fun onUserVolumeUpdate(pair: Pair<String, Int>) {
        meetingUserStatusModel?.let {
            // A volume reaches the renderer only when the update is for the local user and that
            // user is the one shown. A null volume throws at the !! operator.
            if (MeetingHelper.getInstance().isMe(pair.first)) {
                if (TextUtils.equals(it.getUid(), pair.first)) {
                    MeetingHelper.getInstance().getRenderController().setUserVolume(it.getUid(), pair.second!!)
                }
            }
        }
    }

    private fun switchCamera(viewModel: MeetingViewModel) {
        viewModel.switchCamera()
    }

    private fun setupListeners() {
        // These hold the raw screen position of ACTION_DOWN and are shared by the later events of
        // the same gesture through the lambda.
        var offsetX = 0f
        var offsetY = 0f
        backgroundView?.setOnClickListener {
            onBackgroundClick(it)
        }

        backgroundView?.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    offsetX = event.rawX
                    offsetY = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    hideDragGroup()
                    hideControls()
                    val x = event.rawX - offsetX
                    val y = event.rawY - offsetY
                    // The shrink follows the larger relative drag. On a 1080x2340 screen, x=108
                    // and y=468 give min(1-0.2, 1-0.1) = 0.8, and the background alpha drops to
                    // 0.8 as well.
                    val scale = min(1 - abs(y) / screenHeight, 1 - abs(x) / screenWidth)
                    val targetAnimView = getTargetAnimView()
                    targetAnimView.pivotX = (targetAnimView.width / 2).toFloat()
                    targetAnimView.pivotY = (targetAnimView.height / 2).toFloat()
                    targetAnimView.translationX = x
                    targetAnimView.translationY = y
                    targetAnimView.scaleX = scale
                    targetAnimView.scaleY = scale
                    setBgAlpha(scale)
                }

                MotionEvent.ACTION_UP -> {
                    val x = event.rawX - offsetX
                    val y = event.rawY - offsetY
                    // A drag counts as a release past a quarter of the height or a third of the
                    // width, using integer division: 585 or 360 px on a 1080x2340 screen. Shorter
                    // drags snap back and show the controls again.
                    if (abs(y) > screenHeight / 4 || abs(x) > screenWidth / 3) {
                        releaseDrag()
                    } else {
                        reset(false)
                    }
                }
            }
            // Returning false lets the view's own onTouchEvent run. Because the click listener
            // makes the view clickable, that call consumes ACTION_DOWN, so MOVE and UP keep
            // arriving here.
            view.performClick()
            false
        }
    }

    // Swallows clicks on the background so they do not reach the views below
    private fun onBackgroundClick(it: View) {
    }

    private fun hideDragGroup() {
        val group = meeting_ly_full_video_drag
        if (group.visibility == View.VISIBLE) {
            group.visibility = View.GONE
        }
    }

    private fun getTargetAnimView(): View {
        val model = meetingUserStatusModel
        // This must pick the same child that updateContent made visible: the avatar when there is
        // no model or no video, otherwise the video container.
        return if (model == null || model.isShowVideoView != true) {
            meeting_ly_full_video_avatar
        } else {
            meeting_ly_full_video_vvc
        }
    }


    /**
     * With pivot 0,0 the view scales about its top-left corner while it moves to the target's
     * screen position over 200 ms, then hide runs. Without a model or a target view it hides at
     * once.
     */
    private fun releaseDrag() {
        meetingUserStatusModel?.let {
            onDragListener?.findTargetView(it)?.let { targetView ->
                val targetParams = computeTargetParams(targetView, it.isShowVideoView != true)
                Logger.d("upReadyToRelease", "${targetParams} ")
                val targetAnimView = getTargetAnimView()
                targetAnimView.pivotX = targetParams.pivotX
                targetAnimView.pivotY = targetParams.pivotY
                targetAnimView.animate()
                    .translationX(targetParams.translationX)
                    .translationY(targetParams.translationY)
                    .scaleX(targetParams.scaleX)
                    .scaleY(targetParams.scaleY)
                    .setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            hide()
                        }
                    })
                    .start()
                // Returning here skips the immediate hide below, which would otherwise cut the
                // animation short.
                return
            }
        }
        hide()
    }

    private fun hideControls() {
        meeting_ly_full_video_g_control.visibility = View.GONE
        meeting_ly_full_video_call.visibility = View.GONE
        // The switch is set INVISIBLE rather than GONE, so it keeps its space in the layout.
        meeting_ly_full_video_switch.visibility = View.INVISIBLE
    }

    private fun showControls() {
        meeting_ly_full_video_g_control.visibility = View.VISIBLE
        updateCallGroup()
        updateSwitchCameraView()
    }

    private fun updateCallGroup() {
        meeting_ly_full_video_call.visibility =
            if (meetingUserStatusModel?.isCalling == true) View.VISIBLE else View.GONE
    }

    private fun updateSwitchCameraView() {
        val model = meetingUserStatusModel
        if (model == null) {
            Logger.d(tag, "updateSwitchCameraView : null")
            meeting_ly_full_video_switch.visibility = View.INVISIBLE
        } else {
            Logger.d(tag, "updateSwitchCameraView : apply")
            // Camera switching is offered only for the local user while that user has video.
            meeting_ly_full_video_switch.visibility =
                if (model.isMe == true && model.isHadVideo == true) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun hide() {
        hideDragGroup()
        backgroundView?.visibility = View.GONE
        // reset runs while the model is still set, so it clears the transform on the same child
        // that was dragged. Passing true keeps the controls from being shown again.
        reset(true)
        meeting_ly_full_video_vvc.let {
            it.close()
            // Clearing the tag makes the next updateContent close the container before rendering
            // into it.
            it.tag = null
            it.visibility = View.INVISIBLE
        }
        meeting_ly_full_video_avatar.visibility = View.INVISIBLE
        meeting_ly_full_video_g_control.visibility = View.GONE
        meeting_ly_full_video_call.visibility = View.GONE
        meeting_ly_full_video_switch.visibility = View.INVISIBLE
        // The listener is told only while a user is shown. The listener is
        // told before the model is dropped.
        meetingUserStatusModel?.let { onDragListener?.onDragEnd(it) }
        meetingUserStatusModel = null
    }

    private fun setBgAndControlAlpha(alpha: Float) {
        backgroundView?.setBackgroundColor(alphaToColor(alpha))
        val group = meeting_ly_full_video_g_control
        // Alpha is set on each view referenced by the group one by one.
        group.referencedIds.forEach {
            findViewById<View>(it).alpha = alpha
        }
        meeting_ly_full_video_switch.alpha = alpha
        meeting_ly_full_video_call.alpha = alpha
        setBgAlpha(alpha)
    }

    private fun setBgAlpha(alpha: Float) {
        backgroundView?.setBackgroundColor(alphaToColor(alpha))
    }

    /**
     * Nothing is shown as a background until bind has supplied backgroundView.
     */
    fun showUser(meetingUserStatusModel: MeetingUserStatusModel, originView: View) {
        this.meetingUserStatusModel = meetingUserStatusModel
        backgroundView?.visibility = View.VISIBLE
        //头像
        GlideRequestBuilder.fromContext(context)
            .setUrlWithSpec(meetingUserStatusModel.getPersonAvatar())
            .setCornerRadius(R.dimen.meeting_dp_4)
            .setPlaceholder(R.drawable.meeting_rect_avatar, true)
            .into(meeting_ly_full_video_small_avatar)
        //姓名
        meeting_ly_full_video_name.text = meetingUserStatusModel.getPersonName()
        //说话
        meeting_ly_full_video_smvv.updateVolume(meetingUserStatusModel, true, volumeMap)

        // Controls and background start fully transparent and fade in with the zoom.
        setBgAndControlAlpha(0f)
        meeting_ly_full_video_g_control.visibility = View.VISIBLE
        updateSwitchCameraView()
        meeting_ly_full_video_call.visibility = View.GONE

        // isPlaying true leaves visibility to the posted block below, so the content appears only
        // once the entry animation is set up.
        updateContent(meetingUserStatusModel, true)

        val targetAnimView = getTargetAnimView()
        // post waits for layout, so the avatar's y and the children's sizes are known before the
        // start transform is computed.
        targetAnimView.post {
            if (meetingUserStatusModel.isShowVideoView != true) {
                // The measured avatar top replaces the fallback in avatarY and offsets
                // computeTargetParams for the avatar case.
                avatarY = meeting_ly_full_video_avatar.y.toInt()
            }
            targetAnimView.visibility = View.VISIBLE
            // The content starts drawn over the origin view and animates to identity scale and
            // zero translation.
            val targetParams = computeTargetParams(
                originView,
                meetingUserStatusModel.isShowVideoView != true
            )
            targetAnimView.pivotX = targetParams.pivotX
            targetAnimView.pivotY = targetParams.pivotY
            targetAnimView.scaleX = targetParams.scaleX
            targetAnimView.scaleY = targetParams.scaleY
            targetAnimView.translationX = targetParams.translationX
            targetAnimView.translationY = targetParams.translationY
            targetAnimView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .translationX(0f)
                .translationY(0f)
                .setDuration(animDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        showControls()
                        // The drag hint appears after the first completed zoom-in only, because
                        // the preference then records it as shown.
                        if (!DragHintPrefs.isDragHintShown()) {
                            meeting_ly_full_video_drag.visibility = View.VISIBLE
                            DragHintPrefs.markDragHintShown()
                        }
                    }
                })
                .start()

            // This animates a property named BgAndControlAlpha from 0 to 1, with the animator's
            // default duration, alongside the zoom.
            ObjectAnimator.ofFloat(
                this@FullVideoView,
                "BgAndControlAlpha",
                0f, 1f
            ).start()
        }
    }

    /**
     * The content is updated in place for the shown user. Visibility of the avatar and video
     * children is switched only when isPlaying is false.
     */
    private fun updateContent(
        userStatus: MeetingUserStatusModel,
        isPlaying: Boolean = false
    ) {
        val isLocalVideo = MeetingHelper.getInstance().isMe(userStatus.getUid())
        val isShowVideoView = userStatus.isShowVideoView == true
        if (isShowVideoView) {
            // The container is closed when it has no tag or holds a different uid. A fresh surface
            // is then created and rendered into in every case.
            if (meeting_ly_full_video_vvc.tag != null) {
                if (!TextUtils.equals(userStatus.getUid(), meeting_ly_full_video_vvc.tag as String)) {
                    meeting_ly_full_video_vvc.close()
                }
            } else {
                meeting_ly_full_video_vvc.close()
            }
            MeetingHelper.getInstance().getRenderController().renderVideo(
                meeting_ly_full_video_vvc.createSurfaceView(true), userStatus.getUid(),
                viewModel?.getVideoStreamType(userStatus.getUid()) ?: 1, isLocalVideo
            )
            meeting_ly_full_video_vvc.tag = userStatus.getUid()
            if (!isPlaying) {
                meeting_ly_full_video_avatar.visibility = View.INVISIBLE
                meeting_ly_full_video_vvc.visibility = View.VISIBLE
            }
        } else {
            // In avatar mode the user's video view is detached from the renderer before the
            // container is closed.
            MeetingHelper.getInstance().getRenderController().setVideoView(null, userStatus.getUid(), isLocalVideo)
            meeting_ly_full_video_vvc.close()
            meeting_ly_full_video_vvc.tag = null
            if (!isPlaying) {
                meeting_ly_full_video_vvc.visibility = View.INVISIBLE
                meeting_ly_full_video_avatar.visibility = View.VISIBLE
            }
            //加载头像
            GlideRequestBuilder.fromContext(context)
                .setUrlWithSpec(userStatus.getPersonAvatar())
                .setSize(screenWidth)
                .setPlaceholder(R.drawable.meeting_rect_avatar)
                .into(meeting_ly_full_video_avatar)
        }
        meeting_ly_full_video_smvv.updateVolume(userStatus, true, volumeMap)
        meeting_ly_full_video_call.visibility = if (userStatus.isCalling == true) View.VISIBLE else View.GONE
    }

    /**
     * This is the transform that makes the full-size child cover a given view: pivot, scale and
     * screen translation.
     */
    data class TargetViewParams(
        val pivotX: Float,
        val pivotY: Float,
        val scaleX: Float,
        val scaleY: Float,
        val translationX: Float,
        val translationY: Float
    )

    /**
     * immediate true is the hide path. False is a short drag, after which the controls come back.
     */
    private fun reset(immediate: Boolean) {
        val targetAnimView = getTargetAnimView()
        targetAnimView.translationX = 0f
        targetAnimView.translationY = 0f
        targetAnimView.scaleX = 1f
        targetAnimView.scaleY = 1f
        setBgAlpha(1f)

        if (!immediate) {
            showControls()
        }
    }

    // Black with the given alpha, as #AA000000
    private fun alphaToColor(alpha: Float): Int {
        // The clamped alpha becomes a two-digit hex byte in front of black. 0.5 gives 127, "7f"
        // and "#7f000000"; 0.02 gives 5, padded to "#05000000".
        val hex = Integer.toHexString((alpha.coerceIn(0f, 1f) * 255).toInt())
            .lowercase(Locale.getDefault())
        return Color.parseColor("#" + (if (hex.length < 2) "0" else "") + hex + "000000")
    }

    /**
     * The width scale is relative to the screen width. The height scale uses the screen width for
     * the square avatar and the screen height for video. The translation is the target's screen
     * position, less avatarY for the avatar. A 270x270 target at (100, 800) with avatarY 630 on a
     * 1080-wide screen gives scale 0.25, 0.25 and translation 100, 170.
     */
    private fun computeTargetParams(
        targetView: View,
        isAvatar: Boolean
    ): TargetViewParams {
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        return TargetViewParams(
            0f,
            0f,
            targetView.width.toFloat() / screenWidth,
            targetView.height.toFloat() / (if (isAvatar) screenWidth else screenHeight),
            location[0].toFloat(),
            location[1].toFloat() - (if (isAvatar) avatarY else 0)
        )
    }
}

/**
 * Each getter calls findViewById on every access; nothing is cached.
 */
private val FullVideoView.meeting_ly_full_video_vvc: com.zennoria.meeting.call.ui.widget.VideoViewContainer get() = findViewById(R.id.meeting_ly_full_video_vvc)
private val FullVideoView.meeting_ly_full_video_avatar: android.widget.ImageView get() = findViewById(R.id.meeting_ly_full_video_avatar)
private val FullVideoView.meeting_ly_full_video_small_avatar: android.widget.ImageView get() = findViewById(R.id.meeting_ly_full_video_small_avatar)
private val FullVideoView.meeting_ly_full_video_name: android.widget.TextView get() = findViewById(R.id.meeting_ly_full_video_name)
private val FullVideoView.meeting_ly_full_video_smvv: com.zennoria.meeting.call.ui.widget.SmallMeetingVolumeView get() = findViewById(R.id.meeting_ly_full_video_smvv)
private val FullVideoView.meeting_ly_full_video_call: android.widget.ImageView get() = findViewById(R.id.meeting_ly_full_video_call)
private val FullVideoView.meeting_ly_full_video_switch: android.widget.ImageView get() = findViewById(R.id.meeting_ly_full_video_switch)
private val FullVideoView.meeting_ly_full_video_drag: androidx.constraintlayout.widget.Group get() = findViewById(R.id.meeting_ly_full_video_drag)
private val FullVideoView.meeting_ly_full_video_g_control: androidx.constraintlayout.widget.Group get() = findViewById(R.id.meeting_ly_full_video_g_control)
