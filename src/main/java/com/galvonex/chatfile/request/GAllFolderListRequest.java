/*
 * Form request for the folders under one parent folder. The paging cursor goes into the form as
 * text.
 */
package com.galvonex.chatfile.request;

import com.galvonex.chatfile.data.response.FolderResult;

/**
 * 群内某目录下的全部文件夹
 */
public class GAllFolderListRequest extends GFRequest<FolderResult> {

    public GAllFolderListRequest() {
        super("docrest/v1/group/dir/list", FolderResult.class);
    }

    public void setParams(String groupId, String parentId, String nextOrderId, int nextTime, int size, int nextType, String nextDirId) {
        params.put("groupId", groupId);
        params.put("parentId", parentId);
        params.put("nextOrderId", nextOrderId);
        // Ints are sent as decimal text; for example, nextTime 0 becomes "0".
        params.put("nextTime", String.valueOf(nextTime));
        params.put("size", String.valueOf(size));
        params.put("nextType", String.valueOf(nextType));
        params.put("nextDirId", nextDirId);
    }
}
