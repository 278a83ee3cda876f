/*
 * Lets the user edit the meeting title in a single text field and save it through the view model.
 * Setup fills the field with the current title and dims Save and the clear icon until the field
 * has text. It opens the keyboard after a short delay and makes Done, Enter, root taps and the
 * back arrow hide the keyboard. Saving trims the text, then either sends it through updateTitle or
 * passes an empty-title string resource to setTitleRes.
 */
package com.zennoria.meeting.call.ui.main.live.title

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galvonex.common.util.hideKeyboard
import com.galvonex.common.util.showKeyboard
import com.galvonex.utils.onClick
import com.galvonex.widget.TextWatcherAdapter
import com.zennoria.meeting.call.MeetingResources.Color2
import com.zennoria.meeting.call.MeetingResources.IdRes
import com.zennoria.meeting.call.MeetingResources.LayoutRes
import com.zennoria.meeting.call.MeetingResources.StringRes
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity

class SetTitleActivity : ChildMeetingActivity<SetTitleViewModel>() {

    override fun getContentLayoutRes(): Int {
        return LayoutRes.meeting_dialog_vs_title
    }

    override fun getTitleRes(): Int {
        return StringRes.meeting_update_title
    }

    override fun setupViews() {
        rightView.setTextColor(ContextCompat.getColor(this, Color2.meeting_theme))
        setRightText(StringRes.meeting_save)
        setRightVisibility(View.VISIBLE)
        // Save starts at half opacity, and only the text watcher below raises it to full. The
        // dimming is only visual: onSaveClicked still runs and does its own empty check.
        rightView.alpha = 0.5f
        val activity = this

        findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).setText(viewModel.getTitle())
        // Puts the cursor after the last character. A null title counts as length 0, and for
        // "Weekly sync" the cursor goes to position 11.
        findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).setSelection(viewModel.getTitle().orEmpty().length)
        findViewById<ImageView>(IdRes.meeting_dialog_vs_title_clear).onClick {
            clearInput(activity)
        }
        rightView.onClick {
            onSaveClicked(activity)
        }
        findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener onEditorAction(activity, v, actionId, event)
        }
        findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // True for both null and empty text: on null the safe call yields null, which is
                // not false, and empty text yields true.
                if (s?.isNullOrEmpty() != false) {
                    rightView.alpha = 0.5f
                    findViewById<ImageView>(IdRes.meeting_dialog_vs_title_clear).isClickable = false
                    findViewById<ImageView>(IdRes.meeting_dialog_vs_title_clear).alpha = 0.5f
                } else {
                    rightView.alpha = 1f
                    findViewById<ImageView>(IdRes.meeting_dialog_vs_title_clear).isClickable = true
                    findViewById<ImageView>(IdRes.meeting_dialog_vs_title_clear).alpha = 1f
                }
            }

        })
        findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).postDelayed({
            showKeyboard(activity)
        }, 500)

        rootView.setOnTouchListener { v, event ->
            onRootTouch(activity, v, event)
        }
    }

    private fun clearInput(activity: SetTitleActivity) {
        activity.findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).setText("")
    }

    private fun onSaveClicked(activity: SetTitleActivity) {
        val title = activity.findViewById<EditText>(IdRes.meeting_dialog_vs_title_et)
            .text.toString().trim()
        // A title of only spaces trims to empty and takes the else branch, so no request is sent
        // for it.
        if (title.isNotEmpty()) {
            activity.viewModel.updateTitle(title)
            activity.findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).hideKeyboard()
        } else {
            viewModel.setTitleRes(StringRes.meeting_toast_empty_title)
        }
    }

    private fun onEditorAction(activity: SetTitleActivity, v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).hideKeyboard()
            activity.findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).clearFocus()
            return true
        } else if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            return true
        }
        return false
    }

    private fun showKeyboard(activity: SetTitleActivity) {
        activity.findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).showKeyboard()
    }

    private fun onRootTouch(activity: SetTitleActivity, v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            activity.findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).hideKeyboard()
            // performClick is called from inside the touch listener. Returning false below leaves
            // the touch unconsumed, so normal dispatch continues.
            activity.rootView.performClick()
        }
        return false
    }

    override fun onLeftClickIntercepted(view: View): Boolean {
        val activity = this
        findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).hideKeyboard()
        // The activity finishes 300 ms after the keyboard is asked to hide, and returning true
        // marks the back click as handled here.
        findViewById<EditText>(IdRes.meeting_dialog_vs_title_et).postDelayed({
            closeDelayed(activity)
        }, 300)
        return true
    }

    private fun closeDelayed(activity: SetTitleActivity) {
        activity.finish()
    }

    override fun getViewModelClass(): Class<SetTitleViewModel> {
        return SetTitleViewModel::class.java
    }

    companion object {
        fun start(
            activity: Activity
        ) {
            Intent(activity, SetTitleActivity::class.java).let {
                activity.startActivity(it)
            }
        }
    }
}
