/*
 * Copies one file into another as a stream through an 8 KB buffer.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 复制文件，目标已存在时覆盖；源与目标为同一文件时不动
     */
    public static void copyFile(File src, File dst) throws IOException {
        // Canonical paths resolve links and relative parts, so the same file reached through
        // different paths isn't truncated by opening dst before it is read.
        if (src.getCanonicalPath().equals(dst.getCanonicalPath())) {
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
