/*
 * Form request for one page of group files in a folder. The cursor fields come from the previous
 * result, and the parsed ListFileResult also carries the resetAll flag set on the request.
 */
package com.galvonex.chatfile.request;

import com.galvonex.chatfile.data.response.ListFileResult;

/**
 * 群文件列表, docType 为 doc(文档) 或 imageAndVideo(图片与视频)
 */
public class GFListRequest extends GFRequest<ListFileResult> {

    public GFListRequest() {
        super("docrest/v1/group/file/list", ListFileResult.class);
    }

    public void setParams(String docType, String groupId, String folderId, String nextOrderId, int nextTime, int size, int nextType, String nextDirId) {
        params.put("docType", docType);
        params.put("groupId", groupId);
        params.put("folderId", folderId);
        params.put("nextOrderId", nextOrderId);
        params.put("nextTime", String.valueOf(nextTime));
        // size is the page length; the screens here ask for 20 documents or 32 media items.
        params.put("size", String.valueOf(size));
        params.put("nextType", String.valueOf(nextType));
        params.put("nextDirId", nextDirId);
    }
}
