/*
 * Keeps ads in one map keyed by ad.key, guarded by the object's lock. Because of that, add and
 * update behave the same, and a second ad with the same key replaces the first. getAdLists returns
 * a snapshot wrapped in a single "appcenter" CommonAdList. The track methods only send analytics
 * events and never touch the map.
 */
package com.galvonex.newappcenter.provider;

import com.melvenix.android.util.AnalyticsUtils;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.galvonex.service.appcenter.ad.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用中心广告：按 key 保存在内存中，展示、点击和轮播曝光记为埋点事件
 */
public class AppAdProvider implements AdManager {
    private static final String MODULE = "appcenter";

    private final Map<String, CommonAd> ads = new HashMap<>();

    @Override
    public synchronized void addAd(CommonAd ad) {
        ads.put(ad.key, ad);
    }

    @Override
    public synchronized void updateAd(CommonAd ad) {
        ads.put(ad.key, ad);
    }

    @Override
    public synchronized void deleteAd(CommonAd ad) {
        ads.remove(ad.key);
    }

    @Override
    public synchronized void clearAds() {
        ads.clear();
    }

    /**
     * 有图片的广告才能展示
     */
    @Override
    public boolean isAdValid(CommonAd ad) {
        // A null ad, or a null or empty pictureUrl, is invalid. A whitespace-only URL still
        // passes.
        return ad != null && ad.pictureUrl != null && !ad.pictureUrl.isEmpty();
    }

    @Override
    public synchronized List<CommonAdList> getAdLists() {
        CommonAdList list = new CommonAdList();
        list.module = MODULE;
        // Copied, so later adds or deletes do not change a list already handed out. Order follows
        // HashMap iteration.
        list.ads = new ArrayList<>(ads.values());
        List<CommonAdList> adLists = new ArrayList<>();
        adLists.add(list);
        return adLists;
    }

    @Override
    public void trackAdShow(CommonAd ad) {
        // ad must not be null; its key is the event's value.
        AnalyticsUtils.traceEvent("appcenter_ad_show", ad.key);
    }

    @Override
    public void trackAdClick(CommonAd ad) {
        AnalyticsUtils.traceEvent("appcenter_ad_click", ad.key);
    }

    @Override
    public void trackAdEvent(CommonAd ad) {
        AnalyticsUtils.traceEvent("appcenter_ad_banner", ad.key);
    }
}
