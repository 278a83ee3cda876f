/*
 * Password login variant sending account type "xt", with its own title, error key and the general
 * account hint.
 */
package com.galvonex.account.login.fragment

import com.mlfjnp.yzj.R

class XTLoginFragment : PasswordLoginFragment() {

    override fun getTitleRes() = R.string.login_type_xt

    override fun getErrorKey() = "ErrorMsg_Xt"

    override fun getAccountType() = "xt"

    override fun getAccountHintRes() = R.string.login_account_hint
}
