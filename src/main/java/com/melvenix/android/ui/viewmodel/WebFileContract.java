/*
 * Presenter contract that receives the page's lifecycle callbacks one by one, along with callbacks
 * for when the file is loaded, saved or deleted.
 */
package com.melvenix.android.ui.viewmodel;

import com.melvenix.android.domain.FileDetail;

/**
 * 文件预览页的 presenter: 跟随页面的生命周期, 并接收文件详情的变化
 */
public interface WebFileContract {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    /**
     * 取到文件详情后处理, 完成时执行 doneRunnable
     */
    void onFileDetailAction(FileDetail info, Runnable doneRunnable);

    void onFileLoaded();

    void onFileSaved();

    void onFileDeleted();
}
