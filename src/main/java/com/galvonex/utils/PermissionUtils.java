/*
 * Checks, and optionally requests, permission to write external storage.
 */
package com.galvonex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限的检查
 */
public class PermissionUtils {

    /**
     * 是否已有存储权限; 没有且 request 为 true 时向系统申请
     */
    public static boolean checkStoragePermission(Activity activity, boolean request) {
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted && request) {
            // The request is asynchronous; the outcome reaches the activity's
            // onRequestPermissionsResult under request code 1001.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
        // Reports the state before any request, so it is false right after asking.
        return granted;
    }
}
