/*
 * Renames folder dirId in a group to dirName with a form POST; the server reply is returned as a
 * JSONObject.
 */
package com.galvonex.chatfile.request;

import org.json.JSONObject;

/**
 * 重命名群文件夹
 */
public class GFRenameDirRequest extends GFRequest<JSONObject> {

    public GFRenameDirRequest() {
        super("docrest/v1/group/dir/rename", JSONObject.class);
    }

    public void setParams(String groupId, String dirName, String dirId) {
        params.put("groupId", groupId);
        params.put("dirName", dirName);
        params.put("dirId", dirId);
    }
}
