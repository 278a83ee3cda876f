/*
 * Posts the user, network and file ids in a JSON body. getParams is empty and isJsonBody returns
 * true, so the ids travel only in the body.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.RequestParam;

import org.json.JSONObject;

/**
 * 图片上传后，把文件 id 设为工作圈（网络）的头像
 */
public class OpenServerRequest extends Request {
    public String userId;
    public String networkId;
    public String fileId;

    @Override
    public void configure() {
        setMode(2);
        setUrl(3, "openaccess/newrest/updateNetworkPhoto");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        // A null field is left out of the body, because org.json put removes a key whose value is
        // null.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("networkId", networkId);
        params.put("fileId", fileId);
        return params;
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[0];
    }

    @Override
    public boolean isJsonBody() {
        return true;
    }
}
