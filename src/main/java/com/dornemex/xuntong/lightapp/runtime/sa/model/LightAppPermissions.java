/*
 * Process-wide registry of permission callbacks keyed by request code; each result goes once to
 * the callback registered for its code, and the entry is then removed.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.model;

import android.util.SparseArray;

/**
 * 轻应用申请的运行时权限: 按 requestCode 保存回调, 宿主 Activity 收到结果后转交
 */
public class LightAppPermissions {

    public interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private static final LightAppPermissions instance = new LightAppPermissions();

    private final SparseArray<Callback> callbacks = new SparseArray<>();

    public static LightAppPermissions getInstance() {
        return instance;
    }

    public void addCallback(int requestCode, Callback callback) {
        // Registering the same code again replaces the earlier callback.
        callbacks.put(requestCode, callback);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = callbacks.get(requestCode);
        if (callback != null) {
            // Removed before invoking, so a callback that registers the same code again keeps its
            // new entry; results for unknown codes are ignored.
            callbacks.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
