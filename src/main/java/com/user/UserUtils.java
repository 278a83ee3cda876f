/*
 * Checks whether a user id is the logged-in user's id from Me.get(); a null or empty id gives
 * false.
 */
package com.user;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;

/**
 * 当前登录用户的判断
 */
public class UserUtils {

    public static boolean isCurrentUser(String userId) {
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, Me.get().userId);
    }
}
