/*
 * Logs in by phone number and verification code. On submit it reads the account and code fields,
 * builds a LoginByVerifyCodeRequest tagged with device type "android" and queues it on
 * NetworkClient, with loginListener getting the account and the error TextView. The switch button
 * opens SwitchLoginDialogFragment to offer the other methods.
 */
package com.galvonex.account.login.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galvonex.account.login.request.LoginByVerifyCodeRequest
import com.galvonex.networksdk.network.NetworkClient
import com.mlfjnp.yzj.R

/**
 * 手机号 + 验证码登录, 成功后回到首页; 其他登录方式在底部弹框中选
 */
class PhoneLoginFragment : LoginBaseFragment() {

    override fun getTitleRes() = R.string.login_type_phone

    override fun getErrorKey() = "ErrorMsg_Phone"

    override fun getLayoutRes() = R.layout.fag_login_phone

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.login_submit).setOnClickListener {
            // The account text is read once and serves as both the request's userName and the
            // value given to loginListener.
            val account = view.findViewById<EditText>(R.id.login_account).text.toString()
            val request = LoginByVerifyCodeRequest(loginListener(account, view.findViewById<TextView>(R.id.login_error)))
            request.userName = account
            request.verifyCode = view.findViewById<EditText>(R.id.login_code).text.toString()
            request.deviceType = "android"
            NetworkClient.getInstance().enqueue(request)
        }
        view.findViewById<View>(R.id.login_switch).setOnClickListener {
            val dialog = SwitchLoginDialogFragment.newInstance()
            // Four methods are offered and phone, the method of this screen, is left out; the
            // second argument is passed as null.
            dialog.refreshItems(
                mutableListOf(LoginType.WE_CHAT, LoginType.EMAIL, LoginType.WPS, LoginType.JIND_DOU_YUN), null
            )
            dialog.show(parentFragmentManager, SwitchLoginDialogFragment.getTagName())
        }
    }
}
