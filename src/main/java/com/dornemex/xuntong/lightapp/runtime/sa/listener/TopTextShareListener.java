/*
 * Single callback carrying the greeting data the page wants shared.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.listener;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.TopTextShareData;

/**
 * 页面请求分享顶部问候语
 */
public interface TopTextShareListener {
    void onTopTextShare(TopTextShareData data);
}
