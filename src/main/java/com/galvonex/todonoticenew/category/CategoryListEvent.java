package com.galvonex.todonoticenew.category;

import java.util.List;

/**
 * 某个待办类型的分类列表（第一项为“全部”）。
 */
public class CategoryListEvent {
    public int todoType;
    public int queryTodoType;
    public List<CategoryItem> list;
}
