/*
 * Holds one group file and turns it into a SearchInfo shaped like a file message. The file can
 * then go through the same result rows, and through SearchInGroupRouter.openFile, as files found
 * in messages.
 */
package com.galvonex.search.ingroup.model.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.search.entity.SearchInfo;
import com.google.gson.JsonObject;

/**
 * 群文件列表里的一个文件
 */
public class SearchFileInfo {

    public String fileId;
    public String fileName;
    public String groupId;
    public long size;
    public String ownerId;
    public String uploadDate;

    /**
     * 转成文件类(310)的搜索结果: 文件信息以列表读取的键(fileId、name、ext、size)放在消息的 paramJson 里,
     * 没有文件 id 时返回 null
     */
    public SearchInfo transformToSearchInfo() {
        if (fileId == null) {
            return null;
        }
        RecMessageItem message = new RecMessageItem();
        message.msgId = fileId;
        message.groupId = groupId;
        message.content = fileName;
        message.ftype = 9527;
        message.sendTime = uploadDate;
        JsonObject param = new JsonObject();
        param.addProperty("fileId", fileId);
        param.addProperty("name", fileName);
        // The extension is whatever follows the last dot. report.v2.pdf gives dot 9 and the
        // extension pdf; README or a null name gives an empty string; .bashrc gives bashrc.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        param.addProperty("ext", dot < 0 ? "" : fileName.substring(dot + 1));
        param.addProperty("size", size);
        message.paramJson = param.toString();
        SearchInfo info = new SearchInfo();
        info.searchType = 310;
        info.message = message;
        return info;
    }
}
