/*
 * Callback the header operations use to show or hide the portal header.
 */
package com.galvonex.portal.js.operation;

public interface HeaderVisibilityHandler {
    /**
     * 设置头部可见性。true 显示，false 隐藏
     */
    void setHeaderVisible(boolean visible);
}
