/*
 * Treats null and empty collections alike, so callers need no separate null check.
 */
package com.galvonex.common.util;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
