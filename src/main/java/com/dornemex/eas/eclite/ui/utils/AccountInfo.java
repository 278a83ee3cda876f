/*
 * Reads the id field of Me.get().
 */
package com.dornemex.eas.eclite.ui.utils;

import com.dornemex.eas.eclite.model.Me;

/**
 * 当前登录账号
 */
public class AccountInfo {

    public static String getCurrentUserId() {
        return Me.get().id;
    }
}
