/*
 * Exposes runtime facts about the build, server, signed-in user and team settings through one
 * IRuntimeService instance registered as runtime. Each method reads its answer at call time from
 * shared sources such as Me, TeamSettings, EnvConfig, TokenManager and the device build fields;
 * nothing is cached here. newService returns the same instance for any context, and applyOptions
 * does nothing.
 */
package com.galvonex.service.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvenix.android.config.ServerEnvConfig;
import com.melvenix.android.config.UserSession;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.device.DevicePrefs;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.UrlEncodeUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.emp.auth.token.TokenManager;
import com.galvonex.AppBuild;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.IYzjProvider;
import com.galvonex.config.EnvConfig;
import com.galvonex.utils.DeviceInfoProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class RuntimeProvider implements IYzjProvider<IRuntimeService> {
    private IRuntimeService mRuntimeService = new IRuntimeService() {
        @Override
        public boolean isMixedCloud() {
            return AppBuild.isMixed();
        }

        @Override
        public boolean debugAble() {
            return false;
        }

        @Override
        public String networkId() {
            return UserSession.getUserDomain();
        }

        @Override
        public String openToken() {
            return TokenManager.getInstance().getOpenToken();
        }

        @Override
        public String consumerKey() {
            return EnvConfig.consumerKey();
        }

        @Override
        public String consumerSecret() {
            return EnvConfig.consumerSecret();
        }

        @Override
        public String userAgent() {
            // appName holds the version name from ResourceUtils, and the split keeps the text
            // before the first hyphen. So 10.2.0-beta yields 10.2.0, and a name without a hyphen
            // is kept whole.
            String appName = ResourceUtils.AppInfo.getVersionName();
            int screenWidth = ResourceUtils.Screen.getDisplayMetrics().widthPixels;
            int screenHeight = ResourceUtils.Screen.getDisplayMetrics().heightPixels;
            String version = appName.split("[-]")[0];
            String bnameStr = UrlEncodeUtils.encodeURL(Build.BRAND);
            String modelStr = UrlEncodeUtils.encodeURL(Build.MODEL);
            // The device id stays null unless DevicePrefs allows it, and even then it is appended
            // only when non-empty.
            String deviceID = null;
            if (DevicePrefs.isDeviceIdEnabled()) {
                deviceID = DeviceInfoProvider.getInstance().getDeviceId();
            }
            StringBuilder sb = new StringBuilder();
            // Builds semicolon-separated fields. A positional head gives clientId/version, the OS
            // release, brand, model, a fixed 102 field and width*height, for example 1080*2340.
            // Key:value pairs follow that repeat the same data. Brand and model pass through
            // UrlEncodeUtils before use in both parts.
            sb.append(EnvConfig.clientId()).append("/").append(version).append(";Android ").append(Build.VERSION.RELEASE)
                    .append(";").append(bnameStr).append(";").append(modelStr).append(";102")
                    .append(";").append(screenWidth).append("*").append(screenHeight);
            sb.append(";deviceName:").append(bnameStr).append(" ").append(modelStr)
                    .append(";clientId:").append(EnvConfig.clientId())
                    .append(";os:Android ").append(Build.VERSION.RELEASE)
                    .append(";brand:").append(bnameStr)
                    .append(";model:").append(modelStr);

            if (!TextUtils.isEmpty(deviceID)) {
                sb.append(";deviceId:").append(deviceID);
            }

            // Mixed builds add an oem field and also get a fixed suffix on the bno version; other
            // builds send the plain trimmed version.
            if (AppBuild.isMixed()) {
                sb.append(";oem:nply");
            }

            String bnVersion;
            if (AppBuild.isMixed()) {
                bnVersion = version + "(1017)";
            } else {
                bnVersion = version;
            }
            sb.append(";bno:").append(bnVersion);

            return sb.toString();
        }

        @Override
        public String headerSignature() {
            return EnvConfig.headerSignature();
        }

        // Matches only the boxed classes by identity. Primitive types such as boolean.class, and
        // any other class such as Double.class, fall through to null.
        @Override
        public Object teamParams(String key, Class clazz) {
            if (clazz == String.class) {
                return TeamSettings.getString(key);
            }
            if (clazz == Boolean.class) {
                return TeamSettings.getBool(key);
            }
            if (clazz == Long.class) {
                return TeamSettings.getLong(key);
            }
            if (clazz == Integer.class) {
                return TeamSettings.getInt(key);
            }
            return null;
        }

        // Picks the TeamSettings reader from the runtime type of initValue, which also serves as
        // the default. A String falls back to initValue only when the stored value is null, while
        // Boolean, Long and Integer hand the default to TeamSettings. Any other type, or a null
        // initValue, is returned unchanged without reading settings.
        @Override
        public <T> T teamParams(String key, T initValue) {
            if (initValue instanceof String) {
                String value = TeamSettings.getString(key);
                if (value == null) {
                    return initValue;
                }
                return (T) value;
            }
            if (initValue instanceof Boolean) {
                return (T) TeamSettings.getBooleanValue(key, (Boolean) initValue);
            }
            if (initValue instanceof Long) {
                return (T) TeamSettings.getLongValue(key, ((Long) initValue).longValue());
            }
            if (initValue instanceof Integer) {
                return (T) TeamSettings.getInteger(key, (Integer) initValue);
            }
            return initValue;
        }

        @Override
        public String userId() {
            return Me.get().getUserId();
        }

        @Override
        public String userName() {
            return Me.get().name;
        }

        @Override
        public String userHeadUrl() {
            return Me.get().photoUrl;
        }

        // Returns only the host component of the configured server URL, so scheme, port and path
        // are dropped; a value with no parsable host gives null.
        @Override
        public String host() {
            Uri uri = Uri.parse(ServerEnvConfig.host);
            return uri.getHost();
        }

        @Override
        public String oid() {
            return Me.get().oId;
        }

        @Override
        public String eid() {
            return Me.get().open_eid;
        }

        @Override
        public String jobNo() {
            return Me.get().jobNo;
        }

        @Override
        public String contactJson() {
            return UserPrefs.getContactLoginJson();
        }

        // Round-trips the current PersonDetail through Gson into an org.json object. If parsing
        // fails, for instance when there is no PersonDetail and Gson writes null, the stack trace
        // is printed and an empty object is returned instead.
        @Override
        public JSONObject userInfos() {
            PersonDetail me = Me.get().getMe();
            Gson gson = new Gson();
            String userStr = gson.toJson(me);
            JSONObject object = null;
            try {
                object = new JSONObject(userStr);
            } catch (JSONException e) {
                e.printStackTrace();
                object = new JSONObject();
            }
            return object;
        }
    };

    @Override
    public IRuntimeService newService(Context context) {
        return mRuntimeService;
    }

    @Override
    public void applyOptions(Context context) {

    }

    @Override
    public String getServiceName() {
        return "runtime";
    }
}
