/*
 * Holds the ItemListener interface, which file list rows report through.
 */
package com.galvonex.chatfile.listener;

/**
 * 群文件列表项的回调
 */
public class FileItemCallbacks {

    /**
     * item 为文件项的 KdFileInfo, 空页提示时为 PageInfo
     */
    public interface ItemListener {
        /**
         * Per the javadoc, item is a KdFileInfo for a file row or a PageInfo for an empty-page
         * prompt, so callers must check its type.
         */
        void onItemClick(String tag, boolean flag, int position, Object item);

        void onItemLongClick(String tag, int position, Object item);

        void onItemAction(Object item, int position);

        void onEmpty(Object item);
    }
}
