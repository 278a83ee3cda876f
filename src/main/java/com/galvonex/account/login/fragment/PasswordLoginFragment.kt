/*
 * Shared screen for logins by account and password, where each subclass gives the account type
 * sent to the server and the hint for the account box. On submit it reads both fields, builds a
 * LoginByPasswordRequest whose listener comes from loginListener with the typed account and the
 * error TextView, and queues it on NetworkClient.
 */
package com.galvonex.account.login.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galvonex.account.login.request.LoginByPasswordRequest
import com.galvonex.networksdk.network.NetworkClient
import com.mlfjnp.yzj.R

/**
 * 账号 + 密码登录; 账号的种类和输入提示由各登录方式给出
 */
abstract class PasswordLoginFragment : LoginBaseFragment() {

    /**
     * 登录请求中的账号种类
     */
    abstract fun getAccountType(): String

    abstract fun getAccountHintRes(): Int

    override fun getLayoutRes() = R.layout.fag_login_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val account = view.findViewById<EditText>(R.id.login_account)
        // setHint with an Int takes a string resource id, so getAccountHintRes must return an
        // R.string value.
        account.setHint(getAccountHintRes())
        view.findViewById<View>(R.id.login_submit).setOnClickListener {
            // The fields are read when the button is pressed, not when the view is created, so the
            // request carries whatever is typed at that moment.
            val request = LoginByPasswordRequest(loginListener(account.text.toString(), view.findViewById<TextView>(R.id.login_error)))
            request.userName = account.text.toString()
            request.password = view.findViewById<EditText>(R.id.login_password).text.toString()
            request.accountType = getAccountType()
            NetworkClient.getInstance().enqueue(request)
        }
    }
}
