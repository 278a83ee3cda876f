package com.galvonex.utils;

import android.net.Uri;

import java.io.File;

/**
 * Uri 工具
 */
public class UriUtils {

    /**
     * 本地文件的 file:// 地址
     */
    public static Uri fromFile(File file) {
        return Uri.fromFile(file);
    }
}
