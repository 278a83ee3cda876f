/*
 * Immutable pair; title and value are final and set only in the constructor.
 */
package com.galvonex.account.login;

/**
 * 联系方式列表中的一项: 显示的文字与对应的动作值
 */
public class LoginContact {

    public final String title;
    public final String value;

    public LoginContact(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
