/*
 * Request for the commonAds path that sends no parameters; configure sets mode 1 and url type 3,
 * as CommonAdRequest does for its path.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.RequestParam;

/**
 * 取企业下发的全部广告位, 按模块分组
 */
public class CommonAdListRequest extends Request {

    @Override
    public void configure() {
        setMode(1);
        setUrl(3, "openaccess/newrest/commonAds");
    }

    @Override
    public RequestParam[] getParams() {
        // An empty array, so the request carries no parameters.
        return new RequestParam[0];
    }
}
