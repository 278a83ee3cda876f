package com.galvonex.ui.common;

import android.util.AttributeSet;

/**
 * 列表行视图里某一种样式的持有者; 布局里写给行视图的属性由它取用
 */
public abstract class BaseHolder {

    /**
     * 只读取本样式关心的属性, 默认都不关心
     */
    public void applyAttributes(AttributeSet attrs) {
    }
}
