package com.galvonex.account.login.fragment

import com.mlfjnp.yzj.R

class XTLoginFragment : LoginBaseFragment() {

    override fun getTitleRes() = R.string.login_type_xt

    override fun getErrorKey() = "ErrorMsg_Xt"
}
