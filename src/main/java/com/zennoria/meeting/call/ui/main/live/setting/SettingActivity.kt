/*
 * Shows the meeting settings screen with three items, each opening its own screen for the title,
 * privacy or muting. The title item's tip text follows the view model's title LiveData. Clicks go
 * straight to the other activities' start methods, and the title shown here comes from observing
 * the view model rather than from a result returned by the title screen.
 */
package com.zennoria.meeting.call.ui.main.live.setting

import android.app.Activity
import android.content.Intent
import com.galvonex.utils.onClick
import com.zennoria.meeting.call.MeetingResources.IdRes
import com.zennoria.meeting.call.MeetingResources.LayoutRes
import com.zennoria.meeting.call.MeetingResources.StringRes
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity
import com.zennoria.meeting.call.ui.main.live.mute.MuteUserActivity
import com.zennoria.meeting.call.ui.main.live.privacy.SetPrivacyActivity
import com.zennoria.meeting.call.ui.main.live.title.SetTitleActivity
import com.zennoria.meeting.call.ui.widget.MeetingItemLayout

class SettingActivity : ChildMeetingActivity<SettingViewModel>() {

    override fun getContentLayoutRes(): Int {
        return LayoutRes.meeting_dialog_vs_setting
    }

    override fun getTitleRes(): Int {
        return StringRes.meeting_function_set
    }

    override fun setupViews() {
        val activity = this
        findViewById<MeetingItemLayout>(IdRes.meeting_dialog_vs_setting_title).onClick {
            openTitleSetting(activity)
        }
        findViewById<MeetingItemLayout>(IdRes.meeting_dialog_vs_setting_privacy).onClick {
            openPrivacySetting(activity)
        }
        findViewById<MeetingItemLayout>(IdRes.meeting_dialog_vs_setting_ban).onClick {
            openMuteSetting(activity)
        }
        // The first value comes from the view model's init and later ones from its title listener;
        // each one is written into the title item's tip.
        viewModel.meetingTitleLiveData.observeCallback(this) {
            showTitle(activity, it)
        }
    }

    private fun openTitleSetting(activity: SettingActivity) {
        SetTitleActivity.start(activity = activity)
    }

    private fun openPrivacySetting(activity: SettingActivity) {
        SetPrivacyActivity.start(activity)
    }

    private fun openMuteSetting(activity: SettingActivity) {
        MuteUserActivity.start(activity)
    }

    private fun showTitle(activity: SettingActivity, title: String) {
        activity.findViewById<MeetingItemLayout>(IdRes.meeting_dialog_vs_setting_title)
            .setTip(title)
    }

    /**
     * A named companion serves as the launch entry point. It starts a plain intent with no extras,
     * so the screen reads everything it shows from its view model.
     */
    companion object launcher {
        fun start(
            activity: Activity
        ) {
            Intent(activity, SettingActivity::class.java).let {
                activity.startActivity(it)
            }
        }
    }

    override fun getViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }
}
