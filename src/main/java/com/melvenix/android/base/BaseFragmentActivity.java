/*
 * Activity base that runs runtime permission requests. requestPermission either reports success at
 * once or asks the system and parks the listener by request code. onRequestPermissionsResult then
 * removes that listener and reports the grouped outcome.
 */
package com.melvenix.android.base;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvonex.permission.PermissionResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 所有页面的基类, 负责运行时权限的申请与回调
 */
public class BaseFragmentActivity extends AppCompatActivity {

    /**
     * One listener per request code; a new request with the same code replaces the pending
     * listener.
     */
    private final SparseArray<PermissionResultListener> permissionListeners = new SparseArray<>();

    /**
     * 已全部授予时直接回调 onGranted, 否则向系统申请, 结果在 onRequestPermissionsResult 中分发
     */
    public void requestPermission(int requestCode, PermissionResultListener listener, String... permissions) {
        // Only permissions not yet granted are requested. For example, asking for CAMERA (held)
        // and RECORD_AUDIO (not held) requests only RECORD_AUDIO.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // When nothing is missing, every permission passed is reported as granted.
            listener.onGranted(requestCode, Arrays.asList(permissions));
            return;
        }
        permissionListeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultListener listener = permissionListeners.get(requestCode);
        if (listener == null) {
            return;
        }
        // Removed before dispatch so the listener is called at most once.
        permissionListeners.remove(requestCode);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // An empty result, as from a cancelled request, goes to onDenied with an empty list. One
        // refusal also sends everything to onDenied.
        if (denied.isEmpty() && !granted.isEmpty()) {
            listener.onGranted(requestCode, granted);
        } else {
            listener.onDenied(requestCode, denied);
        }
    }
}
