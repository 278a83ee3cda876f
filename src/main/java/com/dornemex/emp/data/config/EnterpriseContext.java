/*
 * Eager singleton that returns open_eid from Me.get() on every call, without caching it.
 */
package com.dornemex.emp.data.config;

import com.dornemex.eas.eclite.model.Me;

/**
 * 当前所在的企业
 */
public class EnterpriseContext {

    private static final EnterpriseContext instance = new EnterpriseContext();

    public static EnterpriseContext getInstance() {
        return instance;
    }

    public String getCurrentEid() {
        return Me.get().open_eid;
    }
}
