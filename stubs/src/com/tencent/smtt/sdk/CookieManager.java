// Stand-in for the X5 web view's CookieManager: X5 never loads, so it holds no cookies.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void removeAllCookie() {
    }
}
