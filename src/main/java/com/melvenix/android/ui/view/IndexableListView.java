/*
 * ListView whose fast-scroll bar stays visible at all times. It has only the XML-inflation
 * constructor, so it cannot be created from a Context alone.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可按字母索引快速滚动的列表：适配器实现 SectionIndexer 时，快速滚动条显示当前字母
 */
public class IndexableListView extends ListView {

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFastScrollAlwaysVisible(true);
    }
}
