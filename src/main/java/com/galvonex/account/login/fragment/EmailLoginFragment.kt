/*
 * Supplies its base class the email title, the "ErrorMsg_Email" error key, the account type
 * "email" and the hint.
 */
package com.galvonex.account.login.fragment

import com.mlfjnp.yzj.R

class EmailLoginFragment : PasswordLoginFragment() {

    override fun getTitleRes() = R.string.login_type_email

    override fun getErrorKey() = "ErrorMsg_Email"

    override fun getAccountType() = "email"

    override fun getAccountHintRes() = R.string.login_email_hint
}
