/*
 * Click handling for group-file search results. It adds nothing to SearchFileItemClickListener, so
 * clicks behave as in global file search.
 */
package com.galvonex.search.file;

import android.app.Activity;

import com.galvonex.search.SearchParams;
import com.galvonex.search.base.SearchBaseAdapter;

/**
 * 群文件搜索结果的点击, 与全局搜索的文件结果同样打开
 */
public class FileItemClickListener extends SearchFileItemClickListener {

    public FileItemClickListener(Activity activity, SearchBaseAdapter adapter, SearchParams searchParams) {
        // All three arguments go to the parent unchanged.
        super(activity, adapter, searchParams);
    }
}
