/*
 * A serializable record of protocol consent with its title and link.
 */
package com.galvonex.domain;

import java.io.Serializable;

/**
 * 用户协议: 是否已同意, 以及协议的标题和地址
 */
public class UserProtocolInfo implements Serializable {

    public boolean isAgree;
    public String title;
    public String url;
}
