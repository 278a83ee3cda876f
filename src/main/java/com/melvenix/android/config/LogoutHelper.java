/*
 * Tears down all per-user state on logout in one fixed sequence: user preferences and the stored
 * password, contact and check-in caches, screenshot listening, the user directory, session,
 * database, IM SDK, state and room stores, the login flag, the IM client, web settings, data cache
 * and router tasks, and finally the delegate layer. Every step is a static or singleton call made
 * on the caller's thread with the given context.
 */
package com.melvenix.android.config;

import android.content.Context;

import com.melvenix.android.dao.DatabaseHelper;
import com.melvenix.android.data.cache.DataCache;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.account.AccountPrefs;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.dornemex.eas.eclite.commons.AppDirs;
import com.galvonex.account.login.LoginHelper;
import com.galvonex.checkin.homepage.CheckinHomeManager;
import com.galvonex.common.util.FileUtils;
import com.galvonex.contact.dialogs.data.DialogContactCache;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.global.state.StateHolder;
import com.galvonex.im.client.ImClient;
import com.galvonex.imsdk.core.ImSdkManager;
import com.galvonex.logging.LogUtils;
import com.galvonex.room.base.RoomDbManager;
import com.galvonex.router.RouterManager;
import com.galvonex.session.SessionManager;
import com.galvonex.web.settings.WebSettingsManager;

public class LogoutHelper {


    /**
     * 退出登录
     */
    public static void logout(Context context) {
        LogUtils.info("referral", "----------------loginout----------------");
        UserPrefs.clear();
        // The password is overwritten with an empty string rather than removed.
        AccountPrefs.setPassword("");

        DialogContactCache.getInstance().clearCache();
        CheckinHomeManager.getInstance().onLogout(context);
        ScreenShotModel.getInstance().stopListening();
        FileUtils.deleteDir(AppDirs.userDir);
        SessionManager.exit();
        // UserSession.reset clears the active token, secret, domain and user, but leaves the
        // pending token fields set during login.
        UserSession.reset();
        LoginHelper.clearMe();
        DatabaseHelper.closeDatabase();
        ImSdkManager.logout(context);
        StateHolder.reset();
        RoomDbManager.reset();
        AppPrefs.setLogin(false);
        // The same client instance is disconnected first and released afterwards.
        ImClient.getInstance().disconnect();
        ImClient.getInstance().release();
        WebSettingsManager.getInstance().clear();
        DataCache.reset();
        RouterManager.getInstance().clearTask();
        DelegateHelper.INSTANCE.parseUserLogout(context);
    }
}
