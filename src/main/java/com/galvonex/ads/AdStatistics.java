/*
 * Sends ad exposure and click events to analytics under the ids "ad_exposure" and "ad_click". Both
 * go through one shared reporter that attaches the ad id as "itemId" and the module name as
 * "type".
 */
package com.galvonex.ads;

import android.text.TextUtils;

import com.melvenix.android.util.AnalyticsUtils;

import java.util.HashMap;

public final class AdStatistics {

	/**
	 * 广告展示
	 * @param broadcastAdId 广告id
	 * @param moduleName    模块名
	 */
	public static void onAdExposure(String broadcastAdId, String moduleName) {
		reportEvent("ad_exposure", broadcastAdId, moduleName);
	}

	/**
	 * 广告点击
	 * @param broadcastAdId 广告id
	 * @param moduleName    模块名
	 */
	public static void onAdClick(String broadcastAdId, String moduleName) {
		reportEvent("ad_click", broadcastAdId, moduleName);
	}

	private static void reportEvent(String eventId, String broadcastAdId, String moduleName) {
		HashMap<String, String> attrs = new HashMap<>(2);
		if (!TextUtils.isEmpty(broadcastAdId)) {
			attrs.put("itemId", broadcastAdId);
		}
		if (!TextUtils.isEmpty(moduleName)) {
			attrs.put("type", moduleName);
		}
		// If both inputs were null or empty, the event is still sent, just without a parameter
		// map.
		if (attrs.size() > 0) {
			AnalyticsUtils.traceEventWithParams(eventId, attrs);
		} else {
			AnalyticsUtils.traceSimpleEvent(eventId);
		}
	}
}
