/*
 * Deletes the plain files in the cache directory that were last modified more than seven days ago;
 * subfolders and their contents are left alone.
 */
package com.melvenix.android.dao;

import com.galvonex.utils.CacheDirUtils;

import java.io.File;

/**
 * 本地缓存的定期清理
 */
public class CacheMaintenance {

    /**
     * 缓存文件保留 7 天
     */
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public static void clearOld() {
        File[] files = new File(CacheDirUtils.getCacheDirPath()).listFiles();
        // listFiles gives null when the path is missing or is not a folder.
        if (files == null) {
            return;
        }
        long deadline = System.currentTimeMillis() - KEEP_MILLIS;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < deadline) {
                file.delete();
            }
        }
    }
}
