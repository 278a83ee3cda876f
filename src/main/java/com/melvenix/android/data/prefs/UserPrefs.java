/*
 * Stores the signed-in user's profile, session token, network ids and many per-user flags,
 * counters and timestamps in one named SharedPrefs store, with the screen name, bound phone and
 * bound email kept in KvStore instead. Every member is a static setter or getter over a fixed key.
 * Many keys are prefixed with the current Me id, Me userId, getUserId(), the stored Wb user id or
 * the UserSession domain, so one store holds separate entries per account, and which entry is hit
 * depends on who is current at call time. saveUser and getUser move a User between both stores,
 * and clear resets the login-related entries by calling the setters.
 */
package com.melvenix.android.data.prefs;

import com.melvenix.android.config.UserSession;
import com.melvenix.android.data.prefs.kv.KvStore;
import com.melvenix.android.domain.User;
import com.melvenix.android.util.SharedPrefs;
import com.dornemex.eas.eclite.model.Me;

/**
 * 用户设置
 */
public class UserPrefs {

    /**
     * The single store every method reads and writes; being static and final, it is built once
     * when the class loads and shared by all callers.
     */
    private static final SharedPrefs prefs = new SharedPrefs("melvenix_user");

    /**
     * Gives callers direct access to the same store, so keys written here can also be read or
     * written outside these helpers.
     */
    public static SharedPrefs getPrefs() {
        return prefs;
    }

    /**
     * Writes the profile fields in one editor batch ending in commit, then the screen name to
     * KvStore as a separate write, so the two stores are not updated atomically. The user must be
     * non-null because its getters and fields are read directly; use saveUserIfNotNull when null
     * is possible. The network type goes under "networkType", a different key from the "network"
     * key used by setNetwork.
     */
    public static void saveUser(User user) {
        getPrefs().getEditor()
                .putString("user_name", user.getUserName())
                .putString("companyName", user.getCompanyName())
                .putString("domainName", user.getUserDomain())
                .putBoolean("publicUser", user.getPublicUser())
                .putString("user_uid", user.getId())
                .putString("profile_image_url", user.profileImageUrl)
                .putString("email", user.email)
                .putString("department", user.department)
                .putString("networkType", user.getDefaultNetworkType())
                .commit();

        // The screen name lives only in KvStore; getUser reads it back from there with an
        // empty-string default.
        KvStore.getStorage().encode("screen_name", user.getScreenName());
    }

    public static void saveUserIfNotNull(User user) {
        // Null input is ignored, leaving any stored profile untouched.
        if (user == null) {
            return;
        }

        saveUser(user);

    }

    /**
     * Shares the "network" key with setTokenAndNetwork, so whichever runs last decides what
     * getNetwork returns.
     */
    public static void setNetwork(String network){
        getPrefs().getEditor().putString("network", network).commit();
    }

    public static String getNetwork(){
        // Returns an empty string when the key was never written.
        return getPrefs().getString("network", "");
    }

    /**
     * Builds a new User on every call from the same keys saveUser writes; the token, secret and
     * "network" values are not part of it.
     */
    public static User getUser() {

        User user = new User();
        user.screenName = KvStore.getStorage().decodeString("screen_name", "");
        // These fields use getStringValue with no explicit default, so an absent key yields
        // whatever SharedPrefs supplies for that case.
        user.userName = getPrefs().getStringValue("user_name");
        user.companyName = getPrefs().getStringValue("companyName");
        user.userDomain = getPrefs().getStringValue("domainName");
        user.email = getPrefs().getStringValue("email");
        user.department = getPrefs().getStringValue("department");
        // publicUser is read with getBooleanValue, so an unset key gives the store's boolean
        // default.
        user.setPublicUser(getPrefs().getBooleanValue("publicUser"));
        user.id = getPrefs().getStringValue("user_uid");
        user.profileImageUrl = getPrefs().getStringValue("profile_image_url");
        user.setDefaultNetworkType(getPrefs().getStringValue("networkType"));

        return user;
    }

    /**
     * Resets login state by writing blank or default values through the setters rather than
     * deleting keys. saveUser(new User()) overwrites the profile keys and KvStore screen name with
     * what a fresh User holds. Keys it does not touch, such as wbUserId, phones and most of the
     * id-scoped flags, keep their values.
     */
    public static void clear() {

        saveUser(new User());
        setToken("", "");
        setUserAccount("");
        setNetwork("");
        // Writes token, secret, networkId and network again after setToken and setNetwork, so all
        // four end up as empty strings.
        setTokenAndNetwork("", "", "");
        setDepartment("");
        setUserHasSetPwd(false);
        // This key is prefixed with Me.get().id, so only the entry of whichever user Me returns at
        // this moment is reset.
        setPublicAccountLastUpdateTime(null);

        // Null is written for both login JSON keys; their getters pass "" as the default for a
        // missing key.
        setContactLoginJson(null);
        setParttimeJobLoginJson(null);
        // Resets to true, so the avatar-and-name flag is raised again after logout.
        setNeedSetAvatarAndName(true);

        setAccountBindedWechat(false);

        setLoginAccount("");
        setFieldLoginAccount("");
        setExtGroupLastUpdateTime("");
        setExtMsgLastReadUpdateTime("");

        // The long timestamp returns to 0, and the ext-group string timestamps around it become
        // empty strings.
        setLocalExtGroupUserChangeTs(0);

        setExitExtGroupsLastUpdateTime("");
        setExtFriendApplyNumber(0);
        setRecommendPartnerClose(false);
        // Resets the referral unread counter through the generic int writer, since it has no
        // dedicated setter.
        setIntByKey("referral_award_unread_count", 0);
    }

