package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config;

/**
 * 混合应用页面的常量
 */
public class HybridConstants {

    /**
     * 本地混合应用页面地址的前缀
     */
    public static final String URL_PREFIX = "hybrid://";
}
