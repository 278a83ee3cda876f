/*
 * Holds a new folder's id and name, with getters only. Nothing in this class sets the fields.
 */
package com.galvonex.chatfile.data.response;

/**
 * 新建的文件夹
 */
public class CreateDirResult {

    private String dirId;
    private String dirName;

    public String getDirId() {
        return dirId;
    }

    public String getDirName() {
        return dirName;
    }
}