    /**
     * Token and secret are written in one commit, so they are replaced together.
     */
    public static void setToken(String token, String secret) {
        getPrefs().getEditor().putString("token", token).putString("tokenSecret", secret).commit();
    }

    /**
     * The network id is stored under both "networkId", read by getNetworkId, and "network", read
     * by getNetwork, so after this call the two agree.
     */
    public static void setTokenAndNetwork(String token, String secret,
                                          String networkid){
        getPrefs().getEditor().putString("token", token)
                .putString("tokenSecret", secret)
                .putString("networkId", networkid)
                .putString("network", networkid)
                .commit();
    }

    public static void setPhones(String phones) {
        getPrefs().getEditor().putString("phones", phones).commit();
    }

    public static void setWbUserId(String wbUserId) {
        getPrefs().getEditor().putString("wbUserId", wbUserId).commit();
    }

    /**
     * The string is stored as given; getContactLoginJson returns "" for a missing key.
     */
    public static void setContactLoginJson(String json) {
        getPrefs().getEditor().putString("contact_login_json", json).commit();
    }

    public static String getContactLoginJson() {
        return getPrefs().getString("contact_login_json","");
    }

    /**
     * Same pattern as the contact login JSON, under its own key.
     */
    public static void setParttimeJobLoginJson(String json){getPrefs().getEditor().putString("ParttimeJob_login_json",json).commit();}

    public static String getParttimeJobLoginJson(){ return getPrefs().getString("ParttimeJob_login_json",""); }

    /**
     * Returns "" when unset; many Wb-scoped keys below are built by prefixing this value.
     */
    public static String getWbUserId() {
        return getPrefs().getString("wbUserId", "");
    }

    public static String getBindPhone() {
        // Read from KvStore, not the prefs file, with "" as the default.
        return KvStore.getStorage().decodeString("bind_phone", "");
    }

    public static String getPhones() {
        return getPrefs().getString("phones", "");
    }

    public static String getBindEmail() {
        return KvStore.getStorage().decodeString("bind_email", "");
    }

    public static String getNetworkId() {
        // Unlike getNetwork, no explicit default is passed, so an absent key yields the store's
        // string default.
        return getPrefs().getStringValue("networkId");
    }

    public static String getToken() {
        return getPrefs().getStringValue("token");
    }

    public static String getTokenSecret() {
        return getPrefs().getStringValue("tokenSecret");
    }

    public static void setWifiSignOpen(boolean isOpen) {
        // Keyed by the current UserSession domain, so domain "d1" writes "d1IsOpenWifiSign" and
        // each domain keeps its own switch.
        getPrefs().putBoolean(UserSession.getUserDomain() + "IsOpenWifiSign", isOpen);
    }

    public static boolean isWifiSignOpen() {
        // Defaults to false for a domain that has never set it.
        return getPrefs().getBoolean(UserSession.getUserDomain() + "IsOpenWifiSign", false);
    }

    @Deprecated
    public static void setUserAccount(String userAccount) {
        getPrefs().putString("user_account", userAccount);
    }

    @Deprecated
    public static String getUserAccount() {
        // Paired with setUserAccount; clear blanks it to "".
        return getPrefs().getStringValue("user_account");
    }

    public static void setUserHasSetPwd(boolean hasSetPwd) {
        getPrefs().putBoolean("user_if_has_set_pwd", hasSetPwd);
    }

    public static void setDepartment(final String department) {
        getPrefs().putString("department", department);
    }

    public static void setJobTitle(String jobTitle) {
        getPrefs().putString("job_title", jobTitle);
    }

    public static String getCurrentInputUserName() {
        // A null result from the store is mapped to "", so callers always get a non-null string.
        String userName = getPrefs().getStringValue("CurrentInputUserName");
        return userName == null ? "" : userName;
    }

    public static void setCurrentInputUserName(String userAccount) {
        getPrefs().putString("CurrentInputUserName", userAccount);
    }

    public static void setIfReceivePushMessage(boolean set) {
        getPrefs().putBoolean("IfReceivePushMessageChoice", set);
    }

    public static boolean isIfReceivePushMessage() {
        // Defaults to false when the choice was never saved.
        return getPrefs().getBoolean("IfReceivePushMessageChoice",
                false);
    }

    public static void setPublicAccountLastUpdateTime(String lastTime) {
        // The key is the Me id followed by "PublicAccoutLastUpdateTime", so id "u1" writes
        // "u1PublicAccoutLastUpdateTime"; Me must already point at the intended user.
        getPrefs().putString(Me.get().id +"PublicAccoutLastUpdateTime", lastTime);
    }

