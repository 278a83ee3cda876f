/*
 * Moves files, passed as JSON array text of fileId and messageId pairs, into folder toDirId; the
 * reply is kept as a JSONObject.
 */
package com.galvonex.chatfile.request;

import org.json.JSONObject;

/**
 * 把文件转存到文件夹, files 为 [{fileId, messageId}] 的 JSON 文本
 */
public class GFMoveFile2DirRequest extends GFRequest<JSONObject> {

    public GFMoveFile2DirRequest() {
        super("docrest/v1/group/file/move", JSONObject.class);
    }

    public void setParams(String groupId, String files, String toDirId) {
        params.put("groupId", groupId);
        params.put("files", files);
        params.put("toDirId", toDirId);
    }
}
