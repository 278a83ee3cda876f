/*
 * Posts an empty JSON object and hands the answer text to the listener as it is, without parsing.
 */
package com.galvonex.request;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

/**
 * 开通小云助理的单聊窗口
 */
public class EnableXiaoYunZhuLiRequest extends PureJSONRequest<String> {

    public EnableXiaoYunZhuLiRequest(Response.Listener<String> listener) {
        super(UrlUtils.getFullUrl("/gateway/assistant/singleChat/enable"), listener);
    }

    @Override
    public String getPureJSON() {
        // The endpoint takes no parameters, so the body is always the empty object.
        return "{}";
    }

    @Override
    protected String parse(String data) {
        return data;
    }
}