    public static String getPublicAccountLastUpdateTime() {
        return getPrefs().getStringValue(Me.get().id +"PublicAccoutLastUpdateTime");
    }

    public static void setMCloudParamLastUpdateTime(String lastTime) {
        // Unscoped, so all accounts on the device share this timestamp.
        getPrefs().putString("MCloudParamLastUpdateTime", lastTime);
    }

    public static String getMCloudParamLastUpdateTime() {
        return getPrefs().getStringValue("MCloudParamLastUpdateTime");
    }

    /**
     * @return 外部群组最后修改时间
     */
    public static String getExtGroupLastUpdateTime() {
        return getPrefs().getStringValue("ExtGroupLastUpdateTime");
    }

    public static void setExtGroupLastUpdateTime(String lastTime) {
        getPrefs().putString("ExtGroupLastUpdateTime", lastTime);
    }

    public static long getLocalExtGroupUserChangeTs() {
        // Long timestamp with the store's default when unset; clear resets it to 0.
        return getPrefs().getLongValue("LocalExtGroupUserChangeTs");
    }

    public static void setLocalExtGroupUserChangeTs(long userChangeTs) {
        getPrefs().putLong("LocalExtGroupUserChangeTs", userChangeTs);
    }

    /**
     * @return 退出群组的最后修改时间
     */
    public static String getExitGroupsLastUpdateTime() {
        // Scoped by Me id, unlike the external-group variant below, which is shared and reset by
        // clear.
        return getPrefs().getStringValue(Me.get().id + "ExitGroupsLastUpdateTime");
    }

    public static void setExitGroupsLastUpdateTime(String lastTime) {
        getPrefs().putString(Me.get().id + "ExitGroupsLastUpdateTime", lastTime);
    }

    /**
     * @return 退出外部群组的最后修改时间
     */
    public static String getExitExtGroupsLastUpdateTime() {
        // One shared key for all accounts, blanked to "" by clear.
        return getPrefs().getStringValue("ExitExtGroupsLastUpdateTime");
    }

    public static void setExitExtGroupsLastUpdateTime(String lastTime) {
        getPrefs().putString("ExitExtGroupsLastUpdateTime", lastTime);
    }

    /**
     * @return 外部群已读消息的最新时间
     */
    public static String getExtMsgLastReadUpdateTime() {
        return getPrefs().getStringValue("ExtMsgLastReadUpdateTime");
    }

    public static void setExtMsgLastReadUpdateTime(String lastTime) {
        getPrefs().putString("ExtMsgLastReadUpdateTime", lastTime);
    }

    /**
     * Migrates the account name from AccountConfig the first time it is read. When "login_account"
     * is empty, the old value is copied into this store, blanked in AccountConfig, and returned;
     * later calls read it from here. If AccountConfig also holds "", "" is stored and returned,
     * and the migration runs again on the next call.
     */
    public static String getLoginAccount() {
        if (getPrefs().getString("login_account", "").equals("")) {
            String oldAccount = com.dornemex.emp.base.config.AccountConfig.getInstance().getUserName();
            setLoginAccount(oldAccount);
            com.dornemex.emp.base.config.AccountConfig.getInstance().setUserName("");// 清除登录账号
            return oldAccount;
        }
        // Reached only when a non-empty value was stored, so this read returns that value.
        return getPrefs().getString("login_account", "");
    }

    public static void setLoginAccount(String account) {
        getPrefs().putString("login_account", account);
    }

    public static void setFieldLoginAccount(String account) {
        getPrefs().putString("FieldLoginAccount", account);
    }

    /**
     * 起始时间：WIFI自动签到开始时间
     */
    public static void setWifiAutoSignStartFromTime(String tempFromTime) {
        // Start of the window in which WiFi auto sign-in begins, scoped by Me id; the four window
        // bounds are separate keys per user.
        getPrefs().putString(Me.get().id +"WifiAutoSignStartFromTime", tempFromTime);
    }

    public static String getWifiAutoSignStartFromTime() {
        // Defaults to "08:00", and with the "10:00" default below forms the default sign-in
        // window; the setters accept any string, so the format is whatever callers write.
        return getPrefs().getString(Me.get().id +"WifiAutoSignStartFromTime", "08:00");
    }

    /**
     * 结束时间：WIFI自动签到开始时间
     */
    public static void setWifiAutoSignStartToTime(String tempToTime) {
        getPrefs().putString(Me.get().id +"WifiAutoSignStartToTime", tempToTime);
    }

    public static String getWifiAutoSignStartToTime() {
        return getPrefs().getString(Me.get().id +"WifiAutoSignStartToTime", "10:00");
    }

    /**
     * 开始时间：WIFI自动签到结束时间
     */
    public static void setWifiAutoSignEndFromTime(String tempFromTime) {
        getPrefs().putString(Me.get().id +"WifiAutoSignEndFromTime", tempFromTime);
    }

    public static String getWifiAutoSignEndFromTime() {
        // Defaults to "17:00", and with the "19:00" default below forms the default sign-out
        // window.
        return getPrefs().getString(Me.get().id +"WifiAutoSignEndFromTime", "17:00");
    }

