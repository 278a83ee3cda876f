/*
 * Top bar of the meeting screen, holding the camera switch, exit, floating-window and landscape
 * buttons, the host and time labels, a recording indicator and the title. bind forwards clicks to
 * MeetingViewModel and observes its camera state, title and filtered name to keep the views
 * current. meetingInfo decides whether the title gestures and the recording indicator exist.
 * normalView, set through setNormalView, changes how updateSwitchVisibility treats the switch and
 * landscape buttons. The suspend and dialog actions need the bar to be hosted by a
 * FragmentActivity.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.jakewharton.rxbinding2.view.RxView
import com.melvenix.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.common.ui.widget.PressAlphaImageView
import com.galvonex.context.AppContextProvider
import com.galvonex.router.RouteLauncher
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.WhitelistHelper
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.beauty.BeautyParamsControlDialogFragment
import com.zennoria.meeting.call.ui.beauty.FrameParamsControlDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 会议中摄像头和画面切换以及退出控制的布局。
 */
class MeetingTopControlLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until bind assigns it, and while it is null setNormalView skips reapplying the
     * camera state.
     */
    private var viewModel: MeetingViewModel? = null
    private var normalView = true

    init {
        View.inflate(context, R.layout.meeting_ly_top_control, this)
        // Registering a listener makes the layout clickable, so taps on empty parts of the bar are
        // consumed instead of reaching the views underneath.
        setOnClickListener(::onLayoutClicked)
    }

    /**
     * 设置是否为正常视图，主要用于部分功能按钮的隐藏和显示。
     */
    fun setNormalView(boolean: Boolean) {
        normalView = boolean
        if (!normalView) {
            findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_land).visibility =
                View.VISIBLE
        }
        // Reapplies the current camera state so the buttons follow the new mode at once; this does
        // nothing if no value has been set yet.
        viewModel?.meetingLiveData()?.cameraMuted?.value?.let { updateSwitchVisibility(it) }
    }

    fun setLiveStyle() {
        findViewById<TextView>(R.id.meeting_main_top_host)
            .apply {
                setTextColor(ContextCompat.getColor(context, R.color.white_80))
            }
        findViewById<ImageView>(R.id.meeting_main_top_space).apply {
            setImageResource(R.color.white_80)
        }

        findViewById<TextView>(R.id.meeting_main_top_time)
            .apply {
                setTextColor(ContextCompat.getColor(context, R.color.white_80))
            }
        findViewById<TextView>(R.id.meeting_ly_top_control_title).apply {
            setTextColor(ContextCompat.getColor(context, R.color.fc30))
        }
    }

    /**
     * 通过viewModel来获取状态和传递命令。
     */
    fun bind(viewModel: MeetingViewModel, owner: LifecycleOwner, realNormalView: Boolean) {
        // This runs before viewModel is stored, so here the camera state is applied by the
        // cameraMuted observer below, which delivers the current value once owner is started.
        setNormalView(realNormalView)
        this.viewModel = viewModel
        if (!normalView) {
            findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_land).visibility =
                View.VISIBLE
        }
        ClickHelper.onClick(findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_switch)) {
            onSwitchClicked(viewModel)
        }
        ClickHelper.onClick(findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_exit)) {
            onExitClicked(viewModel)
        }
        ClickHelper.onClick(findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_sus)) {
            onSuspendClicked(viewModel,this)
        }
        if (viewModel.meetingInfo().isContainVideo()) {
            findViewById<TextView>(R.id.meeting_ly_top_control_title).setOnLongClickListener {
                onTitleLongClicked(viewModel, it)
            }
            // 白名单用户连续点击标题：两次打开画面参数，三次打开美颜参数
            if (WhitelistHelper.whitelistIds.contains(Me.get().open_eid)) {
                // share() lets one click stream feed both the buffer and its debounce closing
                // signal without subscribing to the view twice.
                val clicks = RxView.clicks(findViewById<TextView>(R.id.meeting_ly_top_control_title))
                        .share()
                // Each buffer closes 300 ms after the last click, so a burst becomes one list:
                // three taps 100 ms apart and then a pause give a list of size 3. The list is
                // moved to the main thread because it opens a dialog.
                clicks.buffer(clicks.debounce(300, TimeUnit.MILLISECONDS))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { showParamsDialog(this, it) }
            }
        }
        viewModel.meetingLiveData().cameraMuted.observe(owner, { onSwitchStateChanged(it) })
        viewModel.meetingLiveData().title.observe(owner, { setHostText(it) })
        viewModel.meetingLiveData().filteredName.observe(owner, { setTimeText(it) })


        if (viewModel.meetingInfo().haveSummary()) {
            findViewById<ImageView>(R.id.meeting_top_audio_recording).visibility = VISIBLE
            val animationDrawable: Any? = findViewById<ImageView>(R.id.meeting_top_audio_recording).getDrawable()
            if (animationDrawable is AnimationDrawable) animationDrawable.start()
            //存在查看速记的地址时才可点击查看
            if (!TextUtils.isEmpty(viewModel.meetingInfo().getShortHandInfoUrl())) {
                ClickHelper.onClick(findViewById<ImageView>(R.id.meeting_top_audio_recording)) {
                    openShortHandWeb(viewModel)
                }
            }
        } else {
            findViewById<ImageView>(R.id.meeting_top_audio_recording).visibility = GONE
        }
    }


    /**
     * 点击切换按钮
     */
    private fun onSwitchClicked(viewModel: MeetingViewModel) {
        viewModel.switchCamera()
    }

    /**
     * 退出会议
     */
    private fun onExitClicked(viewModel: MeetingViewModel) {
        viewModel.exitMeeting()
    }

    private fun onSuspendClicked(viewModel: MeetingViewModel, layout: MeetingTopControlLayout) {
        viewModel.showSuspendWindow(layout.context as FragmentActivity)
    }

    private fun onTitleLongClicked(viewModel: MeetingViewModel, view: View): Boolean {
        // Returning true consumes the long press, so no click follows it.
        viewModel.onTitleLongClick()
        return true
    }

    private fun showParamsDialog(
        layout: MeetingTopControlLayout,
        clicks: List<Any>
    ) {
        // Bursts of any other size, including a single tap, open nothing.
        when (clicks.size) {
            2 -> FrameParamsControlDialogFragment.newInstance().show(
                (layout.context as FragmentActivity).supportFragmentManager,
                "FrameParamsControlDialogFragment"
            )
            3 -> BeautyParamsControlDialogFragment.newInstance().show(
                (layout.context as FragmentActivity).supportFragmentManager,
                "BeautyParamsControlDialogFragment"
            )
        }
    }

    /**
     * 默认点击事件为无
     */
    private fun onLayoutClicked(view: View) {
    }

    /**
     * 根据状态更新切换按钮
     */
    private fun onSwitchStateChanged(muted: Boolean) {
        updateSwitchVisibility(muted)
    }

    /**
     *  将主持人的姓名填写到对应位置，用以显示
     */
    private fun setHostText(name: String?) {
        findViewById<TextView>(R.id.meeting_main_top_host).text =
            ResourceUtils.getString(R.string.meeting_format_host, name)
    }

    /**
     *  将会议时间填写到对应位置，用以显示
     */
    private fun setTimeText(filteredName: String?) {
        findViewById<TextView>(R.id.meeting_main_top_time).text =
            ResourceUtils.getString(R.string.meeting_format_time, filteredName)
    }

    /**
     * 打开速记的网页
     */
    private fun openShortHandWeb(viewModel: MeetingViewModel) {
        // The URL is read from meetingInfo at click time and travels in the bundle under the
        // webviewUrl key.
        val context: Context = AppContextProvider.getApp()
        var bundle = Bundle()
        val webUrl = viewModel.meetingInfo().getShortHandInfoUrl()
        bundle.putString("webviewUrl", webUrl)
        RouteLauncher.run { context.openRoute(
            "cloudhub://web/new", bundle) }
    }

    /**
     * 改变是否可见
     */
    private fun updateSwitchVisibility(visible: Boolean) {
        // The value passed in is the cameraMuted state. In normal view, true shows the switch and
        // keeps the landscape button's space as INVISIBLE, and false removes both. Otherwise only
        // the switch toggles between VISIBLE and INVISIBLE, and the landscape button stays as it
        // is.
        if (normalView) {
            if (visible) {
                findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_switch).visibility =
                    View.VISIBLE
                findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_land).visibility =
                    View.INVISIBLE
            } else {
                findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_switch).visibility =
                    View.GONE
                findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_land).visibility = View.GONE
            }
        } else {
            findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_switch).visibility =
                if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.meeting_ly_top_control_title).text = title
    }

    /**
     * 横屏旋转按钮
     */
    fun getIvRotate(): ImageView {
        // Callers attach their own rotation handling, since the bar registers no click on this
        // button.
        return findViewById<PressAlphaImageView>(R.id.meeting_ly_top_control_land)
    }

}
