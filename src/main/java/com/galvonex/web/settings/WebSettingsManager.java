/*
 * Keeps process-wide web settings in one lazily created instance: switches for portal logging, the
 * console and web core selection stored in AppPrefs, the URL scheme allowlist, and handling of
 * page camera and microphone requests with an in-memory record of granted origins. It also
 * prepares the X5 core through QbSdk and builds a crash callback that attaches X5 crash details.
 * The grant record and the cached allowlist live on the instance, and clear empties the grants
 * together with both cookie stores.
 */
package com.galvonex.web.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;
import com.galvonex.context.AppContextProvider;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.log.Logger;
import com.galvonex.permission.PermissionHelper;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WebSettingsManager {
    private static final String TAG = "h";
    /**
     * Keyed by origin host; the value is the concatenation of every resource signature granted to
     * that host, matched later by substring.
     */
    private Map<String, String> permissionGrants = new HashMap<>();
    private static WebSettingsManager instance = null;
    private Set<String> defaultSchemes = new HashSet<>();
    /**
     * Stays null until the first lookup that misses the default schemes, then holds the configured
     * list for the rest of the instance's life, so later config changes are not picked up.
     */
    private Set<String> whiteSchemes;


    public static WebSettingsManager getInstance() {
        if (instance == null) {
            instance = new WebSettingsManager();
        }
        return instance;
    }

    //region 门户日志开关
    public boolean isPortalLogOpened() {
        // Once set through setPortalLogOpened it stays true, since no method here writes false.
        return AppPrefs.getInstance().getBooleanValue("web_show_portal_log_opened", false);
    }

    public void setPortalLogOpened() {
        AppPrefs.getInstance().setBooleanValue("web_show_portal_log_opened", true);
    }

    public boolean isPortalLogFlagSet(int flag) {
        // Each flag is a bit position in one stored int: with stored value 5 (binary 101), flag 2
        // gives 5 >> 2 = 1, so it is set, and flag 1 gives 2 & 1 = 0, so it is not set.
        return (((getPortalLogFlags() >> (flag)) & 1) == 1);
    }

    public void setPortalLogFlag(int flag, boolean flagOpen) {
        int old_flag = getPortalLogFlags();
        // Setting ORs in the bit and clearing ANDs with its complement, e.g. from 5, setting flag
        // 1 stores 7 and clearing flag 0 stores 4; other bits are kept.
        int new_flag = flagOpen ? old_flag | (1 << (flag)) : (~(1 << (flag)) & old_flag);
        AppPrefs.getInstance().setIntValue("web_show_portal_log", new_flag);
    }

    private int getPortalLogFlags() {
        return AppPrefs.getInstance().getIntValue("web_show_portal_log");
    }

    public boolean hasPortalLogFlags() {
        return getPortalLogFlags() > 0;
    }
    //endregion

    private WebSettingsManager() {
        defaultSchemes.add("tel");
        defaultSchemes.add("sms");
        defaultSchemes.add("smsto");
        defaultSchemes.add("mailto");
        defaultSchemes.add("weixin");
        defaultSchemes.add("alipays");
        defaultSchemes.add("hwwelink");
    }

    public static int getH5InputAcceptDefault() {
        return 1;
    }

    /**
     * h5input控件是否接受输入请求， 1表示接收，0表示不接受，默认1
     */
    public boolean isH5InputAccept() {
        // Only a stored value of exactly 1 means accept; any other integer, such as 2, reads as
        // refused, and the default is 1.
        return com.melvenix.android.data.prefs.TeamSettings.getInteger("h5InputAccept", getH5InputAcceptDefault()).intValue() == 1;
    }

    public boolean isMediaPlaybackRequiresUserGesture() {
        return FeatureConfigsManager.getInstance().getBoolean("webViewMediaPlaybackRequiresUserGesture", true);
    }

    /**
     * 清除
     */
    public void clear() {
        // Each cookie store is cleared in its own try so a failure in one still lets the other and
        // the grant record be cleared.
        try {
            //清除系统Cookie
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //清除X5Cookie
            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清除权限授权记录
        permissionGrants.clear();
    }

    /**
     * 是否为支持的SCHEME
     */
    public boolean isWhiteScheme(String scheme) {
        // The fixed schemes answer first without reading the feature config.
        if (defaultSchemes.contains(scheme)) return true;
        if (null == whiteSchemes) {
            String schemes = FeatureConfigsManager.getInstance().getString("urlSchemesWhiteList", "");
            // Entries are split on commas without trimming, so the config must list them as exact
            // matches; "x, y" would store " y" with a leading space.
            String[] split = schemes.split(",");
            whiteSchemes = new HashSet<>(Arrays.asList(split));
            Logger.d(TAG, "isWhiteScheme: " + whiteSchemes.size());
        }
        return whiteSchemes.contains(scheme);
    }

    /**
     * 权限申请处理
     */
    public void handlePermissionRequest(final Activity activity, final PermissionRequest request) {
        String[] resources = request.getResources();
        // The whole requested array becomes one key string, e.g.
        // [android.webkit.resource.VIDEO_CAPTURE], so only the same resources in the same order
        // match a past grant.
        final String resourceSignature = Arrays.toString(resources);

        final String originKey;
        // Without a host a fresh random UUID is used, so the lookup below never finds a record and
        // such requests always go through the checks again.
        if (request.getOrigin() != null && request.getOrigin().getHost() != null)
            originKey = request.getOrigin().getHost();
        else
            originKey = UUID.randomUUID().toString();

        String value = permissionGrants.get(originKey);
        if (value != null && value.contains(resourceSignature)) {
            // A recorded grant for this host and resource set is reused without asking again.
            request.grant(request.getResources());
        } else {
            boolean reqCamera = false;
            boolean reqAudio = false;
            // Only video and audio capture are recognised; other entries are ignored by the loop.
            for (String resource : resources) {
                if (TextUtils.equals(resource, PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    reqCamera = true;
                    continue;
                }
                if (TextUtils.equals(resource, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    reqAudio = true;
                    continue;
                }
            }
            final String permissionTip;
            if (reqCamera) {
                if (reqAudio) {
                    permissionTip = ResourceUtils.getString(R.string.web_permission_request_tip_camera_and_mic);
                } else {
                    permissionTip = ResourceUtils.getString(R.string.web_permission_request_tip_camera);
                }
            } else if (reqAudio) {
                permissionTip = ResourceUtils.getString(R.string.web_permission_request_tip_mic);
            } else {
                // Requests with neither camera nor microphone are granted at once, with no dialog,
                // and recorded.
                request.grant(request.getResources());
                permissionGrants.put(originKey, value + resourceSignature);
                return;
            }

            boolean noCamera = false, noMicrophone = false;
            // These checks don't block the dialog; they only choose the toast shown after the user
            // grants, telling them the app itself still lacks the camera or microphone permission.
            if (reqCamera && !PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA)) noCamera = true;
            if (reqAudio && !PermissionHelper.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) noMicrophone = true;

            final String deniedToast;
            if (noCamera) {
                if (noMicrophone) {
                    deniedToast = ResourceUtils.getString(R.string.web_permission_request_tip_camera_and_mic);
                } else {
                    deniedToast = ResourceUtils.getString(R.string.web_permission_request_tip_camera);
                }
            } else if (noMicrophone) {
                deniedToast = ResourceUtils.getString(R.string.web_permission_request_tip_mic);
            } else {
                deniedToast = null;
            }

            // The dialog is built on the UI thread through runOnUiThread, and the request stays
            // pending until one of its two buttons is pressed.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showDialog(activity, null,
                            ResourceUtils.getFormattedString(R.string.web_permission_request_tip, new Object[]{request.getOrigin() != null ? request.getOrigin().getHost() : "", permissionTip}),
                            ResourceUtils.getString(R.string.web_permission_request_deny), new MyDialogBase.OnBtnClickListener() {
                                @Override
                                public void onBtnClick(View view) {
                                    request.deny();
                                }
                            },
                            ResourceUtils.getString(R.string.web_permission_request_grant), new MyDialogBase.OnBtnClickListener() {
                                @Override
                                public void onBtnClick(View view) {
                                    request.grant(request.getResources());
                                    // Only the grant button records the origin; a denial leaves no
                                    // record, so the next request asks again.
                                    permissionGrants.put(originKey, value + resourceSignature);
                                    if (!TextUtils.isEmpty(deniedToast)) {
                                        ToastUtils.showToast(activity, ResourceUtils.getFormattedString(R.string.web_permission_request_no_toast, new Object[]{deniedToast}));
                                    }
                                }
                            },
                            false, false);
                }
            });
        }
    }

    //region Console开关
    public void setShowConsole(boolean show) {
        AppPrefs.getInstance().setBooleanValue("web_show_console", show);
    }

    public boolean isShowConsole() {
        return AppPrefs.getInstance().getBooleanValue("web_show_console", false);
    }

    public void setShowConsoleWorkbench(boolean showToolbar) {
        AppPrefs.getInstance().setBooleanValue("web_show_console_workbench", showToolbar);
    }

    public boolean isShowConsoleWorkbench() {
        return AppPrefs.getInstance().getBooleanValue("web_show_console_workbench", false);
    }
    //endregion

    //region X5内核开关
    public void setCoreSetting(int type){
        AppPrefs.getInstance().setIntValue("web_core_setting", type);
    }

    public int getCoreSetting() {
        return AppPrefs.getInstance().getIntValue("web_core_setting", 0);
    }

    public boolean isX5CoreEnabled() {
        int coreSetting = getCoreSetting();
        // 0 follows whether QbSdk can load X5, 1 forces it on, and any other stored value turns it
        // off.
        if (coreSetting == 0) {
            return canLoadX5();
        } else return coreSetting == 1;
    }

    public boolean canLoadX5() {
        // Asked against the application context, not an Activity.
        return QbSdk.canLoadX5(AppContextProvider.getAppContext());
    }

    public void setShowCore(boolean show) {
        AppPrefs.getInstance().setBooleanValue("web_show_core", show);
    }

    public boolean isShowCore() {
        return AppPrefs.getInstance().getBooleanValue("web_show_core", false);
    }

    public static void initTbsCore(Context context) {
        // Skipped once the core is initialised; otherwise downloads are allowed without Wi-Fi,
        // progress is only logged, and initX5Environment starts setup with logging callbacks.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    Logger.d(TAG, "onDownloadFinish: " + i);
                }

                @Override
                public void onInstallFinish(int i) {
                    Logger.d(TAG, "onInstallFinish: " + i);
                }

                @Override
                public void onDownloadProgress(int i) {
                    Logger.d(TAG, "onDownloadProgress: " + i);
                }
            });
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Logger.d(TAG, "onCoreInitFinished: ");
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Logger.d(TAG, "onViewInitFinished: " + b);
                }
            });
        }
    }
    //endregion

    public static CrashReport.CrashHandleCallback createCrashHandleCallback(final Context context) {
        // The first method logs the crash and returns a map with the X5 crash message under
        // x5crashInfo; the second logs again and returns fixed UTF-8 bytes, or null if that fails.
        // Both are synchronized on the callback object.
        return new CrashReport.CrashHandleCallback() {

            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                       String errorMessage, String errorStack) {
                WebLogHelper.log("onCrashHandleStart|crashType=" + crashType + "|errorType=" + errorType
                        + "|errorMessage=" + errorMessage + "|errorStack=" + errorStack);
                LinkedHashMap<String, String> extraDatas = new LinkedHashMap<>();
                String x5CrashInfo = WebView.getCrashExtraMessage(context);
                extraDatas.put("x5crashInfo", x5CrashInfo);
                WebLogHelper.log("onCrashHandleStart|x5CrashInfo=" + x5CrashInfo);
                return extraDatas;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    WebLogHelper.log("onCrashHandleStart2GetExtraDatas|crashType=" + crashType + "|errorType=" + errorType
                            + "|errorMessage=" + errorMessage + "|errorStack=" + errorStack);
                    return "Extra data.".getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return null;
                }
            }

        };
    }
}