    /**
     * 结束时间：WIFI自动签到结束时间
     */
    public static void setWifiAutoSignEndToTime(String tempToTime) {
        getPrefs().putString(Me.get().id +"WifiAutoSignEndToTime", tempToTime);
    }

    public static String getWifiAutoSignEndToTime() {
        return getPrefs().getString(Me.get().id +"WifiAutoSignEndToTime", "19:00");
    }

    /**
     * 是否需要引导签到
     */
    public static void setNeedGuideSignIn(boolean isNeed) {
        getPrefs().putBoolean(Me.get().id +"isNeedGuideSignIn", isNeed);
    }

    public static boolean isNeedGuideSignIn() {
        // Uses getBooleanValue, so an unset key gives the store's boolean default rather than an
        // explicit one.
        return getPrefs().getBooleanValue(Me.get().id +"isNeedGuideSignIn");
    }

    /**
     * 设置己删除的无效考勤组
     */
    public static void setIgnoreNoSignGroup(boolean isNeed) {
        // Stored per Me id; isIgnoreNoSignGroup reads the same key.
        getPrefs().putBoolean(Me.get().id +"isIgnoreNoSignGroup", isNeed);
    }

    public static void setForceRefreshSignGroup(boolean isNeed) {
        // Separate per-id flag from the ignore flag above; the two do not affect each other.
        getPrefs().putBoolean(Me.get().id +"isForceRefreshSignGroup", isNeed);
    }

    public static boolean isForceRefreshSignGroup() {
        return getPrefs().getBooleanValue(Me.get().id +"isForceRefreshSignGroup");
    }
    /**
     * 获取己删除的无效考勤组
     */
    public static boolean isIgnoreNoSignGroup() {
        return getPrefs().getBooleanValue(Me.get().id +"isIgnoreNoSignGroup");
    }

    public static void setNeedSetAvatarAndName(boolean need) {
        // Unscoped; clear sets it back to true.
        getPrefs().putBoolean("IfNeedSetAvatarAndName", need);
    }

    public static void setLastUploadContactTime(long last) {
        // Prefixed with getUserId() rather than id, so it lives under a different key family from
        // the id-scoped entries.
        getPrefs().putLong(Me.get().getUserId() +"_LastUploadContactTime_New", last);
    }

    public static boolean isAutoAnswer() {
        // Only read here; defaults to true when the key is absent.
        return getPrefs().getBoolean("isAutoAnswer", true);
    }

    public static void setAccountBindedWechat(boolean set) {
        // Written through the editor with an explicit commit, like the profile keys in saveUser.
        getPrefs().getEditor().putBoolean("account_binded_wechat", set).commit();
    }

    public static boolean isAccountBindedWechat() {
        return getPrefs().getBoolean("account_binded_wechat", false);
    }

    /**
     * 刷新外部好友的时间，查询和设置使用
     */
    public static void setExtFriendUpdateTime(String lastTime) {
        // Update time for external friends, stored per Me id as the given string.
        getPrefs().putString(Me.get().id + "ExtFriendUpdateTime", lastTime);
    }

    public static String getExtFriendUpdateTime() {
        return getPrefs().getStringValue(Me.get().id + "ExtFriendUpdateTime");
    }

    public static void setExtFriendApplyNumber(int number) {
        // Unscoped count; clear resets it to 0.
        getPrefs().putInt("ExtFriendApplyNumber", number);
    }

    public static int getExtFriendApplyNumber() {
        // Returns 0 when no count was stored.
        return getPrefs().getIntValue("ExtFriendApplyNumber", 0);
    }

    //是否启用来电黑板
    public static boolean isEnablePhoneReceiver() {
        // Reads the Wb-user-scoped key first; if that was never written, the unscoped
        // "enable_phone_receiver" value is used, and if that is also absent, true. With Wb id "w1"
        // and nothing stored, the result is true; after setEnablePhoneReceiver(false) it is false.
        // The setter writes only the scoped key.
        return getPrefs().getBoolean(getWbUserId() + "enable_phone_receiver",
                getPrefs().getBoolean("enable_phone_receiver", true));
    }

    // 是否在桌面显示小蜜蜂
    public static boolean isEnableShowIconDesktop() {
        // Same two-level fallback as the phone receiver flag: scoped key, then unscoped key, then
        // true.
        return getPrefs().getBoolean(getWbUserId() + "enable_showicon_desktop",
                getPrefs().getBoolean("enable_showicon_desktop", true));
    }

    // 是否自动上传截屏
    public static boolean isEnableAutoUploadScreenshot() {
        // No unscoped fallback here, and the default is false, so auto upload stays off until it
        // is switched on for this Wb user.
        return getPrefs().getBoolean(getWbUserId() + "enable_auto_upload_scrrenshot",
                false);
    }

    // 是否启用高级弹窗
    public static boolean isEnableShowPushDialog() {
        // Scoped key, then unscoped key, then true, matching the two flags above.
        return getPrefs().getBoolean(getWbUserId() + "enable_show_pushdialog",
                getPrefs().getBoolean("enable_show_pushdialog", true));
    }

