package com.galvonex.account.login.fragment

import com.mlfjnp.yzj.R

class EmailLoginFragment : LoginBaseFragment() {

    override fun getTitleRes() = R.string.login_type_email

    override fun getErrorKey() = "ErrorMsg_Email"
}
