/*
 * Request that creates a named folder in a group; Gson parses the reply's data into
 * CreateDirResult.
 */
package com.galvonex.chatfile.request;

import com.galvonex.chatfile.data.response.CreateDirResult;

/**
 * 在群文件根目录新建文件夹
 */
public class GFCreateDirRequest extends GFRequest<CreateDirResult> {

    public GFCreateDirRequest() {
        super("docrest/v1/group/dir/create", CreateDirResult.class);
    }

    public void setParams(String groupId, String dirName) {
        params.put("groupId", groupId);
        params.put("dirName", dirName);
    }
}
