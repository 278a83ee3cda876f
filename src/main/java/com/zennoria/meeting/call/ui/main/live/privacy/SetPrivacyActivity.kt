/*
 * Presents the room's privacy options: two exclusive choices for who can watch, plus switches for
 * forward and displayConnect. Each click calls the view model, which changes its state only after
 * the server accepts the change. A single privacy observer then repaints all four items from one
 * MeetingPrivacy object. The load comes after the observer is registered, so the first fetched
 * settings reach the views.
 */
package com.zennoria.meeting.call.ui.main.live.privacy

import android.app.Activity
import android.content.Intent
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity
import com.zennoria.meeting.call.ui.widget.MeetingItemLayout

/**
 * 隐私设置界面。
 */
class SetPrivacyActivity : ChildMeetingActivity<SetPrivacyViewModel>() {

    override fun getViewModelClass() = SetPrivacyViewModel::class.java

    override fun getContentLayoutRes() = MeetingResources.LayoutRes.meeting_dialog_vs_privacy

    override fun getTitleRes() = MeetingResources.StringRes.meeting_live_set_privacy

    override fun setupViews() {
        // Tapping an option that is already selected still sends a request. The selection only
        // moves when the observer repaints.
        ClickHelper.onClick(findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_privacy_look_all)) {
            viewModel.updateLookAll(true)
        }
        ClickHelper.onClick(findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_privacy_look_link)) {
            viewModel.updateLookAll(false)
        }
        ClickHelper.onClick(findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_privacy_forward)) {
            viewModel.toggleForward()
        }
        ClickHelper.onClick(findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_privacy_apply)) {
            viewModel.toggleApply()
        }
        viewModel.privacyLiveData.observeCallback(this) {
            // Both look options come from the same isPublic flag, so exactly one of them is
            // selected.
            findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_privacy_look_all).setSelectCheck(it.isPublic)
            findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_privacy_look_link).setSelectCheck(!it.isPublic)
            // A null forward counts as on, so only an explicit 0 turns the switch off. For
            // example, null gives checked, 0 gives unchecked and 1 gives checked, which matches
            // the toggle rule in the view model.
            findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_privacy_forward).setSwitchCheck(it.forward == null || it.forward != 0)
            // displayConnect follows the same rule: only 0 shows the switch as off.
            findViewById<MeetingItemLayout>(MeetingResources.IdRes.meeting_dialog_vs_privacy_apply).setSwitchCheck(it.displayConnect == null || it.displayConnect != 0)
        }
        viewModel.loadPrivacy()
    }

    companion object {

        fun start(activity: Activity) {
            val intent = Intent(activity, SetPrivacyActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
