/*
 * Logs the user out from a given activity. It tells the server, clears the session and local user
 * data, broadcasts a quit action, and opens LoginActivity on the phone login screen.
 */
package com.galvonex.account.logout;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.ui.utils.SessionCleaner;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.request.LogoutRequest;
import com.melvenix.android.config.LogoutHelper;

/**
 * 退出登录: 通知服务端, 清掉会话和本地用户数据, 关闭设置等页面, 回到登录页
 */
public class LogoutManager {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final LogoutManager instance = new LogoutManager();

    public static LogoutManager getInstance() {
        return instance;
    }

    public void logout(Activity activity) {
        // 先带着当前 token 通知服务端, 再清会话
        NetworkClient.getInstance().execute(new LogoutRequest(null));
        SessionCleaner.clearSession(activity.getApplicationContext());
        LogoutHelper.logout(activity.getApplicationContext());
        // Receivers of this action are told only after the session and user data have been
        // cleared.
        activity.sendBroadcast(new Intent("com.dornemex.weibo.quit_succeed"));
        Intent it = new Intent(activity, LoginActivity.class);
        // The value is the simple class name "PhoneLoginFragment", and the key, spelled
        // "extra_show_fagment", must match the one the receiving activity looks up.
        it.putExtra("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
        // If a LoginActivity is already in the task, the activities above it are closed. In the
        // standard launch mode, without FLAG_ACTIVITY_SINGLE_TOP, that LoginActivity is also
        // recreated to receive this intent.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(it);
    }
}
