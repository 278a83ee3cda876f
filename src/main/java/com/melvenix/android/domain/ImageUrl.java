/*
 * Plain serializable pair of fields, either of which may be null.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 一张图片的地址：原图与缩略图（本地图片时为文件路径）
 */
public class ImageUrl implements Serializable {

    public String originalUrl;
    public String thumbUrl;
}
