/*
 * Watches the media store's external images and reads the newest image path after each change. If
 * that path contains screenshot and differs from the last one reported, every registered listener
 * receives it. startListening and stopListening add and remove a single observer on the app
 * context, and its callbacks run on the main looper.
 */
package com.melvenix.android.ui.model;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galvonex.context.AppContextProvider;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 截图监听: 监听媒体库新增图片, 路径含 screenshot 时通知已注册的监听者
 */
public class ScreenShotModel {

    public interface OnScreenShotListener {
        void onScreenShot(String path);
    }

    public interface ScreenShotListener extends OnScreenShotListener {
    }

    private static final ScreenShotModel INSTANCE = new ScreenShotModel();

    /**
     * Copy-on-write, so a listener may unregister during dispatch; register skips a listener that
     * is already present.
     */
    private final List<OnScreenShotListener> listeners = new CopyOnWriteArrayList<>();
    private ContentObserver observer;
    private String lastPath;

    public static ScreenShotModel getInstance() {
        return INSTANCE;
    }

    public void register(OnScreenShotListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(OnScreenShotListener listener) {
        listeners.remove(listener);
    }

    public void startListening() {
        // Repeated starts keep the existing observer instead of registering a second one.
        if (observer != null) {
            return;
        }
        // The main-looper handler makes onChange, the query and the listener calls all run on the
        // main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onImagesChanged();
            }
        };
        AppContextProvider.getAppContext().getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListening() {
        if (observer == null) {
            return;
        }
        AppContextProvider.getAppContext().getContentResolver().unregisterContentObserver(observer);
        observer = null;
    }

    /**
     * 取最新一张图片; 同一张只通知一次
     */
    private void onImagesChanged() {
        Context context = AppContextProvider.getAppContext();
        String path = null;
        // Sorting by DATE_ADDED descending puts the newest image first; only its DATA column is
        // read, and try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        // Example: /DCIM/Screenshots/a.png passes because its lowercase form contains screenshot;
        // the same path again, or /DCIM/Camera/b.jpg, is skipped.
        if (TextUtils.isEmpty(path) || path.equals(lastPath)
                || !path.toLowerCase(Locale.ROOT).contains("screenshot")) {
            return;
        }
        // Stored before dispatch, so repeated change events for one image notify listeners only
        // once.
        lastPath = path;
        for (OnScreenShotListener listener : listeners) {
            listener.onScreenShot(path);
        }
    }
}
