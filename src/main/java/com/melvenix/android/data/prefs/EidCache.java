package com.melvenix.android.data.prefs;

/**
 * 以 id 区分的 MMKV 缓存, 由 UserCacheManager 创建
 */
public class EidCache extends MmkvPreference {

    public EidCache(String id) {
        super(id);
    }
}
