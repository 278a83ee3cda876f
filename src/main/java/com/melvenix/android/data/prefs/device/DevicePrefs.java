/*
 * Reads and writes the device id switch in a multi-process MMKV store opened by id on each call;
 * when never written, it reads true.
 */
package com.melvenix.android.data.prefs.device;

import com.tencent.mmkv.MMKV;

/**
 * 设备相关的开关: 是否允许读取设备 id, 默认允许
 */
public class DevicePrefs {

    private static MMKV getStorage() {
        return MMKV.mmkvWithID("yzj_device", MMKV.MULTI_PROCESS_MODE);
    }

    public static boolean isDeviceIdEnabled() {
        return getStorage().decodeBool("device_id_enabled", true);
    }

    public static void setDeviceIdEnabled(boolean enabled) {
        getStorage().encode("device_id_enabled", enabled);
    }
}
