package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.constant;

/**
 * 小程序的常量
 */
public class HybridConstants {

    /**
     * 小程序页面地址的前缀，其后为 pid@appId 或 appId
     */
    public static final String MINI_APP_URL_PREFIX = "miniapp://";
}
