package com.galvonex.common.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 删除文件或目录及其内容
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteDir(String path) {
        return deleteFile(new File(path));
    }
}
