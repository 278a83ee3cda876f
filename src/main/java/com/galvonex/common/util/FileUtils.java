/*
 * Recursive delete and stream-to-file writing; FileCopier relies on writeFileFromStream to create
 * folders and to close the stream it passes in.
 */
package com.galvonex.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        // listFiles is null for plain files, so only directories recurse; children go first
        // because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Only the top-level result is returned; a child that fails to delete leaves its parent
        // non-empty, so this then returns false.
        return file.delete();
    }

    public static boolean deleteDir(String path) {
        return deleteFile(new File(path));
    }

    /**
     * 把输入流写入文件（上级目录不存在时创建），写完关闭流；失败返回 false
     */
    public static boolean writeFileFromStream(File file, InputStream in) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
