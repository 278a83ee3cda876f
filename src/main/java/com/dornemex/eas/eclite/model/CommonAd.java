/*
 * Serializable holder for one ad's key, texts, urls and close options.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * 通用广告：弹窗、banner 等
 */
public class CommonAd implements Serializable {

    public String key;
    public String title;
    public String pictureUrl;
    public String detailUrl;
    public boolean canClose;
    //1 只展示一次
    public int closeType;
}
