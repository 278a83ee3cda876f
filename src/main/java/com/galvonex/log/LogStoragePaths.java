/*
 * Builds the paths where log files are stored in the app's private storage.
 */
package com.galvonex.log;

import android.content.Context;

import com.galvonex.context.AppContextProvider;

import java.io.File;

/**
 * 日志文件的存放位置
 */
public class LogStoragePaths {

    /**
     * 文本日志文件, 在应用私有目录 files 下
     */
    public static final String LOG_FILE_PATH = new File(AppContextProvider.getAppContext().getFilesDir(), "log.txt").getPath();

    /**
     * xlog 日志目录(应用私有目录 files/xlog/, 以分隔符结尾), 其下按进程名分子目录
     */
    public static String getInternalLogDir(Context context) {
        // The trailing separator lets callers append a process subdirectory or file name directly.
        return new File(context.getFilesDir(), "xlog").getPath() + File.separator;
    }

    /**
     * 外置存储上的 xlog 日志目录, 以分隔符结尾
     */
    public static String getExternalLogDir(Context context) {
        // If getExternalFilesDir returns null, new File(null, "xlog") yields the relative path
        // "xlog/".
        return new File(context.getExternalFilesDir(null), "xlog").getPath() + File.separator;
    }
}
