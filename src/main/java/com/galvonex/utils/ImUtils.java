package com.galvonex.utils;

/**
 * 会话相关的小工具
 */
public class ImUtils {

    /**
     * 外部群的 id 以 "_ext" 结尾
     */
    public static boolean isExtGroup(String groupId) {
        return groupId != null && groupId.endsWith("_ext");
    }
}
