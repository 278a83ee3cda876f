/*
 * Mutable pair with public fields, both null until assigned.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

/**
 * 页面经桥存取的一条数据：键与值（值为 URL 编码的文本，可为空）
 */
public class StorageData {

    public String key;
    public String value;
}
