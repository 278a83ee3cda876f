/*
 * Single-method interface; implementers report the top inset the page should leave.
 */
package com.dornemex.xuntong.lightapp.runtime.ui;

/**
 * 告诉页面顶部要留出的高度（被原生头部挡住的部分）
 */
public interface PaddingProvider {
    int getPaddingTop();
}
