/*
 * App-wide settings kept in one private preferences file, independent of the account. A lazily
 * created singleton wraps the file, and the static helpers go through it, each with its own key
 * and default. Every write uses apply, which saves in the background and returns at once.
 */
package com.melvenix.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * 与账号无关的应用级设置
 */
public class AppPrefs {

    private static final String NAME = "melvenix_app";

    /**
     * Created on the first getInstance call, which needs the app context to be available by then.
     */
    private static AppPrefs instance;

    private final SharedPreferences preferences;

    private AppPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs(AppContextProvider.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE));
        }
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return getInstance().preferences;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * False until setLogin(true) has been stored.
     */
    public static boolean isLogin() {
        return getInstance().getBooleanValue("login", false);
    }

    public static void setLogin(boolean login) {
        getInstance().setBooleanValue("login", login);
    }

    public static void setHomeEntered(boolean entered) {
        getInstance().setBooleanValue("home_entered", entered);
    }

    /**
     * 通知引导取消的次数, 10000 及以上不再提示
     */
    public static int getNotifyGuideCount() {
        // Reads 0 when never set.
        return getInstance().getIntValue("notify_guide_count");
    }

    public static void setNotifyGuideCount(int count) {
        getInstance().setIntValue("notify_guide_count", count);
    }

    public static void setSyncFlag(boolean flag) {
        getInstance().setBooleanValue("sync_flag", flag);
    }

    /**
     * Reads 0 when never set.
     */
    public static int getDebugMode() {
        return getInstance().getIntValue("debug_mode");
    }

    public static void setDebugMode(int mode) {
        getInstance().setIntValue("debug_mode", mode);
    }

    /**
     * 服务器环境: 0 正式, 1/2/4/8 各测试环境
     */
    public static int getEnvType() {
        // A missing value reads 0, which is the production environment by the rule above.
        return getInstance().getIntValue("env_type");
    }

    public static void setEnvType(int type) {
        getInstance().setIntValue("env_type", type);
    }

    /**
     * Defaults to true, so the tip keeps showing until it is turned off.
     */
    public static boolean isShowRestartTip() {
        return getInstance().getBooleanValue("show_restart_tip", true);
    }

    public static void setShowRestartTip(boolean show) {
        getInstance().setBooleanValue("show_restart_tip", show);
    }

    public static boolean isInterceptDownloadEnabled() {
        // Also defaults to true when never set.
        return getInstance().getBooleanValue("intercept_download", true);
    }
}
