/*
 * Serializable bundle of what a file action needs, passed through intents and fragment arguments;
 * the KdFileInfo inside must itself be serializable for that to work.
 */
package com.galvonex.chatfile.ui.action;

import com.melvenix.android.domain.KdFileInfo;

import java.io.Serializable;

/**
 * 群文件操作框的参数: 操作人是否群管理员、文件与所在群
 */
public class GFArgs implements Serializable {

    public final boolean isGroupAdmin;
    public final KdFileInfo fileInfo;
    public final String groupId;

    public GFArgs(boolean isGroupAdmin, KdFileInfo fileInfo, String groupId) {
        this.isGroupAdmin = isGroupAdmin;
        this.fileInfo = fileInfo;
        this.groupId = groupId;
    }

    /**
     * 操作框的标题: 文件名
     */
    public String getTitle() {
        return fileInfo.getFileName();
    }
}
