package com.melvenix.android.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）。url 为空时只显示占位图
 */
public class ImageLoader {

    public static void displayImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void display(Context context, String url, ImageView imageView, int placeholder) {
        displayImage(context, url, imageView, placeholder);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        displayImage(context, url, imageView, placeholder);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).into(imageView);
    }

    /**
     * 给图片服务的地址加上边长参数，取 size 大小的缩略图
     */
    public static String resizeUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "spec=" + size;
    }
}
