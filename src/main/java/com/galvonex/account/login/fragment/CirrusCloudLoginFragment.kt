package com.galvonex.account.login.fragment

import com.mlfjnp.yzj.R

class CirrusCloudLoginFragment : LoginBaseFragment() {

    override fun getTitleRes() = R.string.login_type_jing_dou_yun

    override fun getErrorKey() = "ErrorMsg_CirrusCloud"
}
