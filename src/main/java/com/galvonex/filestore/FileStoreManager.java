/*
 * Eagerly created singleton; getDownloadLocalSource returns FileInfoHelper's download directory
 * without creating it.
 */
package com.galvonex.filestore;

import com.galvonex.filemanager.helper.FileInfoHelper;

import java.io.File;

/**
 * 本地文件存储的入口
 */
public class FileStoreManager {

    private static final FileStoreManager INSTANCE = new FileStoreManager();

    public static FileStoreManager getInstance() {
        return INSTANCE;
    }

    /**
     * 下载文件存放的目录
     */
    public File getDownloadLocalSource() {
        return FileInfoHelper.getDownloadDir();
    }
}
