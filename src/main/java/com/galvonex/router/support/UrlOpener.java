package com.galvonex.router.support;

import android.content.Context;
import android.os.Bundle;

/**
 * Handles a URL itself instead of starting a mapped Activity.
 */
public interface UrlOpener {
    /**
     * 通过url来打开对应的界面
     * @param callbackId 回调id
     * @param extras 额外的参数
     */
    void open(Context context, String url, String callbackId, Bundle extras);
}
