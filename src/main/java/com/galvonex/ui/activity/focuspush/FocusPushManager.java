/*
 * Process-wide singleton holding the focus push switch in the private "focus_push" preferences
 * under the key "enabled". Every read and write goes straight to SharedPreferences, so no state is
 * cached in this object.
 */
package com.galvonex.ui.activity.focuspush;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * 专注模式: 开启后只推送重要消息, 开关保存在本地
 */
public class FocusPushManager {

    private static final FocusPushManager INSTANCE = new FocusPushManager();

    public static FocusPushManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The preferences are fetched from the application context on each call rather than held
        // in a field.
        return AppContextProvider.getAppContext().getSharedPreferences("focus_push", Context.MODE_PRIVATE);
    }

    public boolean isFocusPushEnabled() {
        // Defaults to false until a value has been saved.
        return prefs().getBoolean("enabled", false);
    }

    public void setFocusPushEnabled(boolean enabled) {
        // apply makes the new value visible to reads at once and writes it to disk in the
        // background.
        prefs().edit().putBoolean("enabled", enabled).apply();
    }
}
