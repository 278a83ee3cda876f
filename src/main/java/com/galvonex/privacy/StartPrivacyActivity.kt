/*
 * Shows a privacy consent screen and returns the user's choice as the activity result. onCreate
 * wires the agree button, the checkbox that enables it and the disagree button, then turns two
 * marked phrases of the tip text into clickable links. Agreeing saves consent and returns
 * RESULT_OK, while disagreeing asks for confirmation in a dialog and then returns RESULT_CANCELED.
 * With swipe-back and the back key disabled, these two paths are the only ways the screen finishes
 * itself.
 */
package com.galvonex.privacy

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.melvenix.android.data.prefs.privacy.PrivacyPrefs
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.ui.StartThrottle
import com.melvenix.android.ui.view.LinkSpan
import com.mlfjnp.yzj.R
import com.galvonex.language.LanguageManager
import com.galvonex.web.ui.WebLauncher
import com.galvonex.web.ui.WebParams

class StartPrivacyActivity : SwipeBackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start_act_privacy)
        StartThrottle.setFullScreenBar(this)
        StartThrottle.setStatusBarColor(this, R.color.transparent, true)
        setSwipeBackEnabled(false)
        // The agree view is handed on to the checkbox listener, which enables it only while the
        // box is checked, so the user must tick the box before agreeing.
        findViewById<TextView>(R.id.start_privacy_agree).apply {
            setOnClickListener {
                onAgreeClick(
                    this@StartPrivacyActivity,
                    it
                )
            }
        }.let { agree ->
            findViewById<CheckBox>(R.id.ck_privacy).apply {
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onPrivacyCheckChanged(
                        agree,
                        buttonView,
                        isChecked
                    )
                }
            }
        }
        findViewById<TextView>(R.id.start_privacy_disagree).apply {
            setOnClickListener {
                onDisagreeClick(
                    this@StartPrivacyActivity,
                    it
                )
            }
        }
        findViewById<TextView>(R.id.start_privacy_confirm_tips).apply {
            // Inside this inner apply the receiver is the String form of the tip text, so indexOf
            // searches that string, while movementMethod and text still resolve to the TextView.
            this.text.toString().apply {
                val builder = SpannableStringBuilder(this)
                //隐私政策
                var privacyPolicyStart = 0
                var privacyPolicyEnd = 0
                // Any device language string containing "en" uses the English quoted markers, and
                // every other language uses the Chinese brackets, so the layout text must contain
                // the markers of the matching language.
                if (LanguageManager.getDeviceLanguage().contains("en")) {
                    privacyPolicyStart = indexOf("\"Privacy")
                    // The end is one past the closing quote: if "Privacy starts at 5 and Policy"
                    // starts at 14, the end is 14 + 7 = 21, so the span covers indexes 5 to 20,
                    // both quotes included.
                    privacyPolicyEnd = indexOf("Policy\"") + 7
                } else {
                    privacyPolicyStart = indexOf("《隐")
                    // Adding 2, the length of the end marker, puts the end just after the closing
                    // bracket, so a marker at 10 gives an end of 12.
                    privacyPolicyEnd = indexOf("策》") + 2
                }
                builder.setSpan(
                    LinkSpan(
                        this,
                        resources.getColor(R.color.fc18),
                        LinkSpan.LinkListener { url -> openPrivacyPolicy(this@StartPrivacyActivity,url) },
                        false
                    ), privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                //用户协议
                var userAgreementStart = 0
                var userAgreementEnd = 0
                if (LanguageManager.getDeviceLanguage().contains("en")) {
                    userAgreementStart= indexOf("\"User")
                    // 10 is the length of Agreement plus its closing quote, and 3 below is the
                    // length of the Chinese end marker, so each span ends after its closing
                    // character.
                    userAgreementEnd =indexOf("Agreement\"") + 10
                } else {
                    userAgreementStart= indexOf("《用")
                    userAgreementEnd =indexOf("协议》") + 3
                }

                builder.setSpan(
                    LinkSpan(
                        this, resources.getColor(R.color.fc18),
                        LinkSpan.LinkListener { url -> openUserAgreement(this@StartPrivacyActivity,url) }
                        , false
                    ), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // LinkMovementMethod routes taps to the LinkSpans, and without it the spans are
                // drawn in colour but do not react to clicks.
                movementMethod = LinkMovementMethod.getInstance()
                text = builder
            }
        }
    }

    /**
     * 同意隐私协议
     */
    private fun onAgreeClick(activity: StartPrivacyActivity, view: View) {
        PrivacyPrefs.setPrivacyAgreed()
        activity.setResult(RESULT_OK)
        activity.finish()
    }

    /**
     * 隐私协议的多选框改变
     */
    private fun onPrivacyCheckChanged(
        view: TextView,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        view.isEnabled = isChecked
    }

    /**
     * 不同意隐私协议，先出提示弹框
     */
    private fun onDisagreeClick(activity: StartPrivacyActivity, view: View) {
        // The negative button has no listener, so it only dismisses the dialog and leaves the user
        // on this screen, while the positive button goes to onDisagreeConfirm.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.start_privacy_dialog_title)
            .setMessage(R.string.start_privacy_dialog_message)
            .setNegativeButton(R.string.start_privacy_dialog_negative_text, null)
            .setPositiveButton(
                R.string.start_privacy_dialog_positive_text,
                DialogInterface.OnClickListener { dialog, which ->
                    onDisagreeConfirm(
                        activity,
                        dialog,
                        which
                    )
                })
        builder.create().show()
    }

    private fun onDisagreeConfirm(
        activity: StartPrivacyActivity,
        dialog: DialogInterface?,
        which: Int
    ) {
        activity.setResult(RESULT_CANCELED)
        activity.finish()
    }

    /**
     * Opens a web page titled with the privacy agreement string, with the menu hidden, X5 not
     * forced and the app user agent disabled.
     */
    private fun openPrivacyPolicy(activity: StartPrivacyActivity,url:String?) {
        WebLauncher.openWebParams(
            activity, WebParams.WebParamsBuilder()
                .setUrlParams("")
                .setTitle(activity.getString(R.string.privacy_agreement_text))
                .setShowMenu(false)
                .setForceX5(false)
                .setDisableYzjUserAgent(true)
        )
    }

    /**
     * Uses the same web setup as openPrivacyPolicy and differs only in the title string.
     */
    private fun openUserAgreement(activity: StartPrivacyActivity,url:String?) {
        WebLauncher.openWebParams(
            activity, WebParams.WebParamsBuilder()
                .setUrlParams("")
                .setTitle(activity.getString(R.string.account_25))
                .setShowMenu(false)
                .setForceX5(false)
                .setDisableYzjUserAgent(true)
        )
    }

    override fun onBackPressed() {
        //屏蔽返回键
    }
}
