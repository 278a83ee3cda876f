/*
 * Mutable holder; the text lines and imageUrl are null until assigned.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

/**
 * 顶部问候语分享的内容：分行文字与背景图
 */
public class TopTextShareData {
    public String[] text;
    public String imageUrl;
}
