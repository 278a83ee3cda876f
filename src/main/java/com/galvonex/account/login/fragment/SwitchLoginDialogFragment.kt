/*
 * Bottom action dialog that turns a list of login types into tappable rows and sends a tap down
 * the matching login path. buildActionItems reads getActionData() and builds one ActionItem per
 * recognised LoginType, storing that type's code as the item's actionId. onActionItemClick
 * switches on the same code, so the two methods must stay in step. A tap either starts WeChat
 * login through ThirdLoginManager, starts WPS login through WpsLoginUtils, or asks the host
 * LoginActivity to switch fragments. The phone, email and JIND_DOU_YUN branches cast the host
 * activity, so they expect the dialog to be shown from a LoginActivity.
 */
package com.galvonex.account.login.fragment

import com.melvenix.android.util.AnalyticsUtils
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.WpsLoginUtils
import com.mlfjnp.yzj.R
import com.galvonex.account.login.activity.LoginActivity
import com.galvonex.account.login.utils.ThirdLoginManager
import com.galvonex.ui.action.AbsMV1ActionBottomDialog
import com.galvonex.ui.action.ActionItem

class SwitchLoginDialogFragment : AbsMV1ActionBottomDialog() {
    companion object {
        private val TAG = SwitchLoginDialogFragment::class.java.simpleName

        /**
         * Returns the class's simple name, so callers can use one fixed tag when showing or
         * finding this dialog.
         */
        fun getTagName(): String? {
            return TAG
        }

        fun newInstance(): SwitchLoginDialogFragment {
            return SwitchLoginDialogFragment()
        }
    }

    /**
     * Rows follow the order of the action data, and a type listed twice gives two rows. Any value
     * that matches none of the five branches is skipped. If the action data is not a MutableList,
     * the result is an empty list, never null.
     */
    override fun buildActionItems(): MutableList<ActionItem>? {
        val result = mutableListOf<ActionItem>()
        val data = getActionData()
        // Only the list shape is checked here; each element is then compared against the LoginType
        // constants one by one.
        if (data is MutableList<*>) {
            for (type in data) {
                when (type) {
                    LoginBaseFragment.LoginType.WE_CHAT -> {
                        result.add(
                            ActionItem(
                                ResourceUtils.getString(R.string.login_type_we_chat),
                                R.color.fc1,
                                R.drawable.ic_login_wechat,
                                LoginBaseFragment.LoginType.WE_CHAT.code,
                                null
                            )
                        )
                    }
                    LoginBaseFragment.LoginType.PHONE -> {
                        result.add(
                            ActionItem(
                                ResourceUtils.getString(R.string.login_type_phone),
                                R.color.fc1,
                                R.drawable.ic_login_telephone,
                                LoginBaseFragment.LoginType.PHONE.code,
                                null
                            )
                        )
                    }
                    LoginBaseFragment.LoginType.EMAIL -> {
                        result.add(
                            ActionItem(
                                ResourceUtils.getString(R.string.login_type_email),
                                R.color.fc1,
                                R.drawable.ic_login_email,
                                LoginBaseFragment.LoginType.EMAIL.code,
                                null
                            )
                        )
                    }
                    LoginBaseFragment.LoginType.WPS -> {
                        result.add(
                            ActionItem(
                                ResourceUtils.getString(R.string.login_type_wps),
                                R.color.fc1,
                                R.drawable.login_btn_wps_normal,
                                LoginBaseFragment.LoginType.WPS.code,
                                null
                            )
                        )
                    }
                    LoginBaseFragment.LoginType.JIND_DOU_YUN -> {
                        result.add(
                            ActionItem(
                                ResourceUtils.getString(R.string.login_type_jing_dou_yun),
                                R.color.fc1,
                                R.drawable.login_btn_youshang_normal,
                                LoginBaseFragment.LoginType.JIND_DOU_YUN.code,
                                null
                            )
                        )
                    }
                }
            }
        }
        return result
    }

    /**
     * Dispatch depends only on actionId, which buildActionItems set to the LoginType code, so
     * position is unused.
     */
    override fun onActionItemClick(position: Int, item: ActionItem?) {
        // The !! makes a null item throw NullPointerException before any branch runs.
        when (item!!.actionId) {
            LoginBaseFragment.LoginType.WE_CHAT.code -> {
                AnalyticsUtils.onEvent("reg_login_WeChat")
                // If checkAvailable fails for the current activity, the tap does nothing further
                // in this method.
                val wxLoginHelper = ThirdLoginManager.getInstance().getLoginHelper(1)
                if (wxLoginHelper.checkAvailable(activity)) {
                    wxLoginHelper.login()
                }
            }
            // This cast throws ClassCastException when the host activity is not a LoginActivity;
            // the same holds for the EMAIL and JIND_DOU_YUN branches.
            LoginBaseFragment.LoginType.PHONE.code -> {
                (activity as LoginActivity).switchFragment(PhoneLoginFragment::class.java.simpleName)
            }
            LoginBaseFragment.LoginType.EMAIL.code -> {
                (activity as LoginActivity).switchFragment(EmailLoginFragment::class.java.simpleName)
            }
            // Unlike the fragment-switching branches, this passes the activity without casting it.
            LoginBaseFragment.LoginType.WPS.code -> {
                WpsLoginUtils.startLogin(activity)
            }
            LoginBaseFragment.LoginType.JIND_DOU_YUN.code -> {
                (activity as LoginActivity).switchFragment(CirrusCloudLoginFragment::class.java.simpleName)
            }
        }
    }
}
