package com.galvonex.account.login;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;

/**
 * 登录状态
 */
public class LoginHelper {

    /**
     * 当前有登录的用户
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(Me.get().userId);
    }
}