    public static void setEnablePhoneReceiver(boolean enable) {
        getPrefs().putBoolean(getWbUserId() + "enable_phone_receiver",
                enable);
    }

    public static void setEnableAutoUploadScreenshot(boolean enable) {
        getPrefs().putBoolean(getWbUserId() + "enable_auto_upload_scrrenshot", enable);
    }

    /**
     * Separate from the upload switch itself; the tip flag defaults to true when unset.
     */
    public static void setEnableAutoUploadScreenshotTip(boolean enable) {
        getPrefs().putBoolean(getWbUserId() + "enable_auto_upload_scrrenshot_tip", enable);
    }

    public static boolean isEnableAutoUploadScreenshotTip() {
        return getPrefs().getBoolean(getWbUserId() + "enable_auto_upload_scrrenshot_tip", true);
    }

    public static void setEnableShowIconDesktop(boolean enable) {
        getPrefs().putBoolean(getWbUserId() + "enable_showicon_desktop",
                enable);
    }

    public static void setEnableShowPushDialog(boolean enable) {
        getPrefs().putBoolean(getWbUserId() + "enable_show_pushdialog", enable);
    }

    // 接收考勤++消息
    public static void setEnableReceiveMsg(boolean enable) {

        // Scoped by Wb user id; defaults to true in isEnableReceiveMsg.
        getPrefs().putBoolean(getWbUserId() + "EnableReceiveMsg",
                enable);
    }

    public static boolean isEnableReceiveMsg() {
        return getPrefs().getBoolean(getWbUserId() + "EnableReceiveMsg",
                true);
    }

    public static void setNotifyVibration(boolean enabled) {
        getPrefs().putBoolean(getWbUserId() + "NotifyVibration", enabled);
    }

    public static boolean isNotifyVibration() {
        // When the key exists its stored value is returned; when it does not, false is returned.
        // So never set gives false, and after setNotifyVibration(true) it gives true.
        if (getPrefs().contains(getWbUserId() + "NotifyVibration")) {
            return getPrefs().getBoolean(getWbUserId() + "NotifyVibration", true);
        }
        return getPrefs().getBoolean(getWbUserId() + "NotifyVibration", false);
    }

    public static void setNotifyVoice(boolean enabled) {
        getPrefs().putBoolean(getWbUserId() + "NotifyVoice", enabled);
    }

    public static boolean isNotifyVoice() {
        // Same contains check as vibration: the stored value if present, otherwise false.
        if (getPrefs().contains(getWbUserId() + "NotifyVoice")) {
            return getPrefs().getBoolean(getWbUserId() + "NotifyVoice", true);
        }
        return getPrefs().getBoolean(getWbUserId() + "NotifyVoice", false);
    }

    /**
     * 是否自定义相机
     */
    public static void setEnableCustomCamera(boolean enable) {
        getPrefs().putBoolean(getWbUserId() + "EnableCustomCamera",
                enable);
    }

    /**
     * 是否有自定义相机
     */
    public static boolean hasEnableCustomCamera() {
        // Reports whether a value was ever written for this Wb user, which lets callers tell unset
        // apart from an explicit false.
        return getPrefs().contains(getWbUserId() + "EnableCustomCamera");
    }

    public static boolean isEnableCustomCamera() {
        return getPrefs().getBoolean(getWbUserId() + "EnableCustomCamera", false);
    }

    /**
     * 是否启用勿扰模式
     */
    public static void setEnableInterpetMode(boolean enable) {
        getPrefs().putBoolean(getWbUserId() + "EnableInterpetMode",
                enable);
    }

    public static boolean isEnableInterpetMode() {
        // Off by default; the time window below only matters once this is on.
        return getPrefs().getBoolean(getWbUserId() + "EnableInterpetMode", false);
    }

    public static void setInterpetModeStartTime(String tempFromTime) {
        getPrefs().putString(getWbUserId() + "InterpetModeStartTime", tempFromTime);
    }

    public static String getInterpetModeStartTime() {
        // The default window runs from "22:00" to the "07:00" end time, so it crosses midnight.
        return getPrefs().getString(getWbUserId() + "InterpetModeStartTime", "22:00");
    }

    public static void setInterpetModeEndTime(String tempToTime) {
        getPrefs().putString(getWbUserId() + "InterpetModeEndTime", tempToTime);
    }

    public static String getInterpetModeEndTime() {
        return getPrefs().getString(getWbUserId() + "InterpetModeEndTime", "07:00");
    }

    public static void setDoNotDisturbModeTimezoneOffset(String offset) {
        getPrefs().putString(getWbUserId() + "DoNotDisturbModeTimezoneOffset", offset);
    }

    public static String getDoNotDisturbModeTimezoneOffset() {
        // Defaults to "GMT+08:00" when no offset was saved for this Wb user.
        return getPrefs().getString(getWbUserId() + "DoNotDisturbModeTimezoneOffset", "GMT+08:00");
    }

    public static boolean isFeatureDisabled() {
        // Returns the constant false; nothing stored is consulted.
        return false;
    }

    /**
     * 设备是否可靠
     */
    public static boolean isKdDeviceReliable() {
        // Unscoped device flag, false until set.
        return getPrefs().getBoolean("Kd_device_reliable", false);
    }

