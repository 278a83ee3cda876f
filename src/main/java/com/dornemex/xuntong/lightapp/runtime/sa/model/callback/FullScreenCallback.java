/*
 * Host callback for three full-screen transitions; only entering carries an int value.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.model.callback;

/**
 * 页面进入、退出或取消全屏时回调
 */
public interface FullScreenCallback {
    void onEnterFullScreen(int value);

    void onExitFullScreen();

    void onFullScreenCancelled();
}
