/*
 * Base for login-method pages. onCreateView inflates the layout, sets the subclass's title and
 * shows an error text from the fragment arguments, which LoginActivity copies from its intent
 * extras. loginListener builds the network listener that completes a login.
 */
package com.galvonex.account.login.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galvonex.account.login.LoginHelper
import com.galvonex.account.login.request.BaseLoginRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity
import com.mlfjnp.yzj.R

/**
 * 各种登录方式的页面: 标题, 以及从启动参数里带来的错误提示
 */
abstract class LoginBaseFragment : Fragment() {

    /**
     * Each type maps to a fixed code from 1 to 5.
     */
    enum class LoginType(val code: Int) {
        WE_CHAT(1), PHONE(2), EMAIL(3), WPS(4), JIND_DOU_YUN(5)
    }

    abstract fun getTitleRes(): Int

    open fun getLayoutRes(): Int = R.layout.fag_login

    /**
     * 启动参数中本页面错误提示的键
     */
    abstract fun getErrorKey(): String

    /**
     * 登录请求的回调: 成功后记下当前用户, 首页为这个用户重新打开, 关闭登录页; 失败时显示服务端的错误
     */
    fun loginListener(account: String, error: TextView) = object : Response.Listener<BaseLoginRequest.LoginResult>() {
        override fun onSuccess(result: BaseLoginRequest.LoginResult) {
            // Login state is saved even when the fragment is already detached; only the navigation
            // is skipped then.
            LoginHelper.onLoginSuccess(account, result)
            val activity = activity ?: return
            // NEW_TASK together with CLEAR_TASK empties the task, so the home screen starts as the
            // only activity.
            activity.startActivity(Intent(activity, HomeMainFragmentActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.finish()
        }

        override fun onFail(e: NetworkException) {
            error.text = e.errorMessage
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutRes(), container, false)
        view.findViewById<TextView>(R.id.login_title)!!.setText(getTitleRes())
        // Absent arguments or a missing key give an empty string rather than null.
        view.findViewById<TextView>(R.id.login_error)!!.text = arguments?.getString(getErrorKey()).orEmpty()
        return view
    }
}
