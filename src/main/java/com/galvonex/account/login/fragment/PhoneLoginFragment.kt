package com.galvonex.account.login.fragment

import com.mlfjnp.yzj.R

class PhoneLoginFragment : LoginBaseFragment() {

    override fun getTitleRes() = R.string.login_type_phone

    override fun getErrorKey() = "ErrorMsg_Phone"
}
