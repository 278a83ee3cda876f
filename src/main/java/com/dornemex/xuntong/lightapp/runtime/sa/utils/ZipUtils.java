/*
 * Writes the given files flat into a new zip archive, naming each entry by its file name only.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件
 */
public class ZipUtils {

    /**
     * 把各文件按文件名放进 zipFile, 数组中的 null 跳过
     */
    public static void zip(File[] files, File zipFile) throws IOException {
        // The output is opened before the null check, so a null files array still leaves an empty
        // archive, and an existing zipFile is overwritten.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                // Two files with the same name in different folders make putNextEntry throw a
                // ZipException for the duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
    }
}
