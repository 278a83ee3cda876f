/*
 * Reads the content string from the data object of the reply.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.ServerResponse;

import org.json.JSONObject;

/**
 * 添加外部好友的结果: content 为随后打开的地址(如申请详情)
 */
public class AddExtPersonResponse extends ServerResponse {

    public String content;

    @Override
    protected void decode(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // content stays null when there is no data, and becomes an empty string when data
            // lacks the key.
            content = data.optString("content");
        }
    }
}
