/*
 * Hands out three caches, keyed by the current company, the current account and the current user.
 * Each obtain call recomputes its id from the signed-in user, falling back to values saved in app
 * config. It builds a new cache only when that id differs from the one held, and otherwise reuses
 * the held object. The manager itself is a lazily created singleton.
 */
package com.melvenix.android.data.prefs;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.base.config.AppConfig;

/**
 * 用户缓存管理
 */
public class UserCacheManager {

    /**
     * volatile together with the re-check inside the lock makes concurrent first callers share one
     * instance.
     */
    private static volatile UserCacheManager instance;
    private static final Object lock = new Object();

    private static UserCacheManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The static entry points recompute the id on every call, so the returned cache follows
     * whoever is currently signed in.
     */
    public static EidCache getEidCache() {
        return getInstance().obtainEidCache();
    }

    public static UserCache getUserCache() {
        return getInstance().obtainUserCache();
    }
    public static PersonCache getPersonCache() {
        return getInstance().obtainPersonCache();
    }

    private EidCache eidCache;
    private UserCache userCache;
    private PersonCache personCache;

    public EidCache obtainEidCache() {
        String eid = getCurrentEid();
        String id = "yzj_eid_" + eid;
        // Reused only while the id matches. For example, switching from company A to B replaces
        // yzj_eid_A with yzj_eid_B, and switching back builds a fresh object for A.
        if (eidCache != null && TextUtils.equals(eidCache.getId(), id)) {
            return eidCache;
        }
        eidCache = new EidCache(id);
        return eidCache;
    }

    public UserCache obtainUserCache() {
        String openId = getCurrentOpenId();
        String id = "yzj_user_" + openId;
        if (userCache != null && TextUtils.equals(userCache.getId(), id)) {
            return userCache;
        }
        userCache = new UserCache(id);
        return userCache;
    }

    public PersonCache obtainPersonCache() {
        String meId = getCurrentMeId();
        String id = "yzj_person_" + meId;
        if (personCache != null && TextUtils.equals(personCache.getId(), id)) {
            return personCache;
        }
        personCache = new PersonCache(id);
        return personCache;
    }

    private String getCurrentEid() {
        String open_eid = null;
        Me me = Me.get();
        if (me != null) {
            open_eid = me.open_eid;
        }
        // An empty or missing company id on the signed-in user falls back to the value saved in
        // app config.
        return TextUtils.isEmpty(open_eid) ? AppConfig.getInstance().getString("open_eid") : open_eid;
    }

    private String getCurrentOpenId() {
        String openId = null;
        Me me = Me.get();
        if (me != null) {
            openId = me.openId;
        }
        return TextUtils.isEmpty(openId) ? AppConfig.getInstance().getString("xt_openId") : openId;
    }

    private String getCurrentMeId() {
        String id = null;
        Me me = Me.get();
        if (me != null) {
            id = me.id;
        }
        return TextUtils.isEmpty(id) ? AppConfig.getInstance().getString("xt_me_id") : id;
    }

    private UserCacheManager() {
    }
}
