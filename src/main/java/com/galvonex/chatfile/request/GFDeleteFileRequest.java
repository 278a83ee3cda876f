package com.galvonex.chatfile.request;

import org.json.JSONObject;

/**
 * 删除群文件, files 为 [{fileId, messageId}] 的 JSON 文本
 */
public class GFDeleteFileRequest extends GFRequest<JSONObject> {

    public GFDeleteFileRequest() {
        super("docrest/v1/group/file/delete", JSONObject.class);
    }

    public void setParams(String groupId, String files) {
        params.put("groupId", groupId);
        params.put("files", files);
    }
}
