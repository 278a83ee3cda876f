/*
 * Opens the app-wide multi-process MMKV store once, on the first call, and hands the same instance
 * to every later caller.
 */
package com.melvenix.android.data.prefs.kv;

import com.tencent.mmkv.MMKV;

/**
 * 应用级的 MMKV 存储, 多进程共享
 */
public class KvStore {

    private static MMKV storage;

    public static synchronized MMKV getStorage() {
        if (storage == null) {
            storage = MMKV.mmkvWithID("yzj_kv_store", MMKV.MULTI_PROCESS_MODE);
        }
        return storage;
    }
}
