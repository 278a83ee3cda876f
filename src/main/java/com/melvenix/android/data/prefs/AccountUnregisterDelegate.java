/*
 * Reads account state: the token flag comes from UserSession, and the special-user flag and voice
 * settings come from one multi-process MMKV store.
 */
package com.melvenix.android.data.prefs;

import com.melvenix.android.config.UserSession;
import com.tencent.mmkv.MMKV;

/**
 * 账号状态: 会话是否失效, 是否特别关注用户, 以及账号级的语音设置
 */
public class AccountUnregisterDelegate {

    private static MMKV voiceSettings;

    public static synchronized MMKV getVoiceSettings() {
        // The store is opened lazily on first use and then reused; the method is synchronized so
        // only one instance is ever kept.
        if (voiceSettings == null) {
            voiceSettings = MMKV.mmkvWithID("yzj_voice_settings", MMKV.MULTI_PROCESS_MODE);
        }
        return voiceSettings;
    }

    /**
     * token 已被服务器判为失效
     */
    public static boolean isTokenInvalid(String userId) {
        return UserSession.tokenInvalid;
    }

    public static boolean isSpecialUser() {
        return getVoiceSettings().getBoolean("special_user", false);
    }
}
