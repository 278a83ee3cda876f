/*
 * Runs one network call whose background step saves the downloaded ad slots when the response
 * succeeds, then reads the stored "pop" entries back. The success callback keeps that list and
 * picks the first pop ad. That ad is skipped if the cache already flags its key or it has no
 * picture. Otherwise it is bound to the shared popup dialog, then shown and counted as an exposure
 * unless a user preference disables the feature.
 */
package com.galvonex.ads;

import android.content.Context;
import android.text.TextUtils;

import com.melvenix.android.dao.CommonAdDao;
import com.melvenix.android.data.prefs.CommonAdCache;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.NetworkCallHelper;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ActivityStateUtils;
import com.melvenix.android.util.AnalyticsUtils;
import com.dornemex.eas.eclite.message.openserver.CommonAdListResponse;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.dornemex.emp.net.message.mcloud.CommonAdListRequest;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.galvonex.ads.popup.PopAdDialog;
import com.galvonex.log.Logger;

import java.util.List;

/**
 * Fetches the company's ads and stores them, then loads the stored "pop" ads off the main thread
 * and shows the first one in the shared popup dialog.
 */
public class PopAdLoader {
    private List<CommonAdList> adList = null;
    /**
     * Kept from start; used to check that the context is still valid and to get the shared dialog.
     */
    private Context context;

    public void start(Context context) {
        this.context = context;
        loadAds();
    }

    private void loadAds() {
        NetworkCallHelper.request(null, new NetworkCallHelper.NetworkCallback() {
            // Filled by fetchPopAds in the background step and read later by onLoadSuccess. It
            // lives on the callback so both steps see the same list.
            List<CommonAdList> popAds;

            @Override
            public void onSuccess(Object data) {
                onLoadSuccess((String) data);
            }

            @Override
            public void onFailure(Object data, AbsException e) {
                onLoadFailed((String) data, e);
            }

            @Override
            public void doInBackground(Object object) throws AbsException {
                fetchPopAds((String) object);
            }

            public void onLoadSuccess(String result) {
                // When ActivityStateUtils reports the context as invalid, nothing is kept or
                // shown.
                if(ActivityStateUtils.isInvalid(context)){
                    return;
                }
                adList = popAds;
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                try {
                    showPopAd(adList);
                }catch (Exception e){
                    Logger.d("CommonAd" , "CommonAd 报错了" , e);
                }
            }

            public void onLoadFailed(String message, AbsException e) {
            }

            public void fetchPopAds(String result) throws AbsException {
                // 先取服务端下发的广告位存下, 再从中读出弹窗广告
                CommonAdListResponse response = new CommonAdListResponse();
                NetSender.send(new CommonAdListRequest(), response);
                // Only a successful response overwrites the store. The query below runs either
                // way, so a failed request still yields pop ads saved earlier.
                if (response.isSuccess()) {
                    CommonAdDao.getInstance().save(response.adLists);
                }
                popAds = CommonAdDao.getInstance().queryByModule("pop", false);
            }
        });
    }

    private void showPopAd(List<CommonAdList> adList) {
        List<CommonAd> ads = CommonAdList.getCommonAdsByModule(adList , "pop");
        if(ads == null || ads.isEmpty()){
            return;
        }
        CommonAd currentAd = ads.get(0);
        if (currentAd != null) {
            // A true flag for this key means the ad was already marked; see the closeType check
            // below, which sets it.
            if (CommonAdCache.getBoolean(currentAd.key)) {
                return;
            }
            if (TextUtils.isEmpty(currentAd.pictureUrl)) {
                return;
            }
            AnalyticsUtils.traceAdEvent("pop", currentAd.key);
            PopAdDialog.getInstance(context).bindAd(currentAd , null);
            // With the feature disabled, the ad is bound but neither shown nor counted, yet a
            // closeType 1 ad is still flagged below.
            if(!UserPrefs.isFeatureDisabled()){
                PopAdDialog.getInstance(context).show();
                if (currentAd != null) {
                    AdStatistics.onAdExposure(currentAd.key, "pop");
                }
            }
            if(1 == currentAd.closeType){
                CommonAdCache.putBoolean(currentAd.key, true);
            }
        }
    }
}
