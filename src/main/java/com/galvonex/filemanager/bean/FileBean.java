/*
 * Snapshot of a local file taken at construction: its name, its length in bytes (zero when the
 * file does not exist) and its absolute path.
 */
package com.galvonex.filemanager.bean;

import java.io.File;

/**
 * 选中的一个本地文件：名称、大小（字节）与路径
 */
public class FileBean {

    private final String fileName;
    private final long fileSize;
    private final String filePath;

    public FileBean(File file) {
        this.fileName = file.getName();
        this.fileSize = file.length();
        this.filePath = file.getAbsolutePath();
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }
}
