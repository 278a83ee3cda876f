/*
 * Moves one or more folders, given as a comma-separated id list, under folder toDirId; the reply
 * is kept as a raw JSONObject.
 */
package com.galvonex.chatfile.request;

import org.json.JSONObject;

/**
 * 把文件夹移动到另一文件夹, dirIds 以逗号分隔
 */
public class GFMoveDir2DirRequest extends GFRequest<JSONObject> {

    public GFMoveDir2DirRequest() {
        super("docrest/v1/group/dir/move", JSONObject.class);
    }

    public void setParams(String groupId, String dirIds, String toDirId) {
        params.put("groupId", groupId);
        params.put("dirIds", dirIds);
        params.put("toDirId", toDirId);
    }
}
