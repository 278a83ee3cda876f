/*
 * Request for a single common ad: configure sets mode 1 and url type 3 for the commonAd path, and
 * getParams sends the key field.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.RequestParam;

/**
 * 按 key 取一条通用广告
 */
public class CommonAdRequest extends Request {

    /**
     * Assign this before the parameters are read; it is sent unchanged as the only parameter,
     * named key.
     */
    public String key;

    @Override
    public void configure() {
        setMode(1);
        setUrl(3, "openaccess/newrest/commonAd");
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[]{new RequestParam("key", key)};
    }
}
