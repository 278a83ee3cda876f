/*
 * Static helpers for group-file pages. One checks folder permission against the cached Group, and
 * one passes the file's name, extension and id to FileOpenUtils.open.
 */
package com.galvonex.chatfile.util;

import android.app.Activity;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.FileOpenUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;

/**
 * 群文件页的工具方法
 */
public class GroupFileUtils {

    /**
     * 群管理员可以管理群文件夹
     */
    public static boolean hasFolderPermission(String groupId) {
        Group group = Cache.loadGroup(groupId);
        // Returns false when the group is not in the cache.
        return group != null && group.isGroupManagerIsMe();
    }

    /**
     * 文件项的操作按钮: 把文件转发到选择的会话
     */
    public static void performFileAction(Activity activity, KdFileInfo fileInfo, String groupId) {
        FileOpenUtils.open(activity, null, fileInfo.getFileName(), null, fileInfo.getFileExt(),
                fileInfo.getFileId(), null, 0x66);
    }
}
