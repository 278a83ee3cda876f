/*
 * Keeps the login state in memory and in storage in step. onLoginSuccess writes the token and user
 * to TokenManager, UserSession, UserPrefs and the Me singleton, then starts IM and switches the
 * enterprise settings. isLoggedIn reads only Me, and clearMe empties Me and the enterprise id.
 */
package com.galvonex.account.login;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.auth.token.TokenManager;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.im.core.ImLauncher;
import com.melvenix.android.config.UserSession;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;

/**
 * 登录状态
 */
public class LoginHelper {

    /**
     * 当前有登录的用户
     */
    public static boolean isLoggedIn() {
        // A null or empty userId both count as logged out. After clearMe this returns false even
        // though clearMe leaves the stored prefs untouched.
        return !TextUtils.isEmpty(Me.get().userId);
    }

    /**
     * 登录成功: 记下 token 和当前用户, 之后的请求带上登录态; 连上 IM
     */
    public static void onLoginSuccess(String account, BaseLoginRequest.LoginResult result) {
        // The same open token goes to three stores before anything else is written.
        TokenManager.getInstance().setOpenToken(result.getOpenToken());
        UserSession.setToken(result.getOpenToken());
        UserPrefs.setToken(result.getOpenToken(), "");
        UserPrefs.setLoginAccount(account);
        User user = new User();
        user.id = result.getUserId();
        user.userName = account;
        user.screenName = result.getName();
        user.companyName = result.getCompanyName();
        user.department = result.getDepartment();
        UserPrefs.saveUser(user);
        UserSession.setCurrentUser(user);
        // Me is filled after the stored User is saved and before IM starts; userId comes from
        // getUserId, while id takes getPersonId.
        Me me = Me.get();
        me.userId = result.getUserId();
        me.id = result.getPersonId();
        me.name = result.getName();
        me.userName = account;
        me.open_eid = result.getEid();
        me.companyName = result.getCompanyName();
        me.department = result.getDepartment();
        me.isAdmin = result.isAdmin();
        AppPrefs.setLogin(true);
        ImLauncher.getInstance().start();
        // 企业的设置换成登录企业的; 水印文案为这个用户重新获取
        TeamSettings.switchEid(result.getEid());
        TeamSettings.setWatermarkCheckTime(0);
    }

    /**
     * 退出后内存中不再有当前用户
     */
    public static void clearMe() {
        Me me = Me.get();
        me.userId = null;
        me.id = null;
        me.name = null;
        me.userName = null;
        me.open_eid = null;
        me.companyName = null;
        me.department = null;
        me.isAdmin = false;
        TeamSettings.switchEid("");
    }
}
