/*
 * Singleton that keeps the application context and the disableFeatures string; refresh reloads the
 * string from FeatureConfigsManager, using an empty one as the default.
 */
package com.galvonex.navigatorlib;

import android.content.Context;

import com.galvonex.config.FeatureConfigsManager;

/**
 * 设置页的导航配置: 每次回到页面时按功能开关重新读取
 */
public class NavigatorManager {

    private static final NavigatorManager instance = new NavigatorManager();

    private Context context;
    private String disableFeatures = "";

    public static NavigatorManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so an activity passed in is not held beyond its life.
        this.context = context.getApplicationContext();
    }

    public void refresh() {
        disableFeatures = FeatureConfigsManager.getInstance().getString("disableFeatures", "");
    }
}