    public static void setKdDeviceReliable(boolean flag) {
        getPrefs().putBoolean("Kd_device_reliable", flag);
    }

    public static boolean isUserInfoTopAdminClicked() {
        // Defaults to true per Me id.
        return getPrefs().getBoolean(Me.get().id + "userInfoTopAdminClicked", true);
    }

    public static void setUserInfoTopAdminClicked(boolean userInfoTopAdminClicked) {
        getPrefs().putBoolean(Me.get().id + "userInfoTopAdminClicked", userInfoTopAdminClicked);
    }

    public static boolean isUserInfoTopAdminPartTimeJob() {
        // Separate per-id key from the flag above, also defaulting to true.
        return getPrefs().getBoolean(Me.get().id + "UserInfoTopAdminPartTimeJob", true);
    }

    public static void setUserInfoTopAdminPartTimeJob(boolean userInfoTopAdminClicked) {
        getPrefs().putBoolean(Me.get().id + "UserInfoTopAdminPartTimeJob", userInfoTopAdminClicked);

    }

    public static void setRelationNetworkId(String networkId) {
        getPrefs().putString("relationNetworkId", networkId);
    }

    public static String getRelationNetworkId() {
        return getPrefs().getStringValue("relationNetworkId");
    }

    public static void setRelationNetworkName(String networkName) {
        getPrefs().putString("relationNetworkName", networkName);
    }

    public static String getRelationNetworkName() {
        return getPrefs().getStringValue("relationNetworkName");
    }

    public static void setRelation(boolean set) {
        // isRelation and isChgRelation are independent keys; setting one does not touch the other.
        getPrefs().putBoolean("isRelation", set);
    }

    public static boolean isChgRelation() {
        return getPrefs().getBooleanValue("isChgRelation");
    }

    public static void setChgRelation(boolean set) {
        getPrefs().putBoolean("isChgRelation", set);
    }

    public static boolean isRelation() {
        return getPrefs().getBooleanValue("isRelation");
    }

    public static String getCurrentGroupId() {
        // Returns "" when no group was stored.
        return getPrefs().getString("current_groupId", "");
    }

    public static void setCurrentGroupId(String currentGroupId) {
        getPrefs().putString("current_groupId", currentGroupId);
    }

    public static boolean isMobileFirstLogin() {
        // This flag and the "Two" variant below are separate keys, both defaulting to false.
        return getPrefs().getBoolean("isMobileFirstLogin", false);
    }

    public static void setMobileFirstLogin(boolean isMobileFirstLogin) {
        getPrefs().putBoolean("isMobileFirstLogin", isMobileFirstLogin);
    }


    public static boolean isMobileFirstLoginTwo() {
        return getPrefs().getBoolean("isMobileFirstLoginTwo", false);
    }

    public static void setMobileFirstLoginTwo(boolean isMobileFirstLogin) {
        getPrefs().putBoolean("isMobileFirstLoginTwo", isMobileFirstLogin);
    }

    public static void setRecommendPartnerClose(boolean isRecommendPartnerClose) {
        // clear sets this back to false.
        getPrefs().putBoolean("IsRecommendPartnerClose", isRecommendPartnerClose);
    }

    public static boolean isRecommendPartnerClose() {
        return getPrefs().getBoolean("IsRecommendPartnerClose", false);
    }

    public static void setPersonalSpace(boolean isPersonalSpace) {
        getPrefs().putBoolean("isPersonalSpace", isPersonalSpace);
    }

    public static boolean isPersonalSpace() {
        return getPrefs().getBoolean("isPersonalSpace", false);
    }

    public static boolean isInviteDisabled() {
        // Only read here; false when unset.
        return getPrefs().getBoolean("isInviteDisabled", false);
    }

    public static void setYzjDisplayNumberUpdateTime(long yzjDisplayNumberUpdateTime) {
        // Long timestamp read back with getLongValue, so an unset key gives the store's default.
        getPrefs().putLong("yzjDisplayNumberUpdateTime", yzjDisplayNumberUpdateTime);
    }

    public static long getYzjDisplayNumberUpdateTime() {
        return getPrefs().getLongValue("yzjDisplayNumberUpdateTime");
    }

    public static String getCurrentCompanyLogo() {
        return getPrefs().getStringValue("currentCompanyLogo");
    }

    public static void setRecommendExtFriendCount(int recommendExtFriendCount) {
        // Prefixed with the Me userId field rather than id, so these counts form their own
        // per-user key family.
        getPrefs().putInt(Me.get().userId +"recommendExtFriendCount", recommendExtFriendCount);
    }

    public static int getRecommendExtFriendCount() {
        // Returns 0 when no count was stored for this user.
        return getPrefs().getIntValue(Me.get().userId +"recommendExtFriendCount", 0);
    }

    public static void setExtFriendViewExtFriendCount(int recommendExtFriendCount) {
        getPrefs().putInt(Me.get().userId +"ExtFriendViewExtFriendCount", recommendExtFriendCount);
    }

    public static int getExtFriendViewExtFriendCount() {
        return getPrefs().getIntValue(Me.get().userId +"ExtFriendViewExtFriendCount", 0);
    }

