/*
 * Builds a single CommonAd by hand from the data object, filling in the key, the title, the
 * picture url and the detail url.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.support.net.ServerResponse;

import org.json.JSONObject;

/**
 * 通用广告
 */
public class CommonAdResponse extends ServerResponse {

    public CommonAd ad;

    @Override
    protected void decode(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // ad stays null when there is no data; canClose and closeType are not read here, so
            // they keep false and 0.
            ad = new CommonAd();
            ad.key = data.optString("key");
            ad.title = data.optString("title");
            ad.pictureUrl = data.optString("pictureUrl");
            ad.detailUrl = data.optString("detailUrl");
        }
    }
}
