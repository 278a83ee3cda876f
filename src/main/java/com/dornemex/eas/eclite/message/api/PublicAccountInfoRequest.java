/*
 * Sends the ids text as a single form parameter named ids.
 */
package com.dornemex.eas.eclite.message.api;

import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.RequestParam;

/**
 * 按 id 查询公众号, ids 为 id 的 JSON 数组文本
 */
public class PublicAccountInfoRequest extends Request {

    /**
     * Must already be JSON array text such as ["a1","a2"]; it is passed through unchanged.
     */
    public String ids;

    @Override
    public void configure() {
        setMode(2);
        setUrl(3, "xuntong/ecLite/convers/publicAccountsInfo.action");
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[]{new RequestParam("ids", ids)};
    }
}
