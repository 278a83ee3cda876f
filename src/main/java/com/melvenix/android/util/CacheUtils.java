/*
 * Deletes one cache directory chosen by a type string.
 */
package com.melvenix.android.util;

import com.galvonex.common.util.FileUtils;
import com.galvonex.utils.CacheDirUtils;

import java.io.File;

/**
 * 按类型清理缓存: "image" 图片缓存, "all" 全部缓存
 */
public class CacheUtils {

    public static void clearByType(String type) {
        // The constant comes first in equals, so a null type skips both branches and nothing is
        // deleted instead of throwing. Any other string also does nothing.
        if ("image".equals(type)) {
            FileUtils.deleteFile(new File(CacheDirUtils.getImageCacheDir()));
        } else if ("all".equals(type)) {
            FileUtils.deleteFile(new File(CacheDirUtils.getCacheDirPath()));
        }
    }
}
