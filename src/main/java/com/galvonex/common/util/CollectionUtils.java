package com.galvonex.common.util;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils2.isEmpty(collection);
    }
}
