package com.galvonex.search.file.filter;

/**
 * 文件筛选里的一个上传人; sender 为 "other" 时表示其他人
 */
public class FileSender {

    public String sender;
    public String personName;
    public String displayName;
    public boolean selected;
}
