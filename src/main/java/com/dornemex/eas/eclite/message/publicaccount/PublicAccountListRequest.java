/*
 * Configures a request with no parameters for the myList endpoint of public accounts.
 */
package com.dornemex.eas.eclite.message.publicaccount;

import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.RequestParam;

/**
 * 我订阅的公众号列表
 */
public class PublicAccountListRequest extends Request {

    @Override
    public void configure() {
        setMode(1);
        setUrl(3, "xuntong/ecLite/convers/public/myList.action");
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[0];
    }
}