    public static void setRecommendExtFriendUpdateTime(long recommendExtFriendUpdateTime) {
        getPrefs().putLong(Me.get().userId +"RecommendExtFriendUpdateTime", recommendExtFriendUpdateTime);
    }

    public static long getRecommendExtFriendUpdateTime() {
        // Passes an explicit 0 default, so an unset key returns 0.
        return getPrefs().getLong(Me.get().userId + "RecommendExtFriendUpdateTime", 0L);
    }

    public static void setRecommendExtFriendWebUpdateTime(long RecommendExtFriendWebUpdateTime) {
        getPrefs().putLong(Me.get().userId +"RecommendExtFriendWebUpdateTime", RecommendExtFriendWebUpdateTime);
    }

    public static long getRecommendExtFriendWebUpdateTime() {
        return getPrefs().getLong(Me.get().userId + "RecommendExtFriendWebUpdateTime", 0L);
    }

    public static void setSpaceOnlyUserRequestRate(long time) {
        // Stored per Me id as a long; the getter returns 0 when unset.
        getPrefs().putLong(Me.get().id + "SpaceOnlyUserRequestRate", time);
    }

    public static long getSpaceOnlyUserRequestRate() {
        return getPrefs().getLong(Me.get().id + "SpaceOnlyUserRequestRate", 0L);
    }

    public static void setSpaceOnlyUserRequestLastUpdateTime(long updateTime) {
        getPrefs().putLong(Me.get().id + "SpaceOnlyUserRequestLastUpdateTime", updateTime);
    }

    public static long getSpaceOnlyUserRequestLastUpdateTime() {
        return getPrefs().getLong(Me.get().id + "SpaceOnlyUserRequestLastUpdateTime", 0L);
    }

    public static void setSpaceOnlyUser(boolean isSpaceOnlyUser) {
        // Defaults to false in isSpaceOnlyUser.
        getPrefs().putBoolean(Me.get().id + "IsSpaceOnlyUser", isSpaceOnlyUser);
    }

    public static boolean isSpaceOnlyUser() {
        return getPrefs().getBoolean(Me.get().id + "IsSpaceOnlyUser", false);
    }

    /**
     * Writes any caller-given key without scoping; clear uses it for the referral unread counter.
     */
    public static void setIntByKey(String key,int value){
        getPrefs().putInt(key,value);
    }

    public static void setXtUserExtProfilePermission(boolean hasPermission) {
        getPrefs().putBoolean(
                "XT_UserExtProfile_Permission",
                hasPermission);
    }

    public static boolean isXtUserExtProfilePermission() {
        // Defaults to true, so the permission counts as granted until it is stored as false.
        return getPrefs().getBoolean(
                "XT_UserExtProfile_Permission", true);
    }

    /**
     * 添加外部人员需要验证发送注册短信的标志位
     */
    public static boolean isAddExtPersonNeedSendVerify(){
        // Only read here; defaults to true when the key is absent.
        return getPrefs().getBoolean("AddExtPersonNeedSendVerify",true);
    }

    /**
     * 设置地址刷新时间
     */
    public static void setReportLocationTime(long value){
        // The key text is "setReportLocationTime"; the getter must use the same text and returns 0
        // when unset.
        getPrefs().putLong("setReportLocationTime", value);
    }

    /**
     * 获取地址刷新时间
     */
    public static long getReportLocationTime(){
        return getPrefs().getLong("setReportLocationTime", 0L);
    }

    public static void setContactExtFriendUpdateTime(String lastTime) {
        // Scoped by getUserId(); the getter returns "" when nothing was stored.
        getPrefs().putString(Me.get().getUserId() + "ContactExtFriendUpdateTime_New", lastTime);
    }

    public static String getContactExtFriendUpdateTime() {
        return getPrefs().getString(Me.get().getUserId() + "ContactExtFriendUpdateTime_New", "");
    }

    public static void setContactExtPersonFreeCallTip(boolean isShown) {
        getPrefs().putBoolean(Me.get().getUserId() + "ContactExtPersonFreeCallTip", isShown);
    }

    public static boolean isInitExtGroup() {
        // Defaults to true, so group initialisation counts as pending until it is set to false.
        return getPrefs().getBoolean(Me.get().getUserId() +"is_init_ext_group", true);
    }

    public static void setInitExtGroup(boolean initentGroup) {
        getPrefs().putBoolean(Me.get().getUserId() +"is_init_ext_group", initentGroup);
    }

    public static boolean isInitGroup() {
        // Scoped by Me id rather than getUserId(), unlike the external-group flag above.
        return getPrefs().getBoolean(Me.get().id +"is_init_group", true);
    }

    public static void setInitGroup(boolean isInitGroup) {
        getPrefs().putBoolean(Me.get().id +"is_init_group", isInitGroup);
    }

