/*
 * Captures a PortalBean's values once, at construction, into final fields with no setters, so they
 * cannot change afterwards; the title is taken from the bean's display title (getShowTitle).
 */
package com.galvonex.portal.js.event;

import com.galvonex.portal.js.PortalBean;

/**
 * 身份切换事件发给前端的数据：所选身份的 id、标题、类型与所属组织
 */
public class PortalChangeData {

    private final String id;
    private final String title;
    private final String type;
    private final String buName;

    public PortalChangeData(PortalBean bean) {
        this.id = bean.getId();
        this.title = bean.getShowTitle();
        this.type = bean.getType();
        this.buName = bean.getBuName();
    }
}
