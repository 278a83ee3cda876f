/*
 * Common base for the attendee screens, built on ChildMeetingActivity with AttendeeViewModel. It
 * exposes the view model's adapter and action view model through the two provider interfaces, and
 * subscribes the social and action dialogs in setupViews. ShareManager.setSuspended is set to
 * false after onCreate and to true after onDestroy, bracketing the screen's lifetime.
 */
package com.zennoria.meeting.call.ui.attendee

import android.os.Bundle
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionDialogs
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionViewModel
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity
import com.zennoria.meeting.call.ui.share.manager.ShareManager
import com.zennoria.meeting.call.ui.social.SocialDialogBinder
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter

/**
 * 描述：参会人页面公用
 *
 */
internal abstract class BaseAttendeeActivity : ChildMeetingActivity<AttendeeViewModel>(),
    AttendeeActionViewModel.AttendeeActionViewModelProvider,
    SocialViewModelAdapter.AdapterProvider {

    /**
     * Subclasses override this and must call super so the dialog subscriptions are bound before
     * their own setup.
     */
    override fun setupViews() {
        // 设置社交相关操作订阅
        SocialDialogBinder.bindObservers(this, viewModel.adapter)

        // 设置Action Dialog订阅
        AttendeeActionDialogs.observe(this, viewModel.viewModel)
    }

    override fun getAdapter(): SocialViewModelAdapter {
        return viewModel.adapter
    }

    override fun getActionViewModel(): AttendeeActionViewModel {
        return viewModel.viewModel
    }

    override fun getNavBarColorRes(): Int {
        return R.color.meeting_dialog_content_bg
    }

    override fun getViewModelClass(): Class<AttendeeViewModel> {
        return AttendeeViewModel::class.java
    }

    /**
     * Called after super.onCreate, so the activity setup has already run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShareManager.setSuspended(false)
    }

    /**
     * Called after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        ShareManager.setSuspended(true)
    }
}
