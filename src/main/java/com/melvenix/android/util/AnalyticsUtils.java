/*
 * Event-logging facade whose public methods all end in record. record writes one debug log line
 * under the tag Analytics, prefixed "(before init) " until initialize has been called. Many public
 * methods are synonyms with the same output. The others build a String-to-String map, usually from
 * alternating key and value arguments through params, and log it next to the event name.
 */
package com.melvenix.android.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点统计. 事件只写入日志, 不上报
 */
public class AnalyticsUtils {

    private static final String TAG = "Analytics";

    /**
     * Set by initialize and never cleared. It changes only the log prefix, never whether a line is
     * written.
     */
    private static boolean initialized;

    public static void initialize() {
        initialized = true;
    }

    private static void record(String event, Map<String, String> params) {
        // Example: event "open" with {label=x} logs "open {label=x}". With null or empty params,
        // only "open" is logged.
        String line = params == null || params.isEmpty() ? event : event + " " + params;
        Log.d(TAG, (initialized ? "" : "(before init) ") + line);
    }

    /**
     * Reads arguments in pairs, and a trailing unpaired key is dropped, so ("a","1","b") gives
     * {a=1}. A repeated key keeps its last value. HashMap gives no fixed key order in the log.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * onEvent, logEvent, recordEvent, trackEvent(String), traceEvent(String) and traceSimpleEvent
     * all log the bare event name.
     */
    public static void onEvent(String event) {
        record(event, null);
    }

    public static void logEvent(String event) {
        record(event, null);
    }

    public static void recordEvent(String event) {
        record(event, null);
    }

    public static void trackEvent(String event) {
        record(event, null);
    }

    /**
     * params 为 null 时只带 value
     */
    public static void trackEvent(String event, Map<String, String> params, String value) {
        // Copies the map, so the caller's map is never modified. The "value" key then overwrites
        // any "value" entry the caller supplied.
        Map<String, String> map = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        map.put("value", value);
        record(event, map);
    }

    public static void trackEventWithValue(String event, Map<String, String> params, String value) {
        trackEvent(event, params, value);
    }

    public static void trackEventWithParams(String event, Map<String, String> params) {
        record(event, params);
    }

    public static void traceEvent(String event) {
        record(event, null);
    }

    public static void traceEvent(String event, String label) {
        // A null label is stored as a null value, which HashMap allows, and it prints as
        // label=null.
        record(event, params("label", label));
    }

    public static void traceSimpleEvent(String event) {
        record(event, null);
    }

    public static void traceEventWithParams(String event, Map<String, String> params) {
        record(event, params);
    }

    public static void traceAdEvent(String type, String adKey) {
        // The event name is the type prefixed with "ad_"; for example, type "show" logs as
        // "ad_show".
        record("ad_" + type, params("key", adKey));
    }

    /**
     * 搜索结果点击: 入口(消息页/同事页)与位置
     */
    public static void trackSearchClick(String event, boolean fromMessage, boolean fromColleague, int position) {
        record(event, params("fromMessage", String.valueOf(fromMessage), "fromColleague",
                String.valueOf(fromColleague), "position", String.valueOf(position)));
    }

    public static void trackClick(String event, boolean fromSearchPage, boolean fromSearchList, int position) {
        record(event, params("fromSearchPage", String.valueOf(fromSearchPage), "fromSearchList",
                String.valueOf(fromSearchList), "position", String.valueOf(position)));
    }

    public static void trackClickEvent(String event, boolean fromMessage, boolean fromCollection, int position) {
        // Arguments are passed by position, so fromCollection is logged under the key
        // "fromColleague".
        trackSearchClick(event, fromMessage, fromCollection, position);
    }

    public static void trackFilterEvent(String event, boolean enabled, boolean forceRefresh) {
        record(event, params("enabled", String.valueOf(enabled), "forceRefresh", String.valueOf(forceRefresh)));
    }

    /**
     * The event name is fixed; the tab goes in as a parameter.
     */
    public static void trackTabSelected(String tab, boolean fromMessage, boolean fromColleague) {
        record("search_tab_click", params("tab", tab, "fromMessage", String.valueOf(fromMessage),
                "fromColleague", String.valueOf(fromColleague)));
    }

    public static void trackCancelClick(String from) {
        record("search_cancel_click", params("from", from));
    }

    public static void trackMoreClick(String searchType) {
        record("search_more_click", params("type", searchType));
    }
}
