/*
 * Records privacy consent in a multi-process MMKV store; it can only be set, not cleared, here,
 * and it reads false until set.
 */
package com.melvenix.android.data.prefs.privacy;

import com.tencent.mmkv.MMKV;

/**
 * 首次启动的隐私协议是否已同意, 多进程共享
 */
public class PrivacyPrefs {

    private static MMKV getStorage() {
        return MMKV.mmkvWithID("yzj_privacy", MMKV.MULTI_PROCESS_MODE);
    }

    public static void setPrivacyAgreed() {
        getStorage().encode("privacy_agreed", true);
    }

    public static boolean isPrivacyAgreed() {
        return getStorage().decodeBool("privacy_agreed", false);
    }
}
