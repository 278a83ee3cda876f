/*
 * Eager singleton whose settings live in the emp_user preferences and are looked up on every
 * access through prefs(); the open token is not stored there but read from NetworkConfig.
 */
package com.dornemex.emp.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;
import com.galvonex.networksdk.NetworkConfig;

/**
 * 当前用户的轻量设置
 */
public class UserPrefs {

    private static final UserPrefs INSTANCE = new UserPrefs();

    public static UserPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Looked up on each call rather than held in a field, so no context is needed when
        // INSTANCE is created during class initialisation.
        return AppContextProvider.getAppContext().getSharedPreferences("emp_user", Context.MODE_PRIVATE);
    }

    /**
     * 应用列表上次同步时服务端给出的更新时间，未同步过为空串
     */
    public String getAppListUpdateTime() {
        return prefs().getString("app_list_update_time", "");
    }

    public void setAppListUpdateTime(String time) {
        // apply persists asynchronously; the next getAppListUpdateTime already sees the new value.
        prefs().edit().putString("app_list_update_time", time).apply();
    }

    /**
     * 登录后拿到的 openToken
     */
    public String getOpenToken() {
        return NetworkConfig.getInstance().getOpenToken();
    }
}
