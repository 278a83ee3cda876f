/*
 * Copies a file by opening it as a stream and handing it to FileUtils.writeFileFromStream, which
 * creates the parent folders, writes the file and closes the stream.
 */
package com.galvonex.common.util;

import com.galvonex.context.AppContextProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 文件拷贝
 */
public class FileCopier {

    /**
     * 拷贝到应用的 files 目录下，保留文件名
     */
    public static boolean copyFile(String sourcePath) {
        File source = new File(sourcePath);
        // The target keeps the source's name in the files directory, so a file already there with
        // that name is overwritten.
        return copyFile(source, new File(AppContextProvider.getContext().getFilesDir(), source.getName()));
    }

    /**
     * 目标的上级目录不存在时先创建；失败返回 false
     */
    public static boolean copyFile(File source, File target) {
        try {
            return FileUtils.writeFileFromStream(target, new FileInputStream(source));
        } catch (FileNotFoundException e) {
            return false;
        }
    }
}
