package com.dornemex.eas.eclite.commons;

import com.melvenix.android.config.MelvenixApplication;

/**
 * 公共常量
 */
public class CommonConstants {
    /**
     * 外部分享进来的文件拷贝到的缓存目录
     */
    public static final String CACHE_PATH = MelvenixApplication.getContext().getCacheDir().getPath() + "/share/";
}
