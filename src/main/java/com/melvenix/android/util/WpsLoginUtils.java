/*
 * Switches the login screen to the WPS login fragment, naming the fragment by its simple class
 * name.
 */
package com.melvenix.android.util;

import android.app.Activity;

import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.WpsLoginFragment;

/**
 * WPS 账号登录: 登录页换成 WPS 账号 + 密码
 */
public class WpsLoginUtils {

    /**
     * The activity is cast to LoginActivity, so passing any other Activity throws
     * ClassCastException.
     */
    public static void startLogin(Activity activity) {
        ((LoginActivity) activity).switchFragment(WpsLoginFragment.class.getSimpleName());
    }
}
