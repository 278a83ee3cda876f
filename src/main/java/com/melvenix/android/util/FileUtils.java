/*
 * True only for a non-empty path that exists, whether it is a file or a directory.
 */
package com.melvenix.android.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 本地文件的小工具
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
