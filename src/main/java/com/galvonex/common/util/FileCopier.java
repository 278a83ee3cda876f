package com.galvonex.common.util;

import com.galvonex.context.AppContextProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件拷贝
 */
public class FileCopier {

    /**
     * 拷贝到应用的 files 目录下，保留文件名
     */
    public static boolean copyFile(String sourcePath) {
        File source = new File(sourcePath);
        return copyFile(source, new File(AppContextProvider.getContext().getFilesDir(), source.getName()));
    }

    /**
     * 目标的上级目录不存在时先创建；失败返回 false
     */
    public static boolean copyFile(File source, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
