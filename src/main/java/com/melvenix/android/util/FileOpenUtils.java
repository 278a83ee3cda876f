package com.melvenix.android.util;

import android.content.Context;

import com.galvonex.common.util.FileUtils;
import com.galvonex.utils.CacheDirUtils;

import java.io.File;

/**
 * 文件的打开与本地文件目录
 */
public class FileOpenUtils {

    private static File getDownloadDir(Context context) {
        return new File(context.getFilesDir(), "download");
    }

    /**
     * 删除已下载的文件
     */
    public static void clearDownloads(Context context) {
        FileUtils.deleteFile(getDownloadDir(context));
    }

    /**
     * 删除本地缓存的文件
     */
    public static void clearLocalData() {
        FileUtils.deleteFile(new File(CacheDirUtils.getCacheDirPath()));
    }

    /**
     * 切换环境时清掉下载目录; path 不为空时只删该路径
     */
    public static void reset(Context context, String path) {
        FileUtils.deleteFile(path == null ? getDownloadDir(context) : new File(path));
    }
}
