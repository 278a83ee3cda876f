/*
 * Hosts one login fragment at a time in login_container, chosen by the simple class name in the
 * "extra_show_fagment" extra.
 */
package com.galvonex.account.login.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galvonex.account.login.fragment.CirrusCloudLoginFragment
import com.galvonex.account.login.fragment.EmailLoginFragment
import com.galvonex.account.login.fragment.PhoneLoginFragment
import com.galvonex.account.login.fragment.WpsLoginFragment
import com.galvonex.account.login.fragment.XTLoginFragment
import com.melvenix.android.ui.SwipeBackActivity
import com.mlfjnp.yzj.R

/**
 * 登录页: 按 extra_show_fagment 显示对应的登录方式, 默认手机号登录
 */
class LoginActivity : SwipeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_login)
        // Runs on every creation, including a restore from saved state, so any restored fragment
        // is replaced by a new one.
        switchFragment(intent.getStringExtra("extra_show_fagment") ?: PhoneLoginFragment::class.java.simpleName)
    }

    /**
     * 换成另一种登录方式, 启动参数一并交给页面
     */
    fun switchFragment(name: String) {
        // Unknown names fall back to PhoneLoginFragment, but the fragment tag is still the name as
        // passed.
        val fragment: Fragment = when (name) {
            XTLoginFragment::class.java.simpleName -> XTLoginFragment()
            EmailLoginFragment::class.java.simpleName -> EmailLoginFragment()
            CirrusCloudLoginFragment::class.java.simpleName -> CirrusCloudLoginFragment()
            WpsLoginFragment::class.java.simpleName -> WpsLoginFragment()
            else -> PhoneLoginFragment()
        }
        fragment.arguments = intent.extras
        // commitAllowingStateLoss doesn't throw when called after state is saved, at the cost that
        // this transaction may be lost.
        supportFragmentManager.beginTransaction().replace(R.id.login_container, fragment, name).commitAllowingStateLoss()
    }
}
