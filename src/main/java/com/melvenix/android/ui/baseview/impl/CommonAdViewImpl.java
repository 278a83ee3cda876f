/*
 * Keeps one in-memory set of ad ids marked closed; every method synchronizes on the class, so
 * threads share the HashSet without interleaving.
 */
package com.melvenix.android.ui.baseview.impl;

import java.util.HashSet;
import java.util.Set;

/**
 * 通用广告位: 记录本次进程中已关闭的广告
 */
public class CommonAdViewImpl {

    /**
     * The set is never written to disk, so it is empty again in a new process; adding an id twice
     * stores it once.
     */
    private static final Set<String> closedAds = new HashSet<>();

    public static synchronized void markClosed(String adId) {
        closedAds.add(adId);
    }

    public static synchronized boolean isClosed(String adId) {
        return closedAds.contains(adId);
    }

    public static synchronized void clearAdCache() {
        closedAds.clear();
    }
}
