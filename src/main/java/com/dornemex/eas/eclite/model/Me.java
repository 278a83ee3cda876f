package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

/**
 * 当前登录的用户（provisional：会议部分用到的最小版本）
 */
public class Me {
    private static final Me INSTANCE = new Me();

    public String userId;

    public static Me get() {
        return INSTANCE;
    }

    public boolean isCurrentMe(String personId) {
        return TextUtils.equals(userId, personId);
    }
}
