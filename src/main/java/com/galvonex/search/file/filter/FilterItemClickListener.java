/*
 * Callback for a click on one uploader in the file filter list.
 */
package com.galvonex.search.file.filter;

/**
 * 点击了筛选列表里的上传人
 */
public interface FilterItemClickListener {

    void onItemClick(FileSender sender);
}
