/*
 * Plain record of one downloaded file, stored as JSON by FileInfoHelper. The two static helpers
 * build the source string; for example, a file id of 42 gives file:42.
 */
package com.galvonex.filemanager.bean;

import com.melvenix.android.domain.KdFileInfo;

/**
 * 一条本地文件记录: 下载的文件及其来源
 */
public class YzjStorageData {

    public String fileKey;
    public String fileName;
    public String displayName;
    public String fileExt;
    public long fileSize;
    public long downloadTime;
    /** 来源: "file:" 加文件 id, 或 "url:" 加无文件 id 的下载地址 */
    public String source;
    public String sourceName;

    public static String generateCommFileSource(KdFileInfo fileInfo) {
        return "file:" + fileInfo.getFileId();
    }

    public static String generateThirdNoFileIdSource(String downloadUrl) {
        return "url:" + downloadUrl;
    }
}
