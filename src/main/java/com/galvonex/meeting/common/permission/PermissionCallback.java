package com.galvonex.meeting.common.permission;

/**
 * 请求权限，成功不成功的回调
 */
public interface PermissionCallback {
    /**
     * 授权成功
     */
    void onPermissionGranted();
    /**
     * 授权失败
     */
    void onPermissionDenied();
}
