package com.galvonex.portal.js.operation;

/**
 * Host callbacks. The bridge operations always call these on the UI thread.
 */
public interface PortalActionHandler {
    /**
     * 设置数据
     *
     * @param data 数据
     */
    void setPortalList(final SetPortalListData data);

    /**
     * 切换到指定的身份
     */
    void changePortal(final String portalId);
}
