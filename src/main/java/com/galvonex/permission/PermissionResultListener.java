package com.galvonex.permission;

import java.util.List;

public interface PermissionResultListener {

    void onGranted(int requestCode, List<String> permissions);

    void onDenied(int requestCode, List<String> permissions);
}
