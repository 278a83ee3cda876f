/*
 * Asks for runtime permissions through the hosting MelveNixFragmentActivity and keeps asking until
 * the user grants them or cancels. A denial shows a rationale dialog, where cancelling reports
 * onPermissionDenied and confirming opens the app settings and sets a flag. The host must forward
 * its onResume so the settings round trip can finish. setCallback, and setMessage for the dialog
 * text, are expected before requestPermissions, since the listeners call the callback without a
 * null check.
 */
package com.galvonex.meeting.common.permission;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.galvonex.meeting.common.MeetingResources;
import com.galvonex.permission.PermissionHelper;
import com.galvonex.permission.PermissionResultListener;

import java.util.List;

/**
 * 请求授权工具类
 */
public class PermissionRequester {
    private MelveNixFragmentActivity activity;
    private PermissionCallback callback;
    private String[] permissions;
    private String message;

    /**
     * True only between a tap on the settings button and the next onResume, so resumes for other
     * reasons do nothing.
     */
    private boolean pendingSettingsReturn = false;

    public PermissionRequester(MelveNixFragmentActivity context) {
        this.activity = context;
    }

    /**
     * 设置授权的回调函数
     */
    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * 请求权限
     *
     * @param permissions 需要授权的权限
     */
    public void requestPermissions(String... permissions) {
        // Kept so that onResume can recheck the same permissions after the user returns from
        // settings.
        this.permissions = permissions;
        activity.requestPermission(
                123,
                new PermissionResultListener() {
                    @Override
                    public void onGranted(int requestCode, List<String> permissions) {
                        callback.onPermissionGranted();
                    }

                    @Override
                    public void onDenied(int requestCode, List<String> permissions) {
                        showRationaleDialog();
                    }
                },
                permissions
        );
    }

    private void showRationaleDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(MeetingResources.string.common_util_permission_request_title)
                .setMessage(message)
                .setNegativeButton(MeetingResources.string.common_util_permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPermissionDenied();
                    }
                })
                .setPositiveButton(MeetingResources.string.common_util_permission_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingSettingsReturn = true;
                        PermissionHelper.openAppSettings(activity);
                    }
                })
                .create();
        dialog.show();
        // AlertDialog buttons exist only after show(), so the recolouring follows it; the null
        // check skips colouring if either button is missing.
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, MeetingResources.color.common_util_fc5));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, MeetingResources.color.common_util_fc2));
        }
    }

    /**
     * 在 activity 的{@link android.app.Activity#onResume()} 中调用，从设置页面返回后重新检测权限
     */
    @SuppressWarnings("unused")
    public void onResume() {
        if (pendingSettingsReturn) {
            pendingSettingsReturn = false;
            // If the permissions are still not granted, the rationale dialog reappears, so the
            // loop ends only on a grant or on the cancel button.
            if (PermissionHelper.hasPermissions(activity, permissions)) {
                callback.onPermissionGranted();
            } else {
                showRationaleDialog();
            }
        }
    }
}
