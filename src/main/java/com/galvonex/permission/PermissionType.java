package com.galvonex.permission;

import android.Manifest;

/**
 * 按用途分组的运行时权限
 */
public class PermissionType {

    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
