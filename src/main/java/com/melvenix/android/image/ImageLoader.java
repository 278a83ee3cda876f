package com.melvenix.android.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

// Provisional (core owns it): the image loads that the emotion tabs and the file preview use.
public class ImageLoader {

    public static void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * defaultRes 在加载中与失败时显示; circle 为 true 时裁成圆形
     */
    public static void loadImage(Context context, String url, ImageView view, int defaultRes, boolean circle) {
        if (circle) {
            Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).circleCrop().into(view);
        } else {
            Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(view);
        }
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        Glide.with(context).load(url).circleCrop().into(view);
    }

    /**
     * 带尺寸参数的图片地址, 服务端按 size 缩放
     */
    public static String getSizedUrl(String url, int size) {
        if (url == null) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + "spec=" + size;
    }
}
