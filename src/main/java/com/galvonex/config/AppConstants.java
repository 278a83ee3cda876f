package com.galvonex.config;

/**
 * 全局常量
 */
public class AppConstants {

    //外部群的 groupId 后缀
    public static final String EXT_GROUP_ID_SUFFIX = "_ext";
}
