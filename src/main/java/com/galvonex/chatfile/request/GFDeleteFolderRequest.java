/*
 * Request that deletes one folder of a group by its id; the reply comes back as a raw JSONObject.
 */
package com.galvonex.chatfile.request;

import org.json.JSONObject;

/**
 * 删除群文件夹
 */
public class GFDeleteFolderRequest extends GFRequest<JSONObject> {

    public GFDeleteFolderRequest() {
        super("docrest/v1/group/dir/delete", JSONObject.class);
    }

    public void setParams(String groupId, String dirId) {
        params.put("groupId", groupId);
        params.put("dirId", dirId);
    }
}
