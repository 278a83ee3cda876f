/*
 * Routes named schemes and file-entry keys from the light app runtime to native screens.
 * handleScheme first offers the scheme to the delegate helper, then maps the scheme name to an
 * internal code and, in a second switch, reads optional JSON params and launches the matching
 * screen; it returns false only when neither step recognises the scheme. openMyFileEntry maps a
 * key to a file screen or folder, and prefetchAd sends an ad request on a background call.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.account.AccountPrefs;
import com.melvenix.android.network.NetworkCallHelper;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.CompanyAuthenticationActivity;
import com.melvenix.android.ui.activity.FreeCallWaitingActivity;
import com.melvenix.android.ui.activity.InviteColleagueActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.MyFileTmpActivity;
import com.melvenix.android.ui.activity.NavOrgManagementActivity;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.message.openserver.CommonAdResponse;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.dornemex.eas.eclite.ui.utils.FileShareUtils;
import com.dornemex.emp.net.message.mcloud.CommonAdRequest;
import com.mlfjnp.yzj.R;
import com.galvonex.account.login.activity.CreateEnterpriseActivity;
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.router.Router;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.search.home.SearchMainActivity;

import org.json.JSONObject;

public class SchemeRouter
{

    public static boolean handleScheme(final Activity activity, String scheme, final JSONObject params) {
        if (DelegateHelper.INSTANCE.parseLocalScheme(activity, scheme, params)) {
            return true;
        }
        // Two-step dispatch: the first switch only turns the scheme name into a code and the
        // second acts on that code, so adding a scheme needs a case in both; for example "search"
        // gives 3, which launches the search screen.
        int resultCode;
        // scheme must not be null, because switching on a null String throws NullPointerException.
        switch (scheme) {
            case "verifyDevice":
                resultCode = 2;
                break;
            case "invite":
                resultCode = 0;
                break;
            case "signin":
                resultCode = 4;
                break;
            case "orgManagement":
                resultCode = 5;
                break;
            case "openExtBrowser":
                resultCode = 6;
                break;
            case "scanQRCode":
                resultCode = 1;
                break;
            case "callWaiting":
                resultCode = 7;
                break;

            case "search":
                resultCode = 3;
                break;

        	case "enterpriseAuth":
        		resultCode = 8;
        		break;

            case "appDetail":
                resultCode = 9;
                break;
            case "createChat":
                resultCode = 10;
                break;
            case "createTeam":
                resultCode = 11;
                break;
            case "recognizeQrcodeAndBizCard":
                resultCode = 12;
                break;
            case "contactActivity":
                resultCode = 13;
                break;
            default:
                resultCode = -1;
                break;
        }
        // These empty defaults are overwritten only in the createTeam case, and they are passed to
        // the create-enterprise screen even when params are null.
        String fromWhere = "";
        String targetCompany = "";
        switch (resultCode) {
            case 0:
                AnalyticsUtils.traceEvent("invite_mem_add", activity.getResources().getString(R.string.invite_mem_add_ad));
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsAdmin", Me.get().isAdmin());
                bundle.putString("fromwhere", ResourceUtils.getString(R.string.invite_activity));
                FileOpenUtils.launchWithBundle(activity, InviteColleagueActivity.class,bundle);
                break;
            case 1:
                FileOpenUtils.launch(activity, CameraFetureBizActivity.class);
                break;
            case 2:
                TrustedDevicePhoneActivity.start(activity, UserPrefs.getBindPhone());
                break;
            case 3:
                FileOpenUtils.launch(activity, SearchMainActivity.class);
                break;
            case 4: {
                // Without params the sign-in screen opens with type "home"; with params, a missing
                // "type" key gives optString's empty string.
                if (params != null)
                    FileOpenUtils.openSignIn(activity, params.optString("type"));
                else
                    FileOpenUtils.openSignIn(activity, "home");
            }
            break;
            case 5: {
                Me currentMe = Me.get();
                // Non-admins get no screen, yet the scheme still counts as handled and true is
                // returned.
                if (currentMe.isAdmin()) {
                    FileOpenUtils.launch(activity, NavOrgManagementActivity.class);
                }
                break;
            }
            case 6:
                // Without params nothing opens, but true is still returned.
                if (params != null) {
                    String url = params.optString("url");
                    ResourceUtils.openInExternalBrowser(activity, url);
                }
                break;
            case 7:
                FreeCallWaitingActivity.start(activity, null, "");
                break;

            case 8:
                FileOpenUtils.launch(activity, CompanyAuthenticationActivity.class);
                break;
            case 9:
                String appId = params.optString("appId");
                String appName = params.optString("appName");
                //是否关闭当前的webview
                if (params.optBoolean("closeWebView", false)) {
                    activity.finish();
                }
                Bundle b = new Bundle();
                b.putString("extra_appId", appId);
                b.putString("extra_appName", appName);
                Router.navigate(activity, "cloudhub://app/detail", b);
                break;
            case 10:
                // isShowExt defaults to false when params are null or lack the flag.
                boolean isShowExt = params != null && params.optBoolean("isShowExt", false);
                FileOpenUtils.openSelectChat(activity, isShowExt, false);
                break;
            case 11:
                if (params != null) {
                    String name = params.optString("name");
                    fromWhere = params.optString("sourceType");
                    targetCompany = name;

                }
                Bundle bundle1 = new Bundle();
                String mPhone =
                        UserPrefs.getBindPhone();
                // A blank bound phone falls back to the login account, so the create screen
                // receives whichever identifier the user has, together with the stored password.
                if (StringUtils.isBlank(mPhone)) {
                    mPhone = UserPrefs.getLoginAccount();
                }
                String mPWD = AccountPrefs.getPassword();
                bundle1.putString("mPhone", mPhone);
                bundle1.putString("password", mPWD);
                bundle1.putString("BUNDLE_CREATE_COMPANY_NAME", targetCompany);
                bundle1.putString("INTENT_FROMWHERE", fromWhere);
                FileOpenUtils.launchWithBundle(activity, CreateEnterpriseActivity.class, bundle1);
                break;
            case 12: {
                String type = params != null ? params.optString("type") : "";
                // An empty or "qrcode" type starts QR scanning and "bizCard" starts card scanning;
                // any other type launches nothing while the method still returns true.
                if (StringUtils.isEmpty(type) || type.equals("qrcode")) {
                    CameraFetureBizActivity.startQrCodeScan(activity);
                } else if (type.equals("bizCard")) {
                    CameraFetureBizActivity.startBizCardScan(activity);
                }
            }
            break;
            case 13:
                FileOpenUtils.launch(activity, ContactV10Activity.class);
                break;
            default:
                // Only unrecognised scheme names reach here, through code -1.
                return false;
        }
        return true;
    }

    /**
     * A null key does nothing; "mycomputer" and "myFile" open their own screens and return, the
     * three folder keys map to localized folder names passed to openFolder, and any other key does
     * nothing.
     */
    public static void openMyFileEntry(Activity activity, String key) {
        String folderPath = null;
        if (key == null) {
            return;
        } else if (key.equals("mycomputer")) {
            FileShareUtils.openMyComputer(activity);
            return;
        } else if (key.equals("myFile")) {
            // The guide screen appears only the first time: the flag is cleared before it
            // launches, so later calls open the file list with the localized title and the
            // from-application extra.
            if (TeamSettings.isShowMyFileGuide()) {
                TeamSettings.setShowMyFileGuide(false);
                activity.startActivity(new Intent(activity, MyFileTmpActivity.class));
            } else {
                Intent intent = new Intent(activity, MyFileActivity.class);
                intent.putExtra("titleName", activity.getResources().getString(R.string.myfile));
                intent.putExtra("fromApplication", true);
                activity.startActivity(intent);
            }
            return;
        }
        if (key.equals("myupload")) {
            folderPath = ResourceUtils.getString(R.string.myfile_upload_byme);
        } else if (key.equals("mydownload")) {
            folderPath = ResourceUtils.getString(R.string.myfile_download_byme);
        } else if (key.equals("mystow")) {
            folderPath = ResourceUtils.getString(R.string.myfile_collection_byme);
        }
        if (folderPath == null)
            return;
        FileShareUtils.openFolder(activity, folderPath);
    }

    /**
     * Skips ads with a null key or detail URL and ads whose detail URL StringUtils.isHttpUrl
     * accepts; for the rest it sends a request carrying the ad key off the calling thread.
     */
    public static void prefetchAd(CommonAd ad) {
        if (ad == null || ad.key == null || ad.detailUrl == null)
            return;
        if (StringUtils.isHttpUrl(ad.detailUrl)) {
            return;
        }
        // Copied into a final local so the anonymous callback can capture it; the same key is also
        // passed to runAsync as the call's parameter.
        final String key = ad.key;


        NetworkCallHelper.runAsync(key, new NetworkCallHelper.NetworkCallback<String>() {
            @Override
            public void onError(String param, AbsException exception) {
            }

            @Override
            public void onSuccess(String param) {
            }

            @Override
            public void doInBackground(String param) throws AbsException {
                CommonAdRequest request = new CommonAdRequest();
                request.key = key;
                CommonAdResponse response = new CommonAdResponse();
                NetSender.send(request, response);
            }
        });
    }
}
