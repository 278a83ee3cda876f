package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 文件详情: 文件本身与阅读、转存人数
 */
public class FileDetail implements Serializable {

    private KdFileInfo fileInfo;
    private int readCount;
    private int devoteCount;

    public KdFileInfo getFileInfo() {
        return fileInfo;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getDevoteCount() {
        return devoteCount;
    }
}
