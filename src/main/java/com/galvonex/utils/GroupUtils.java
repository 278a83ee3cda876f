package com.galvonex.utils;

/**
 * 群相关的小工具
 */
public class GroupUtils {

    /**
     * 外部群的 id 以 "_ext" 结尾
     */
    public static boolean isExtGroupId(String groupId) {
        return ImUtils.isExtGroup(groupId);
    }
}
