/*
 * Selection state shared by one activity's group file pages. Leaving select mode empties the
 * selection, so turning it on again starts with nothing chosen; the LinkedHashMap keeps files in
 * the order they were picked.
 */
package com.galvonex.chatfile.store;

import com.melvenix.android.domain.KdFileInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 群文件页的选择状态: 所在群、是否多选模式、已选的文件(以文件 id 为键)
 */
public class FileCacheStore {

    private String groupId;
    private boolean selectMode;
    private final Map<String, KdFileInfo> selectedFiles = new LinkedHashMap<>();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 退出多选模式时清空已选
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedFiles.clear();
        }
    }

    /**
     * The live map, not a copy: callers add and remove selections on it directly.
     */
    public Map<String, KdFileInfo> getSelectedFiles() {
        return selectedFiles;
    }
}
