/*
 * Holds the current server host and switches the app between server environments.
 * switchEnvironment takes the endpoint from manifest meta-data, a fixed URL for type 8, or a team
 * custom host in the production branch, saves the type in AppPrefs and pushes the host to
 * EndpointConfig, RuntimeEnv and NetConfig. When the saved type differs, it first runs
 * EnvResetHelper.onEnvChanged and afterwards kills the process, optionally after a restart prompt.
 * switchEnvByPath maps a path prefix to a type, and getRequestTimeout and getPhotoUrl derive
 * values from team settings and the current host.
 */
package com.melvenix.android.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.ui.homemain.menu.cache.MenuCacheManager;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.android.util.RegexPatterns;
import com.dornemex.eas.eclite.ui.utils.EnvResetHelper;
import com.dornemex.emp.net.config.EndpointConfig;
import com.mlfjnp.yzj.R;
import com.galvonex.common.util.FileUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.env.RuntimeEnv;
import com.galvonex.im.client.ImClient;
import com.galvonex.utils.CacheDirUtils;
import com.galvonex.utils.dialog.DialogFactory;
import com.galvonex.utils.dialog.MyDialogBase;

import java.io.File;

public final class ServerEnvConfig {

    public static String extSuffix = "_ext";
    public static String staticHost = "https://static.workspace.example";
    /**
     * Default until switchEnvironment replaces it; getPhotoUrl reads whichever value is current at
     * call time.
     */
    public static String host = "https://www.workspace.example";

    /**
     * Read once from EnvConfig when the class is initialized.
     */
    public static final String envId = EnvConfig.getEnv();

    public static boolean devFlag = false;

    public static int getRequestTimeout() {
        // A numeric team "timeout" setting is used as is, for example "45" gives 45; an empty or
        // non-numeric value such as "abc" falls back to 30.
        String timeout = TeamSettings.getString("timeout");
        if (RegexPatterns.isNumeric(timeout))
            return Integer.parseInt(timeout);
        return 30;
    }

    public static void switchEnvByPath(Context c, String path) {

        if (path == null)
            return;
        // Only these three prefixes switch: "dev/" to 1, "test/" to 4, "kdtest/" to 2;
        // "kdtest/..." does not match "test/" because startsWith checks from the first character,
        // and any other path changes nothing.
        if (path.startsWith("dev/")) {
            switchEnvironment(c, 1);
        } else if (path.startsWith("test/")) {
            switchEnvironment(c, 4);
        } else if (path.startsWith("kdtest/")) {
            switchEnvironment(c, 2);
        }
    }

    public static String getPhotoUrl(String userId) {
        // For userId "u1" this yields host + "/space/c/photo/load?userId=u1"; a null userId leaves
        // the URL ending in "userId=".
        String baseUrl = ServerEnvConfig.host + "/space/c/photo/load?userId=";
        if (null != userId) {
            baseUrl = baseUrl + userId;
        }
        return baseUrl;
    }

    /**
     * 切换服务器环境：1 dev，2 kdtest，4 devtest，8 newapptest，其他为正式环境
     */
    public static void switchEnvironment(final Context context, int type) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Without ApplicationInfo the meta-data endpoints cannot be read, so the environment is
        // left untouched.
        if (ai == null) {
            return;
        }
        // Must be computed before the branches below overwrite the saved type, otherwise it would
        // always be false.
        boolean hasChange = AppPrefs.getEnvType() != type;
        if (hasChange) {
            EnvResetHelper.onEnvChanged();
        }
        if (type == 4) {
            host = ai.metaData.getString("devtest_open_endpoint");
            EndpointConfig.getInstance().setOpenEndpoint(ai.metaData.getString("devtest_open_endpoint"));
            AppPrefs.setEnvType(4);
        } else if (type == 2) {
            host = ai.metaData.getString("kdtest_open_endpoint");
            EndpointConfig.getInstance().setOpenEndpoint(ai.metaData.getString("kdtest_open_endpoint"));
            AppPrefs.setEnvType(2);
        } else if (type == 1) {
            host = ai.metaData.getString("dev_open_endpoint");
            EndpointConfig.getInstance().setOpenEndpoint(ai.metaData.getString("dev_open_endpoint"));
            AppPrefs.setEnvType(1);
        } else if (type == 8) {
            host = "https://newapptest.workspace.example";
            EndpointConfig.getInstance().setOpenEndpoint("https://newapptest.workspace.example");
            AppPrefs.setEnvType(8);
        } else {
            // A non-empty team customHost takes precedence over the manifest "open_endpoint"
            // value.
            if (!TextUtils.isEmpty(TeamSettings.getString("customHost")))
                host = TeamSettings.getString("customHost");
            else
                host = ai.metaData.getString("open_endpoint");

            EndpointConfig.getInstance().setOpenEndpoint(host);
            AppPrefs.setEnvType(0);
        }

        // Both network layers receive the host chosen above, so they stay consistent with
        // EndpointConfig.
        RuntimeEnv.setHost(ServerEnvConfig.host);
        com.dornemex.eas.eclite.support.net.NetConfig.setHost(ServerEnvConfig.host);

        if (hasChange) {
            // With the tip enabled, the process is killed only when the user presses the button,
            // and the tip is turned off so the next change kills at once.
            if (AppPrefs.isShowRestartTip()) {
                DialogFactory.showDialog(context, context.getString(R.string.tip), context.getString(R.string.please_restart_app), null, null, context.getString(R.string.sure),
                        new MyDialogBase.OnBtnClickListener() {
                            @Override
                            public void onBtnClick(View view) {
                                AppPrefs.setShowRestartTip(false);
                                killApp(context);
                            }
                        }, false, false);
            } else {
                killApp(context);
            }

        }
    }

    /**
     * Clears the menu cache, deletes the cache directory, resets file-open state and releases the
     * IM client before ending the process.
     */
    private static void killApp(Context context) {
        MenuCacheManager.getInstance().clear();
        FileUtils.deleteFile(new File(CacheDirUtils.getCacheDirPath()));
        FileOpenUtils.reset(context, null);
        ImClient.getInstance().release();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
