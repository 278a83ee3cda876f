/*
 * Declares ad handling for the app center: adding, updating, deleting and clearing CommonAd
 * entries, checking one for validity, listing ad groups, and recording show, click and other
 * events.
 */
package com.galvonex.service.appcenter.ad;

import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;

import java.util.List;

public interface AdManager {

    void addAd(CommonAd ad);

    void updateAd(CommonAd ad);

    void deleteAd(CommonAd ad);

    void clearAds();

    boolean isAdValid(CommonAd ad);

    List<CommonAdList> getAdLists();
    void trackAdShow(CommonAd ad);
    void trackAdClick(CommonAd ad);
    void trackAdEvent(CommonAd ad);
}
