/*
 * Gson target for the tag list response. getTagList returns null when the response has no tagList
 * field.
 */
package com.galvonex.todonoticenew.request;

import com.galvonex.request.IProguardKeeper;
import com.galvonex.todonoticenew.category.CategoryItem;

import java.util.List;

/**
 * 待办分类列表（不含“全部”）。
 */
public class TodoNoticeTagResult implements IProguardKeeper {
    private List<CategoryItem> tagList;

    public List<CategoryItem> getTagList() {
        return tagList;
    }
}
