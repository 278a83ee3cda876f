package com.melvenix.android.domain;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One file as the file screens pass it around (in intents as the "previewfile" extra): a chat or
 * cloud file with a fileId, or a web download that has only a url.
 */
public class KdFileInfo implements Serializable {

    private String fileId;
    private String tpFileId;
    private String fileName;
    private String fileExt;
    private long fileLength;
    private String fileType;
    private String msgId;
    private String groupId;
    private String ownerId;
    private String ownerName;
    private String sourceName;
    private String bizKey;
    private boolean encrypted;
    private boolean readOnly;
    private boolean smartDoc;
    private boolean folder;
    private boolean yunFile;
    private boolean thirdDemonPreview;
    private String thirdPreviewUrl;
    private String yzjPreviewUrl;
    private String noFileIdDownloadUrl;
    private String cookie;
    private String interceptDownloadRefer;
    private int fileNameRepeatValue;

    public KdFileInfo() {
    }

    public KdFileInfo(String fileId, String fileName, String fileExt, long fileLength, String msgId) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileExt = fileExt;
        this.fileLength = fileLength;
        this.msgId = msgId;
    }

    /**
     * The name the file is saved under: the file name with its extension when the name lacks it,
     * and "(n)" before the extension when n files of that name are already there.
     */
    public String getDownloadFileNameCompat() {
        String name = fileName == null ? "" : fileName;
        String ext = TextUtils.isEmpty(fileExt) ? "" : "." + fileExt;
        if (!ext.isEmpty() && name.toLowerCase().endsWith(ext.toLowerCase())) {
            name = name.substring(0, name.length() - ext.length());
        }
        if (fileNameRepeatValue > 0) {
            name = name + "(" + fileNameRepeatValue + ")";
        }
        return name + ext;
    }

    /**
     * The third-party file id when there is one, else the file id.
     */
    public String getTpOrFileId() {
        return TextUtils.isEmpty(tpFileId) ? fileId : tpFileId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTpFileId() {
        return tpFileId;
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

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getBizKey() {
        return bizKey;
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

    public boolean isFolder() {
        return folder;
    }

    public boolean isYunFile() {
        return yunFile;
    }

    public boolean isThirdDemonPreview() {
        return thirdDemonPreview;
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

    public void setNonFileIdDownloadUrl(String noFileIdDownloadUrl) {
        this.noFileIdDownloadUrl = noFileIdDownloadUrl;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getInterceptDownloadRefer() {
        return interceptDownloadRefer;
    }

    public void setInterceptDownloadRefer(String interceptDownloadRefer) {
        this.interceptDownloadRefer = interceptDownloadRefer;
    }

    public void setFileNameRepeatValue(int fileNameRepeatValue) {
        this.fileNameRepeatValue = fileNameRepeatValue;
    }
}
