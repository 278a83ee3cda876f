package com.galvonex.account.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mlfjnp.yzj.R

/**
 * 各种登录方式的页面: 标题, 以及从启动参数里带来的错误提示
 */
abstract class LoginBaseFragment : Fragment() {

    enum class LoginType(val code: Int) {
        WE_CHAT(1), PHONE(2), EMAIL(3), WPS(4), JIND_DOU_YUN(5)
    }

    abstract fun getTitleRes(): Int

    open fun getLayoutRes(): Int = R.layout.fag_login

    /**
     * 启动参数中本页面错误提示的键
     */
    abstract fun getErrorKey(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutRes(), container, false)
        view.findViewById<TextView>(R.id.login_title)!!.setText(getTitleRes())
        view.findViewById<TextView>(R.id.login_error)!!.text = arguments?.getString(getErrorKey()).orEmpty()
        return view
    }
}
