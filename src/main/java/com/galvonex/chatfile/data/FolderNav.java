package com.galvonex.chatfile.data;

/**
 * 群文件的目录导航
 */
public class FolderNav {

    /** 群文件根目录的显示名 */
    public static final String FOLDER_GROUP_ROOT_NAME = "/";
}
