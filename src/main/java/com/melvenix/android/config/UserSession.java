/*
 * Static holder of the logged-in session: current user, network availability, sync time and the
 * token, secret and domain used for requests. Login stages credentials in the pending fields, and
 * commitPendingToken promotes them to the active ones and saves the domain to UserPrefs. init
 * reloads the user and domain from preferences, and reset clears the active credentials and flags
 * on logout. hasValidToken checks the persisted preferences rather than these in-memory fields.
 */
package com.melvenix.android.config;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;

/**
 * 用户登录后的用户状态信息
 */
public class UserSession {

    //当前账号信息
    private static User currentUser;

    //应用内数据同步上一次时间
    private static long syncTime;

    //是否有网络
    private static boolean networkAvailable = true;

    /**
     * Set back to 0 by reset.
     */
    public static int retryCount;

    //http头参数
    private static String token = "";
    private static String tokenSecret = "";
    private static String userDomain = "";

    //当前登录，尚未确认成功的网络
    private static String pendingToken = "";
    private static String pendingTokenSecret = "";
    private static String pendingUserDomain = "";

    //不用初始化
    public static boolean loginFlag;   //是否在登录过程

    public static boolean tokenInvalid; //token失效

    public static boolean userInitialized; //用户是否已初始化,(是否调用初始化接口成功)

    public static long lastTimestamp;

    public static void init() {
        // The domain prefers the saved network preference; when that is blank it comes from the
        // user, or becomes "" when no user is stored.
        currentUser = UserPrefs.getUser();
        if (!StringUtils.isBlank(UserPrefs.getNetwork()))
            userDomain = UserPrefs.getNetwork();
        else
            userDomain = currentUser == null ? "" : currentUser.getUserDomain();
        setNetworkAvailable(ResourceUtils.isNetworkConnected(ResourceUtils.getAppContext()) ? true : false);
        // Sync time starts at 0 on every init.
        setSyncTime(0L);
    }

    /**
     * Leaves the pending fields, networkAvailable, loginFlag, syncTime and lastTimestamp
     * unchanged.
     */
    public static void reset() {
        currentUser = null;
        userDomain = "";
        token = "";
        tokenSecret = "";
        tokenInvalid = false;
        userInitialized = false;
        retryCount = 0;
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static void setNetworkAvailable(boolean networkAvailable) {
        UserSession.networkAvailable = networkAvailable;
    }

    public static void setCurrentUser(User currentUser) {
        UserSession.currentUser = currentUser;
    }

    public static String getUserDomain() {
        return userDomain;
    }

    public static void setSyncTime(long syncTime) {
        UserSession.syncTime = syncTime;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        UserSession.token = token;
    }

    public static String getTokenSecret() {
        return tokenSecret;
    }

    public static void setTokenSecret(String tokenSecret) {
        UserSession.tokenSecret = tokenSecret;
    }

    public static String getPendingToken() {
        return pendingToken;
    }

    public static void setPendingToken(String pendingToken) {
        UserSession.pendingToken = pendingToken;
    }

    public static String getPendingTokenSecret() {
        return pendingTokenSecret;
    }

    public static void setPendingTokenSecret(String pendingTokenSecret) {
        UserSession.pendingTokenSecret = pendingTokenSecret;
    }

    public static void commitPendingToken() {
        // All three values are copied even when empty, and the domain is persisted so a later init
        // restores it.
        token = pendingToken;
        tokenSecret = pendingTokenSecret;
        userDomain = pendingUserDomain;

        UserPrefs.setNetwork(UserSession.userDomain);
    }

    public static String getPendingUserDomain() {
        return pendingUserDomain;
    }

    public static void setPendingUserDomain(String pendingUserDomain) {
        UserSession.pendingUserDomain = pendingUserDomain;
    }

    public static boolean hasValidToken() {
        // Returns true only when the login flag is set and both the token and the secret stored in
        // UserPrefs are non-empty.
        if (AppPrefs.isLogin()) {
            String token = UserPrefs.getToken();
            String tokenSecret = UserPrefs.getTokenSecret();
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)) {
                return true;
            }
        }
        return false;
    }
}
