package com.galvonex.config;

/**
 * 人员 id 的约定
 */
public class PersonIdConfig {

    /**
     * 单聊里对方的 id 带的后缀，用作人员 id 时去掉
     */
    public static final String ID_SUFFIX = "_ext";
}
