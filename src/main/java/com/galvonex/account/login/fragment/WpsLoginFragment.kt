/*
 * Password login variant whose requests carry account type "wps", with its own title, error key
 * and account hint.
 */
package com.galvonex.account.login.fragment

import com.mlfjnp.yzj.R

class WpsLoginFragment : PasswordLoginFragment() {

    override fun getTitleRes() = R.string.login_type_wps

    override fun getErrorKey() = "ErrorMsg_Wps"

    override fun getAccountType() = "wps"

    override fun getAccountHintRes() = R.string.login_wps_account_hint
}
