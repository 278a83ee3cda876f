package com.galvonex.permission;

import java.util.List;

/**
 * Result of a permission request: onGranted when every permission was granted, otherwise
 * onDenied with the ones that were refused.
 */
public interface PermissionResultListener {

    void onGranted(int requestCode, List<String> permissions);

    void onDenied(int requestCode, List<String> permissions);
}
