package com.dornemex.xuntong.lightapp.runtime.sa.event;

/**
 * 页面要求重置 viewport 时回调
 */
public interface ViewPortCallback {
    void onViewPortReset();
}
