/*
 * Bean for one category or app filter holding an id, a name and a select flag; setSelected and
 * markSelected both just call setSelect.
 */
package com.galvonex.todonoticenew.category;

import com.galvonex.request.IProguardKeeper;

/**
 * 待办分类（tag）或应用筛选项。应用项的 tagId 存的是 appId，空 tagId 表示“全部”。
 */
public class CategoryItem implements IProguardKeeper {
    private String tagId;
    private String tagName;
    /**
     * CategoryPopup shows rows with this flag set in the theme color.
     */
    private boolean select;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSelected(boolean selected) {
        setSelect(selected);
    }

    public void markSelected(boolean selected) {
        setSelect(selected);
    }
}
