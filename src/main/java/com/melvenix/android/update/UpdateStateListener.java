package com.melvenix.android.update;

/**
 * 更新下载的进度与状态, text 为要显示的文字
 */
public interface UpdateStateListener {

    void updateState(String text, int state);
}
