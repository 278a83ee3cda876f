package com.galvonex.log;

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
}
