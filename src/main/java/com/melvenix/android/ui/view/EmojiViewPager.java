/*
 * ViewPager subclass with no added behavior. Its two constructors allow both creation in code and
 * inflation from XML.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 表情面板的分页
 */
public class EmojiViewPager extends ViewPager {

    public EmojiViewPager(Context context) {
        super(context);
    }

    public EmojiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
