package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * 设置头像的结果：fileUrl 为服务端保存后的图片地址
 */
public class OpenServerResult extends Response {
    public String fileUrl;

    @Override
    protected void decode(JSONObject json) throws Exception {
        fileUrl = json.optString("fileUrl");
    }
}
