package com.dornemex.eas.eclite.controller;

import java.io.Serializable;

/**
 * 会话与人员页头部的数据
 */
public class HeaderController {

    /**
     * 头部显示的人或群: id、名称与头像
     */
    public static class Header implements Serializable {
        public String id;
        public String name;
        public String photoUrl;
    }
}
