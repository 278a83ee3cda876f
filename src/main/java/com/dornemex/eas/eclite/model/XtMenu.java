/*
 * Serializable menu item whose name, url and app id fields are private and read only through
 * getters.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * 公众号菜单项
 */
public class XtMenu implements Serializable {

    private String name;
    private String url;
    private String appid;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getAppid() {
        return appid;
    }
}