    public static void setUserCheckinConfigUpdateTime(long userCheckinConfigUpdateTime) {
        getPrefs().putLong(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATETIME", userCheckinConfigUpdateTime);
    }

    public static long getUserCheckinConfigUpdateTime() {
        // Returns 0 when the check-in config was never stamped for this user.
        return getPrefs().getLong(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATETIME", 0L);
    }

    public static void setUserCheckinConfigUpdateFromMsgcmd(boolean dataChanged) {
        getPrefs().putBoolean(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATE_FROM_MSGCMD", dataChanged);
    }

    public static boolean isUserCheckinConfigUpdateFromMsgcmd() {
        // False unless a message command set it for this user.
        return getPrefs().getBoolean(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATE_FROM_MSGCMD", false);
    }

    public static String getCheckinUserCommonTeam() {
        // Holds a JSON string per getUserId(); an unset key gives the store's string default.
        return getPrefs().getStringValue(Me.get().getUserId() + "CHECKIN_USER_COMMON_TEAM");
    }

    public static void setCheckinUserCommonTeam(String json) {
        getPrefs().putString(Me.get().getUserId() + "CHECKIN_USER_COMMON_TEAM", json);
    }

    public static void markDaUserShortcutRemindShown() {
        // Writes only true, so once marked it stays marked for this user.
        getPrefs().putBoolean(Me.get().getUserId() + "DA_USER_SHORTCUT_REMIND_SHOW", true);
    }
    //查看用户状态是否需要更新的最后一次更新时间
    public static void setStatusLastUpdateTime(long statusLastUpdateTime) {
        getPrefs().putLong(Me.get().id + "StatusLastUpdateTime", statusLastUpdateTime);
    }

    public static long getStatusLastUpdateTime() {
        // Returns 0 when no status update time was stored for this Me id.
        return getPrefs().getLong(Me.get().id + "StatusLastUpdateTime", 0L);
    }

    //是否弹繁忙的提示对话框
    public static void setShowPersonStatusBusyTip(boolean show){
        getPrefs().putBoolean(Me.get().id + "ShowPersonStatusBusyTip", show);
    }

    public static Boolean getShowPersonStatusBusyTip() {
        // The primitive result is boxed into Boolean; defaults to true.
        return getPrefs().getBoolean(Me.get().id+"ShowPersonStatusBusyTip",true);
    }

    //是否显示《完善信息》block
    public static void setShowCompleteInfo(boolean show){
        getPrefs().putBoolean(Me.get().userId + "ShowCompleteInfo", show);
    }

    public static Boolean getShowCompleteInfo() {
        // Scoped by Me userId and defaults to true, so the block shows until turned off.
        return getPrefs().getBoolean(Me.get().userId+"ShowCompleteInfo",true);
    }

    //最近联系人 是否使用新的数据库表
    public static boolean isUseNewRecentContactTable(){
        // False by default per Me id, so the old recent-contact table is used until this is set.
        return getPrefs().getBoolean(Me.get().id + "UseNewRecentContactTable", false);
    }
    public static void setUseNewRecentContactTable(boolean useNew){
        getPrefs().putBoolean(Me.get().id + "UseNewRecentContactTable", useNew);
    }

    /**
     * 有点击过考勤的红点吗
     */
    public static boolean isClickCheckInRedPoint() {
        // Unscoped flag read with getBooleanValue, giving the store's default when unset.
        return getPrefs().getBooleanValue("key_click_check_in_red_point");
    }

    /**
     * 设置是否点击过考勤的红点
     */
    public static void setClickCheckInRedPoint(boolean isClick) {
        getPrefs().putBoolean("key_click_check_in_red_point", isClick);
    }

    /**
     * 语音助手是否静音
     */
    public static boolean isVoiceAssistantMute() {
        // Unscoped; read with the store's boolean default when never set.
        return getPrefs().getBooleanValue("key_voice_assistant_mute");
    }

    /**
     * 设置语音助手是否静音
     */
    public static void setVoiceAssistantMute(boolean mute) {
        getPrefs().putBoolean("key_voice_assistant_mute", mute);
    }

    public static boolean isOpenCustomFrontCamera() {
        // Unscoped; same default handling as the mute flag.
        return getPrefs().getBooleanValue("key_open_custom_front_camera");
    }

    public static void setOpenCustomFrontCamera(boolean cameraType) {
        getPrefs().putBoolean("key_open_custom_front_camera", cameraType);
    }

    //是否开启智能考勤签到
    public static boolean isEnableIntelligentCheckIn() {
        // Read with getBooleanValue; the remover below deletes the key rather than writing false.
        return getPrefs().getBooleanValue("key_enable_intelligent_check_in");
    }

    //取消智能签到
    public static void removeEnableIntelligentCheckIn() {
        // Deleting the key means the next read falls back to the store's default for a missing
        // boolean.
        getPrefs().delete("key_enable_intelligent_check_in");
    }

    //是否隐藏考勤模块
    public static boolean isHideIntelligentCheckIn() {
        // Same pattern as the intelligent check-in flag: read with the store default, cleared by
        // deleting the key.
        return getPrefs().getBooleanValue("key_hide_intelligent_check_in");
    }

    //取消隐藏考勤模块
    public static void removeHideIntelligentCheckIn() {
        // Removes the key entirely instead of writing a value.
        getPrefs().delete("key_hide_intelligent_check_in");
    }
}
