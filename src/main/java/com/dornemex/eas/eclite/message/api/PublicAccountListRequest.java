/*
 * Configures a request that sends no parameters and asks for the public account list; its endpoint
 * path differs from that of the same-named class in the publicaccount package.
 */
package com.dornemex.eas.eclite.message.api;

import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.RequestParam;

/**
 * 当前用户订阅的全部公众号
 */
public class PublicAccountListRequest extends Request {

    @Override
    public void configure() {
        setMode(1);
        setUrl(3, "xuntong/ecLite/convers/publicAccountList.action");
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[0];
    }
}
