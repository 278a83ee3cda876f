package com.melvenix.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 外部链接打开应用内页面
 */
public class DeepLinkUtils {

    /**
     * 去掉首尾空白, scheme 转为小写
     */
    public static String normalize(String url) {
        String trimmed = url.trim();
        int index = trimmed.indexOf("://");
        if (index <= 0) {
            return trimmed;
        }
        return trimmed.substring(0, index).toLowerCase() + trimmed.substring(index);
    }

    /**
     * 在本应用内打开链接, extras 可为空
     */
    public static void openDeepLink(Context context, String url, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
