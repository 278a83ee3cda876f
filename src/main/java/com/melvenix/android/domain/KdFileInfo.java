package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 一个文件或文件夹: 群文件、聊天文件、云盘文件共用
 */
public class KdFileInfo implements Serializable {

    private String fileId;
    private String fileName;
    private String fileExt;
    private long fileLength;
    private String msgId;
    private String groupId;
    private String ownerId;
    private String ownerName;
    private long uploadDate;
    private boolean isFolder;
    /** 云盘(第三方)文件 id */
    private String tpFileId;
    private YunFileBean yunFile;
    private boolean encrypted;
    private boolean readOnly;
    private boolean smartDoc;
    private String bizKey;
    private String sourceName;
    private String thirdPreviewUrl;
    private String yzjPreviewUrl;
    /** 没有文件 id 的第三方文件的下载地址 */
    private String noFileIdDownloadUrl;
    private boolean thirdDemonPreview;
    /** 本地已有同名文件的个数, 下载时据此改名 */
    private int fileNameRepeatValue;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * 文件所在消息的 id, 群文件按它删除与转存
     */
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public long getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(long uploadDate) {
        this.uploadDate = uploadDate;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public String getTpFileId() {
        return tpFileId;
    }

    public YunFileBean getYunFile() {
        return yunFile;
    }

    public boolean isYunFile() {
        return yunFile != null;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isSmartDoc() {
        return smartDoc;
    }

    public String getBizKey() {
        return bizKey;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getThirdPreviewUrl() {
        return thirdPreviewUrl;
    }

    public String getYzjPreviewUrl() {
        return yzjPreviewUrl;
    }

    public String getNoFileIdDownloadUrl() {
        return noFileIdDownloadUrl;
    }

    public boolean isThirdDemonPreview() {
        return thirdDemonPreview;
    }

    public void setFileNameRepeatValue(int fileNameRepeatValue) {
        this.fileNameRepeatValue = fileNameRepeatValue;
    }

    /**
     * 下载保存用的文件名: 本地已有同名文件时在扩展名前加 (n)
     */
    public String getDownloadFileNameCompat() {
        if (fileName == null || fileNameRepeatValue <= 0) {
            return fileName;
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName + "(" + fileNameRepeatValue + ")"
                : fileName.substring(0, dot) + "(" + fileNameRepeatValue + ")" + fileName.substring(dot);
    }
}
