/*
 * One process-wide instance holds whether the home-page check-in entry is shown. CheckinUtils.init
 * sets it from team settings and onLogout clears it.
 */
package com.galvonex.checkin.homepage;

import android.content.Context;

/**
 * 首页签到入口的状态
 */
public class CheckinHomeManager {

    private static final CheckinHomeManager instance = new CheckinHomeManager();

    private boolean entryVisible;

    public static CheckinHomeManager getInstance() {
        return instance;
    }

    public void setEntryVisible(boolean visible) {
        entryVisible = visible;
    }

    public boolean isEntryVisible() {
        return entryVisible;
    }

    /**
     * 退出登录时隐藏签到入口
     */
    public void onLogout(Context context) {
        entryVisible = false;
    }
}
