/*
 * Reports a screenshot taken inside a light app as one analytics event: reportScreenShot puts the
 * app id, title and url into a string map and sends it through AnalyticsUtils.trackEventWithParams
 * under the event name lightapp_screenshot.
 */
package com.melvenix.android.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务统计事件
 */
public class StatisticsUtils {

    /**
     * 轻应用页面内截屏
     */
    public static void reportScreenShot(String appId, String title, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("title", title);
        params.put("url", url);
        AnalyticsUtils.trackEventWithParams("lightapp_screenshot", params);
    }
}
