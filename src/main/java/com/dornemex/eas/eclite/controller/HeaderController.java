package com.dornemex.eas.eclite.controller;

import java.io.Serializable;

/**
 * 会话与人员页头部的数据
 */
public class HeaderController {

    /**
     * 头部显示的人或群, 作为 "header" 传给详情页
     */
    public interface Header extends Serializable {
    }
}
