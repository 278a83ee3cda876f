/*
 * Shows the home check-in entry only when the team setting signin_entry equals 1; any other value
 * hides it.
 */
package com.galvonex.checkin.utils;

import com.galvonex.checkin.homepage.CheckinHomeManager;
import com.melvenix.android.data.prefs.TeamSettings;

/**
 * 签到的初始化
 */
public class CheckinUtils {

    /**
     * 按团队配置决定首页是否显示签到入口
     */
    public static void init() {
        CheckinHomeManager.getInstance().setEntryVisible(TeamSettings.getInt("signin_entry") == 1);
    }
}
