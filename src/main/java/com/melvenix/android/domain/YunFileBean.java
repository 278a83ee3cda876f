/*
 * Read-only holder of a file's folder name, owner name and URL; nothing here assigns the fields,
 * so a plain new instance returns null from every getter.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 来自云盘公共文件夹的文件: 所在文件夹、所有者与访问地址
 */
public class YunFileBean implements Serializable {

    private String folder_name;
    private String owner_name;
    private String url;

    public String getFolder_name() {
        return folder_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getUrl() {
        return url;
    }
}
