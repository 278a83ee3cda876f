/*
 * Base screen for meeting sub-pages. onCreate sets a shared frame layout, inflates the subclass's
 * content layout into its stub, fills the title, wires the left button and then calls setupViews.
 * A view model of the subclass's chosen type comes lazily from the activity's ViewModel scope. Any
 * finishLiveData emission closes the screen, and each titleLiveData string is shown as a toast.
 * The finish observer is added with observeForever in onCreate and removed in onDestroy, so those
 * two calls must stay paired.
 */
package com.zennoria.meeting.call.ui.child

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.flyco.roundview.RoundRelativeLayout
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.ui.StartThrottle
import com.galvonex.meeting.common.core.MeetingToast
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R

/**
 * 子界面基类
 */
abstract class ChildMeetingActivity<T : ChildMeetingViewModel> : SwipeBackActivity() {

    @LayoutRes
    abstract fun getContentLayoutRes(): Int

    @StringRes
    abstract fun getTitleRes(): Int

    /**
     * Created on first access, at the latest when onCreate subscribes to it; other createViewModel
     * calls for this class on this activity get the same instance.
     */
    protected val viewModel: T by lazy {
        ChildMeetingViewModel.createViewModel(this, getViewModelClass())
    }

    protected val rootView: View by lazy {
        findViewById<RelativeLayout>(R.id.meeting_child_root)
    }
    abstract fun getViewModelClass(): Class<T>
    private val toastHelper by lazy {
        MeetingToast(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_abs_dialog_control)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StartThrottle.setFullScreenBar(this)
            StartThrottle.setStatusBar(
                this,
                android.R.color.transparent, false
            )
            // The status bar is made transparent above, so the title bar takes the status bar
            // height as top padding to keep the title below it.
            findViewById<RoundRelativeLayout>(R.id.meeting_abs_dialog_control_ly_title)
                .setPadding(0, StartThrottle.getStatusBarHeight(this), 0, 0)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, getNavBarColorRes())
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The layout must be set before inflate; the second lookup still finds the stub because it
        // leaves the hierarchy only when it is inflated.
        findViewById<ViewStub>(R.id.meeting_abs_dialog_control_vs)
                .setLayoutResource(getContentLayoutRes())
        findViewById<ViewStub>(R.id.meeting_abs_dialog_control_vs).inflate()
        findViewById<TextView>(R.id.meeting_abs_dialog_control_title).setText(getTitleRes())
        ClickHelper.setOnClick(
                findViewById(R.id.meeting_abs_dialog_control_left)
        ) {
            onLeftClick()
        }
        // Runs after the content is inflated and the title set, so subclasses can look up their
        // own views here.
        setupViews()
        viewModel.finishLiveData.observeForever(finishObserver)
        viewModel.titleLiveData.observeCallback(this) {
            showToast(it)
        }
    }

    private fun onLeftClick() {
        if (!onLeftClickIntercepted(findViewById(R.id.meeting_abs_dialog_control_left))) {
            finish()
        }
    }

    /**
     * Subclasses return true to handle the left button themselves and keep the screen open; the
     * default lets it finish.
     */
    protected open fun onLeftClickIntercepted(view: View): Boolean {
        return false
    }

    open fun getNavBarColorRes(): Int {
        return R.color.meeting_dialog_bg
    }

    abstract fun setupViews()

    private val finishObserver = Observer<Boolean> {
        onFinishChanged(it)
    }

    private fun showToast(it: String) {
        toastHelper.show(it)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.finishLiveData.removeObserver(finishObserver)
    }

    /**
     * The value is ignored: any emission, even false, finishes the screen.
     */
    private fun onFinishChanged(it: Boolean?) {
        finish()
    }

    protected val rightView: TextView get() = findViewById(R.id.meeting_abs_dialog_control_right)

    protected fun setTitle(title: String) {
        findViewById<TextView>(R.id.meeting_abs_dialog_control_title).text = title
    }

    protected fun setRightVisibility(visibility: Int) {
        findViewById<TextView>(R.id.meeting_abs_dialog_control_right).visibility = visibility
    }

    protected fun setRightText(textRes: Int) {
        findViewById<TextView>(R.id.meeting_abs_dialog_control_right).setText(textRes)
    }
}
