/*
 * Example: "a/b.txt" gives "b.txt". With no slash the whole path is returned, and after a trailing
 * slash the result is an empty string.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

/**
 * 文件名工具
 */
public class FileNameUtils {

    /**
     * 路径的最后一段（最后一个 / 之后）
     */
    public static String getName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
