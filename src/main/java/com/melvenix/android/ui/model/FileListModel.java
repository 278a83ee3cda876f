/*
 * Keeps the rows of a file list and wraps each added file in a FileItem with its own checked flag.
 * The multiSelect value given at construction is copied into every item as showCheck, so all rows
 * show or hide the check box together.
 */
package com.melvenix.android.ui.model;

import com.melvenix.android.domain.KdFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表的数据: 每个文件一行, 行上记着是否选中
 */
public class FileListModel {

    private final boolean multiSelect;
    /**
     * Returned as is by getDataList, so callers change this same list.
     */
    private final List<FileItem> dataList = new ArrayList<>();

    public FileListModel(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public List<FileItem> getDataList() {
        return dataList;
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    public int getSize() {
        return dataList.size();
    }

    /**
     * The position must lie between 0 and size minus one, or List.get throws
     * IndexOutOfBoundsException.
     */
    public FileItem getItem(int position) {
        return dataList.get(position);
    }

    public KdFileInfo getFile(int position) {
        return dataList.get(position).getFile();
    }

    /**
     * Appends files in the given order after the existing rows; a duplicate file becomes a
     * separate row, and every new row starts unchecked.
     */
    public void addFiles(List<KdFileInfo> files) {
        for (KdFileInfo file : files) {
            dataList.add(new FileItem(file, multiSelect));
        }
    }

    public void clear() {
        dataList.clear();
    }

    /**
     * 列表中的一行; showCheck 为 true 时行上显示选择框
     */
    public static class FileItem {
        private final KdFileInfo file;
        private final boolean showCheck;
        /**
         * Starts false and changes only through setChecked.
         */
        private boolean checked;

        public FileItem(KdFileInfo file, boolean showCheck) {
            this.file = file;
            this.showCheck = showCheck;
        }

        public KdFileInfo getFile() {
            return file;
        }

        public boolean isShowCheck() {
            return showCheck;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
