/*
 * Keeps settings per company in a preference file whose name ends with the company id. The values
 * are either copied from the server's config reply or recorded locally, and many are kept per user
 * by prefixing the signed-in user's id to the key. One static store and its eid are shared by
 * every accessor, and all reads and writes go through getTeamPrefs with that remembered eid.
 * switchEid therefore has to run before a new company's values are read or written; until then the
 * store named with an empty eid is used. applyServerConfig saves each server field with a
 * fallback, and most getters turn those strings or ints into booleans by matching "1" or 1. Voice
 * transfer and device storage are kept outside the team file.
 */
package com.melvenix.android.data.prefs;

import android.text.TextUtils;

import com.melvenix.android.util.SharedPrefs;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.base.config.UserConfig;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.delegate.DelegateHelper;

import org.json.JSONObject;

public class TeamSettings {

    /**
     * The single cached store shared by every method here. Once created it always belongs to mEid,
     * and it is replaced rather than kept when another company is selected.
     */
    private static SharedPrefs teamPrefs;

    /**
     * Eid the cached store belongs to. It stays empty until switchEid passes one, and clear checks
     * it so that an unselected company's store is not wiped.
     */
    private static String mEid = "";

    ///////////////////////////////////////////////////////////////////////////
    // 标准
    ///////////////////////////////////////////////////////////////////////////
    private static SharedPrefs getTeamPrefs(String eid) {
        // Builds a new store when none exists yet or the eid differs. For example, with B cached,
        // a call for A creates the file for A, and every later call without an argument keeps
        // using A.
        if (teamPrefs == null || !mEid.equals(eid)) {
            mEid = eid;
            teamPrefs = new SharedPrefs("yzj_team_" + mEid);
        }
        return teamPrefs;
    }

    public static SharedPrefs currentTeamPrefs() {
        // Passing the remembered eid never switches company; it only creates the store the first
        // time.
        return getTeamPrefs(mEid);
    }

    public static void switchEid(String eid){
        // Only retargets the shared store and copies no values. Reads after a switch see the new
        // company's file.
        getTeamPrefs(eid);
    }



    public static void clear() {
        // Skipped while no company is selected; otherwise only the current company's file is
        // emptied.
        if (!TextUtils.isEmpty(mEid)) {
            getTeamPrefs(mEid).getEditor().clear().commit();
        }
    }

    public static String getString(String key) {
        // Plain key lookups use whichever company is currently switched in, so the same key can
        // hold a different value per company.
        return getTeamPrefs(mEid).getStringValue(key);
    }

    public static void putString(String key, String value) {
        getTeamPrefs(mEid).putString(key, value);
    }

    public static int getInt(String key) {
        return getTeamPrefs(mEid).getIntValue(key);
    }

    public static Integer getInteger(String key, int defaultValue) {
        // Returns a boxed Integer; isFilePreview and similar checks unbox it when comparing with
        // 1.
        return getTeamPrefs(mEid).getIntValue(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getTeamPrefs(mEid).putInt(key, value);
    }

    /**
     * 获取boolean k-v
     */
    public static boolean getBool(String key) {
        // Missing keys read false.
        return getTeamPrefs(mEid).getBooleanValue(key, false);
    }

    /**
     * 获取boolean k-v
     *
     * @param defaultValue 默认值
     */
    public static Boolean getBooleanValue(String key, boolean defaultValue) {
        return getTeamPrefs(mEid).getBooleanValue(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getTeamPrefs(mEid).putBoolean(key, value);
    }

    /**
     * 获取long k-v
     */
    public static long getLong(String key) {
        return getTeamPrefs(mEid).getLong(key);
    }

    /**
     * 获取long k-v
     *
     * @param defaultValue 默认值
     */
    public static Long getLongValue(String key, long defaultValue) {
        return getTeamPrefs(mEid).getLongValue(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getTeamPrefs(mEid).putLong(key, value);
    }

    public static boolean isShowDepartmentGroupHelp() {
        // The user id prefix keeps one flag per user inside the company file. Two accounts in the
        // same company each see the help until they hide it, since the default is true.
        return getTeamPrefs(mEid).getBooleanValue(Me.get().id + "showDepartmentGroupHelp", true);
    }

    public static void setShowDepartmentGroupHelp(boolean isHave) {
        getTeamPrefs(mEid).putBoolean(Me.get().id + "showDepartmentGroupHelp", isHave);
    }

    //是否显示同事角色提示
    public static boolean isShowColleagueRole() {
        // Same per-user keying; defaults to true until hidden.
        return getTeamPrefs(mEid).getBooleanValue(Me.get().id + "ShowColleagueRole", true);
    }

    public static void setShowColleagueRole(boolean isShow) {
        getTeamPrefs(mEid).putBoolean(Me.get().id + "ShowColleagueRole", isShow);
    }

    public static String getEnterVerified() {
        // Server value saved by applyServerConfig; "0" when the server left it out.
        return getString("enterVerified");
    }

    /**
     * 是否开启了截屏分享，默认为0
     */
    public static boolean isTakeScreenshotEnable() {
        // Only the exact text "1" enables it. The "0" default, empty text and any other value all
        // read false.
        return "1".equals(getString("takeScreenshotEnable"));
    }

    public static boolean isAppcenterType3() {
        // Same exact "1" rule as the screenshot switch.
        return "1".equals(getString("appcenterType3"));
    }

    public static boolean isAppcenterType2() {
        return "1".equals(getString("appcenterType2"));
    }

    public static int getUpgradleType() {
        // Int saved from the server field of the same name; 0 when the field was missing.
        return getInt("upgradleType");
    }

    public static int getIsOpenRobot() {
        return getInt("isOpenRobot");
    }

    public static String getWithdrawDuration() {
        // Server text, stored as empty text when the field was absent.
        return getString("withdrawDuration");
    }

    /**
     * 是否显示创建企业
     */
    public static void setShowCreateNavorg(boolean show) {
        // Per-user key; the getter below reads it with a default of true.
        putBoolean(Me.get().id + "showCreateNavorg", show);
    }

    public static boolean isShowCreateNavorg() {
        return getBooleanValue(Me.get().id + "showCreateNavorg", true);
    }

    /**
     * 是否提示添加兼职
     */
    public static void setShowLeadUserToAddPartTimeJobTip(boolean show) {
        putBoolean(Me.get().id + "showLeadUserToAddPartTimeJobTip", show);
    }

    public static boolean isShowLeadUserToAddPartTimeJobTip() {
        return getBooleanValue(Me.get().id + "showLeadUserToAddPartTimeJobTip", true);
    }

    /**
     * 是否显示部门设置
     */
    public static void setShowDeptSetting(boolean show) {
        putBoolean(Me.get().id + "showDeptSetting", show);
    }

    public static boolean isShowDeptSetting() {
        return getBooleanValue(Me.get().id + "showDeptSetting", true);
    }

    /**
     * 是否显示添加部门/删除部门提示
     */
    public static void setShowAddOrDeleteDept(boolean show) {
        putBoolean(Me.get().id + "ShowAddOrDeleteDept", show);
    }

    public static boolean isShowAddOrDeleteDept() {
        return getBooleanValue(Me.get().id + "ShowAddOrDeleteDept", true);
    }

    /**
     * 是否显示内置部门提示
     */
    public static void setShowPreInstallDeptTip(boolean show) {
        putBoolean(Me.get().id + "showPreInstallDeptTip", show);
    }

    public static boolean isShowPreInstallDeptTip() {
        return getBooleanValue(Me.get().id + "showPreInstallDeptTip", true);
    }


    /**
     * 是否显示部门可拖拽提示
     */
    public static void setShowDeptCanDrogTip(boolean show) {
        putBoolean(Me.get().id + "setShowDeptCanDrogTip", show);
    }

    public static boolean isShowDeptCanDrogTip() {
        return getBooleanValue(Me.get().id + "setShowDeptCanDrogTip", true);
    }

    /**
     * 是否已经点击过组织列表
     */
    public static void setHaveOrganStructListClicked(boolean isHa) {
        putBoolean(Me.get().id + "setHaveOrganStructListClicked", isHa);
    }

    public static boolean isHaveOrganStructListClicked() {
        // Defaults to false, unlike the neighbouring per-user flags, so a user who never clicked
        // reads false.
        return getBooleanValue(Me.get().id + "setHaveOrganStructListClicked", false);
    }

    /**
     * 保密组织开关
     */
    public static boolean isSecretOrg() {
        String value = getString("secretOrg");
        // Same exact "1" rule; the server default stored by applyServerConfig is "0".
        return "1".equals(value) ? true : false;
    }

    /**
     * 是否显示我的文件指南
     */
    public static boolean isShowMyFileGuide() {
        return getBooleanValue(Me.get().id + "showMyFileGuide", true);
    }

    public static void setShowMyFileGuide(boolean show) {
        putBoolean(Me.get().id + "showMyFileGuide", show);
    }

    /**
     * 设置是否有应用管理权限
     */
    public static void setAppManager(boolean isAppManager) {
        // Company-wide key with no user prefix, so it applies to whoever is signed into this
        // company.
        getTeamPrefs(mEid).putBoolean("isAppManager", isAppManager);
    }

    /**
     * 是否有应用管理权限
     */
    public static boolean isAppManager() {
        return getTeamPrefs(mEid).getBooleanValue("isAppManager", false);
    }

    public static void setNewSplash(String value) {
        getTeamPrefs(mEid).putString("isShowNewSplash", value);
    }

    public static String getNewSplash() {
        // Holds the server's isNewSplash text, which applyServerConfig copies here; "0" when the
        // server left it out.
        return getTeamPrefs(mEid).getStringValue("isShowNewSplash");
    }

    public static boolean isVoiceTransfer() {
        // Voice transfer counts as on only while cloudLab is on; otherwise this returns false
        // whatever is stored.
        if (isCloudLab()) {
            // One-time migration, run while the voice store lacks the key. The old int in the team
            // file is converted (a read of 0 becomes true, any other value false), copied to the
            // voice store and removed from the team file, so later calls skip this branch.
            if (!AccountUnregisterDelegate.getVoiceSettings().containsKey("voice_transfer")) {
                boolean oldValue = getTeamPrefs(mEid).getIntValue("voice_transfer") == 0;
                AccountUnregisterDelegate.getVoiceSettings().putBoolean("voice_transfer", oldValue);
                getTeamPrefs(mEid).delete("voice_transfer");
            }
            // After migration the voice store decides, and a key that is still missing reads true.
            return AccountUnregisterDelegate.getVoiceSettings().getBoolean("voice_transfer", true);
        }
        return false;
    }

    public static void setVoiceTransfer(boolean value) {
        // Once this key is written, the migration branch in isVoiceTransfer, which runs only while
        // the key is missing, no longer applies.
        AccountUnregisterDelegate.getVoiceSettings().putBoolean("voice_transfer", value);
    }

    public static boolean isVoiceAssistantWakeUp() {
        // Needs both the stored flag and cloudLab. For example, a flag of true with cloudLab 0
        // gives false.
        return getTeamPrefs(mEid).getBooleanValue("voice_assistant_wake_up", false) && isCloudLab();
    }

    public static void setVoiceAssistantWakeUp(boolean value) {
        getTeamPrefs(mEid).putBoolean("voice_assistant_wake_up", value);
    }

    public static boolean isGroupSearch() {
        // Any non-zero int enables it, unlike the exact == 1 checks further down.
        return getTeamPrefs(mEid).getIntValue("isGroupSearch") != 0;
    }

    public static boolean isCloudLab() {
        // The default of 1 means cloud lab counts as on for a company whose value was never
        // stored. applyServerConfig also stores 1 when the field is missing.
        return getTeamPrefs(mEid).getIntValue("cloudLab", 1) == 1;
    }

    public static boolean isAddressCustomerEnabled() {
        return getTeamPrefs(mEid).getIntValue("addressCustomerEnabled") != 0;
    }

    public static long getAppadminChangeUpdateTime() {
        // -1 marks a time that was never recorded.
        return getTeamPrefs(mEid).getLongValue("appadmin_change_updatetime", -1L);
    }

    public static void setAppadminChangeUpdateTime(long time) {
        getTeamPrefs(mEid).putLong("appadmin_change_updatetime", time);
    }

    public static String getCommonAdsLastUpdateTimeFromEveryDay() {
        // Day text of the last daily ad refresh; empty when never set for this company.
        return getTeamPrefs(mEid).getStringWithDefault("CommonAdsLastUpdateTimeFromEveryDay_1", "");
    }

    public static void setCommonAdsLastUpdateTimeFromEveryDay(String day) {
        getTeamPrefs(mEid).putString("CommonAdsLastUpdateTimeFromEveryDay_1", day);
    }

    public static long getCommonAdsLastUpdateTimeFromEvery4Hours() {
        // Millisecond time of the last four-hourly ad refresh; 0 when never set.
        return getTeamPrefs(mEid).getLongValue("CommonAdsLastUpdateTimeFromEvery4Hours", 0);
    }

    public static void setCommonAdsLastUpdateTimeFromEvery4Hours(long milliseconds) {
        getTeamPrefs(mEid).putLong("CommonAdsLastUpdateTimeFromEvery4Hours", milliseconds);
    }

    public static void setCurrentCompanyLogo(String logo) {
        getTeamPrefs(mEid).putString("currentCompanyLogo", logo);
    }

    public static String getCurrentCompanyLogo() {
        // Falls back to the user-level logo when this company's value is null or empty. Otherwise
        // the stored value is read a second time and returned.
        if (StringUtils.isNullOrEmpty(getTeamPrefs(mEid).getStringValue("currentCompanyLogo"))) {
            return UserPrefs.getCurrentCompanyLogo();
        }
        return getTeamPrefs(mEid).getStringValue("currentCompanyLogo");
    }

    public static void setAppUpdateTime(long time) {
        getTeamPrefs(mEid).putLong("appUpdateTime", time);
    }

    public static long getAppUpdateTime() {
        return getTeamPrefs(mEid).getLong("appUpdateTime");
    }

    public static boolean isOpenColorEggsActivity() {
        return getTeamPrefs(mEid).getBooleanValue("isOpenColorEggsActivity", false);
    }

    public static void setOpenColorEggsActivity(boolean isOpen) {
        getTeamPrefs(mEid).putBoolean("isOpenColorEggsActivity", isOpen);
    }

    public static boolean isOpenWebViewRemoteDebug() {
        return getTeamPrefs(mEid).getBooleanValue("OpenWebViewRemoteDebug", false);
    }

    public static void setOpenWebViewRemoteDebug(boolean isOpen) {
        getTeamPrefs(mEid).putBoolean("OpenWebViewRemoteDebug", isOpen);
    }

    public static String getForceTopPubAcc() {
        return getString("forceTopPubAcc");
    }

    public static void updateForceTopGroup(String forcePubAccId) {
        // Empty incoming ids change nothing, so a server reply without the field keeps the current
        // top group.
        if (TextUtils.isEmpty(forcePubAccId))
            return;

        // Read before applyServerConfig overwrites forceTopPubAcc, so this is the previously
        // stored id.
        String oldForceTopPubAcc = getForceTopPubAcc();
        // 已保存的强制置顶公众号为空或与新值不同时，清除置顶群组
        if ((TextUtils.isEmpty(oldForceTopPubAcc))
                || !TextUtils.equals(oldForceTopPubAcc, forcePubAccId)) {
            // For example, stored "a" with new "b" resets the top group id to empty, while stored
            // "a" with new "a" keeps it.
            getTeamPrefs(mEid).putString("forceTopGroupId", "");
        }
    }

    public static int getTeamOpenType() {
        return getTeamPrefs(mEid).getIntValue("team_open_type", 0);
    }

    public static void setEditionType(String s) {
        getTeamPrefs(mEid).putString("edition_type", s);
    }

    public static String getEditionType() {
        return getTeamPrefs(mEid).getStringWithDefault("edition_type", "");
    }

    public static boolean isSpWorkBenchUnreadCount() {
        return getTeamPrefs(mEid).getBooleanValue("sp_work_bench_unread_count", false);
    }

    public static void setSpWorkBenchUnreadCount(boolean is) {
        getTeamPrefs(mEid).putBoolean("sp_work_bench_unread_count", is);
    }

    public static void setWorkBenchHeadCase(String s) {
        getTeamPrefs(mEid).putString("work_bench_head_case", s);
    }

    public static String getWorkBenchHeadCase() {
        // Defaults to "{}" so that a missing value still parses as an empty JSON object.
        return getTeamPrefs(mEid).getStringWithDefault("work_bench_head_case", "{}");
    }

    public static boolean isGetManagerOpenInnerCheckInNeedTakePhoto() {
        // Defaults to true when the manager has not set it.
        return getTeamPrefs(mEid).getBooleanValue("getManagerOpenInnerCheckInNeedTakePhoto", true);
    }

    public static void setGetManagerOpenInnerCheckInNeedTakePhoto(boolean isInnerCheckInNeedTakePhoto) {
        getTeamPrefs(mEid).putBoolean("getManagerOpenInnerCheckInNeedTakePhoto", isInnerCheckInNeedTakePhoto);
    }

    public static void setCheckinShowIntelligentSignTips(boolean isShow) {
        getTeamPrefs(mEid).putBoolean("checkin_showIntelligentSignTips", isShow);
    }

    public static boolean isShowDepartmentGroupHelpNew() {
        // Uses a separate _new key, so this flag is tracked apart from the older department group
        // help flag.
        return getTeamPrefs(mEid).getBooleanValue(Me.get().id + "showDepartmentGroupHelp_new", true);
    }

    public static void setShowDepartmentGroupHelpNew(boolean isHave) {
        getTeamPrefs(mEid).putBoolean(Me.get().id + "showDepartmentGroupHelp_new", isHave);
    }

    public static boolean isOpenNetWorkGroup() {
        return getTeamPrefs(mEid).getBooleanValue("OpenNetWorkGroup", false);
    }

    public static void setOpenNetWorkGroup(boolean isOpen) {
        getTeamPrefs(mEid).putBoolean("OpenNetWorkGroup", isOpen);
    }

    public static String getDeviceStorageValue() {
        // Delegates to user config rather than the team file, so switchEid does not change this
        // value.
        return UserConfig.getInstance().getDeviceStorageValue();
    }

    public static void setDeviceStorageValue(String deviceStorageValue) {
        UserConfig.getInstance().setDeviceStorageValue(deviceStorageValue);
    }

    /**
     * Copies each server field into the current company's file. A field the reply lacks is stored
     * as the listed default, overwriting any earlier value instead of keeping it. A null reply
     * leaves the file untouched. Values land in whichever company switchEid last selected, so that
     * call must come first.
     */
    public static void applyServerConfig(JSONObject jResult) throws Exception {
        if (jResult != null) {
            // The null default means a missing field is stored as null.
            putJsonString("V8_CRM_UserExtId", null, jResult);
            putJsonString("invitation", "1", jResult);
            putJsonString("isInviteApprove", "1", jResult);
            putJsonString("contactStyle", "A", jResult);
            putJsonString("enterVerified", "0", jResult);
            putJsonString("takeScreenshotEnable", "0", jResult);
            putJsonString("isShowAppCategory", "0", jResult);
            putJsonString("appcenterType3", "0", jResult);
            putJsonString("appcenterType2", "0", jResult);
            putJsonString("appTabName", "", jResult);
            putJsonString("tribeAppType", "0", jResult);
            putJsonInt("isShowColleagueTab", 0, jResult);
            putJsonInt("isShowAnonymousSpace", 0, jResult);
            putJsonString("withdrawDuration", "", jResult);
            putJsonInt("upgradleType", 0, jResult);
            putJsonInt("isOpenRobot", 0, jResult);
            putJsonInt("showCamcard", 0, jResult);
            putJsonString("secretOrg", "0", jResult);
            putJsonString("isNewSplash", "0", jResult);
            putJsonString("OrganizationalStructureSort", "0", jResult);
            // Also copies the splash flag to the isShowNewSplash key that getNewSplash reads.
            TeamSettings.setNewSplash(jResult.optString("isNewSplash", "0"));
            putJsonString("multiLanguageEnable", "0", jResult);
            putJsonString("showDeptGroup", "0", jResult);
            // optString without a default returns empty text when the field is absent, and
            // updateForceTopGroup ignores empty text.
            String forcePubAccId = jResult.optString("forceTopPubAcc");
            // Must run before the next line stores the new id, because it compares against the old
            // one.
            TeamSettings.updateForceTopGroup(forcePubAccId);
            putJsonString("forceTopPubAcc", "", jResult);
            putJsonInt("addressCustomerEnabled", 0, jResult);
            putJsonInt("isLocationReporting", 1, jResult);
            // The default of 1 keeps cloud lab on when the server leaves the field out, matching
            // isCloudLab's read default.
            putJsonInt("cloudLab", 1, jResult);
            putJsonInt("company_value_guidance", 0, jResult);
            putJsonInt("autoUploadLog", 0, jResult);
            putJsonInt("prePullMsg", 0, jResult);
            putJsonInt("useMars", 1, jResult);
            putJsonInt("newStatusSetting", 0, jResult);
            putJsonInt("takePhotoType", 1, jResult);
            putJsonInt("isGroupSearch", 0, jResult);
            putJsonInt("newContactSelectedStyle", 0, jResult);
            //移动号码屏蔽、隐藏
            putJsonString("allowHidePhoneUserCall", "0", jResult);
            putJsonInt("userInfoMedalNewPosition", 0, jResult);
            putJsonInt("filePreview", 0, jResult);
            putJsonInt("isOpenHrSyncOver", 0, jResult);
            //签到智能升级
            putJsonInt("attendancenew", 0, jResult);
            putJsonInt("enableDelSignRecord", 0, jResult);
            putJsonInt("isOpenElbs", 0, jResult);
            putJsonInt("isTranslationEnable", 0, jResult);
            putJsonInt("h5InputAccept", 1, jResult);
            putJsonInt("isNewWorkflow", 0, jResult);
            putJsonInt("msgListTypeNewest", 0, jResult);
            putJsonInt("XiaoYunAssistantGroup",0,jResult);
            putJsonString("overseasNodeDomain","",jResult);
            putJsonInt("queryApprovalByTitle", 0, jResult);
            putJsonInt("newFavourite", 0, jResult);
            // Stored as a boolean: only the int 1 turns it on, and any other value or a missing
            // field turns it off.
            TeamSettings.setOpenColorEggsActivity(jResult.optInt("isOpenColorEggsActivity", 0) == 1);
            // Nested object saved as its JSON text; "{}" when the field is missing or is not an
            // object.
            putJsonObject("domains", "{}", jResult);

            // Runs last, after all the fields above are stored.
            DelegateHelper.INSTANCE.parseGrayParams(jResult);
        }
    }

    private static void putJsonString(String key, String defaultValue, JSONObject jResult)
            throws Exception {
        // optString turns non-string values into text; for example, a JSON number 5 is stored as
        // "5".
        putString(key, jResult.optString(key, defaultValue));
    }

    private static void putJsonObject(String key, String defaultValue, JSONObject jResult)
            throws Exception {
        JSONObject jsonObject = jResult.optJSONObject(key);
        putString(key, jsonObject != null ? jsonObject.toString() : defaultValue);
    }

    private static void putJsonInt(String key, int defaultValue, JSONObject jResult)
            throws Exception {
        // optInt also parses numeric text, so "1" becomes 1. Values that cannot be converted give
        // the default.
        putInt(key, jResult.optInt(key, defaultValue));
    }

    public static boolean isAutoUploadLog() {
        // Only an exact 1 counts; 0 and every other int read false.
        return getInt("autoUploadLog") == 1;
    }

    public static boolean isPrePullMsg() {
        return getInt("prePullMsg") == 1;
    }

    public static boolean isNewStatusSetting() {
        return getInt("newStatusSetting") == 1;
    }

    /**
     * 签到智能升级开关
     */
    public static int getAttendanceNew() {
        // Raw int from the server's attendancenew field; 0 when the field was missing.
        return getInt("attendancenew");
    }

    public static int getEnableDelSignRecord() {
        return getInt("enableDelSignRecord");
    }

    /**
     * 是否开启审批新流程
     */
    public static int getIsNewWorkflow() {
        return getInt("isNewWorkflow");
    }

    /**
     * 是否开启ELBS签到
     */
    public static int getIsOpenElbs() {
        return getInt("isOpenElbs");
    }

    /**
     * 混合应用配置
     */
    public static String getHybridAppSp() {
        // Defaults to "{}" like the work bench value, so callers always get parseable JSON.
        return getTeamPrefs(mEid).getStringWithDefault("hybrid_app_sp", "{}");
    }

    public static void setHybridAppSp(String value) {
        getTeamPrefs(mEid).putString("hybrid_app_sp", value);
    }

    public static boolean isNewContactSelectedStyle() {
        return getInt("newContactSelectedStyle") == 1;
    }

    //记录从首页拉取ERP信息的时间
    public static void setFetchErpInfoFromHome(long time) {
        // Per-user time in milliseconds; the getter below treats it as expired after 29 days.
        getTeamPrefs(mEid).putLong(Me.get().id + "FetchErpInfoFromHome", time);
    }

    public static long getFetchErpInfoFromHome() {
        // 0 means never recorded and is returned as is.
        long cur_time = getTeamPrefs(mEid).getLongValue(Me.get().id + "FetchErpInfoFromHome", 0);
        if (cur_time == 0) {
            return 0;
        }
        // Times older than 29 days read as 0. For example, a time 30 days old returns 0, while one
        // 28 days old is returned unchanged. The long suffix keeps 29 days in ms (2,505,600,000)
        // from overflowing int.
        if(System.currentTimeMillis() - cur_time > 29 * 24 * 60 * 60 * 1000L){
            return 0;
        }
        return cur_time;
    }

    //记录ERP拉取时间戳
    public static void setErpFetchTimeStamp(long time) {
        getTeamPrefs(mEid).putLong(Me.get().id + "ErpFetchTimeStamp", time);
    }

    public static long getErpFetchTimeStamp() {
        // Returned as stored, with no expiry unlike getFetchErpInfoFromHome; 0 when never set.
        long cur_time = getTeamPrefs(mEid).getLongValue(Me.get().id + "ErpFetchTimeStamp", 0);
        return cur_time;
    }

    /**
     * 协议检查日期
     */
    public static void setAgreementCheckDate(String date) {
        getTeamPrefs(mEid).putString(Me.get().id + "setAgreementCheckDate", date);
    }

    public static boolean isAgreementCheckDate(String date) {
        // Compares the texts with TextUtils.equals, so an exact match is required, and two nulls
        // also count as equal.
        return TextUtils.equals(date, getTeamPrefs(mEid).getStringValue(Me.get().id + "setAgreementCheckDate"));
    }

    /**
     * 菜单资源文件保存md5
     */
    public static void setMenuFileMd5V3(String menuFileMd5V3) {
        getTeamPrefs(mEid).putString(Me.get().id + "MenuFileMd5V3", menuFileMd5V3);
    }

    //移动号码屏蔽、隐藏
    public static boolean isAllowHidePhoneUserCall() {
        String value = getString("allowHidePhoneUserCall");
        // Empty or missing text reads false; otherwise only "1" counts.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return "1".equals(value) ? true : false;
    }

    public static boolean isUserInfoMedalNewPosition() {
        return 1 == getInt("userInfoMedalNewPosition");
    }

    public static boolean isFilePreview() {
        // Boxed read with a default of 0; only 1 enables it.
        return getInteger("filePreview", 0) == 1;
    }

    //当前公司是否没有签到组
    public static boolean isCurrentCompanyHasNoSignGroup() {
        // The setter stores this without a user prefix, so it is kept per company; false when
        // unset.
        return getBool("isCurrentCompanyHasNoSignGroup");
    }

    public static void setCurrentCompanyHasNoSignGroup(boolean flag) {
        putBoolean("isCurrentCompanyHasNoSignGroup", flag);
    }

    /**
     * 是否开启hrcloud同步数据
     */
    public static boolean isOpenHrSyncOver() {
        return getInteger("isOpenHrSyncOver", 0) == 1;
    }

    public static boolean isCreateDefaultReminders() {
        // Tests only whether the key exists, not the saved value. Even after
        // setCreateDefaultReminders(false) this returns true.
        return getTeamPrefs(mEid).contains(Me.get().id + "CreateDefaultReminders");
    }

    public static void setCreateDefaultReminders(boolean isCreate) {
        getTeamPrefs(mEid).putBoolean(Me.get().id + "CreateDefaultReminders", isCreate);
    }

    public static long getLastSignInSuccessTime() {
        // Per-user last sign-in time; 0 when never stored.
        return getTeamPrefs(mEid).getLongValue(Me.get().id + "LastSignInSuccessTime", 0);
    }

    public static void setLastSignInSuccessTime(long time) {
        getTeamPrefs(mEid).putLong(Me.get().id + "LastSignInSuccessTime", time);
    }

    public static long getUserSignInInterval() {
        return getTeamPrefs(mEid).getLongValue(Me.get().id + "UserSignInInterval", 0);
    }

    public static void setUserSignInInterval(long time) {
        getTeamPrefs(mEid).putLong(Me.get().id + "UserSignInInterval", time);
    }

    public static String getLastSignConfigVersion() {
        return getTeamPrefs(mEid).getStringWithDefault(Me.get().id + "LastSignConfigVersion", "");
    }

    public static void setLastSignConfigVersion(String time) {
        getTeamPrefs(mEid).putString(Me.get().id + "LastSignConfigVersion", time);
    }

    public static long getSyncSignGroupNumTime() {
        return getTeamPrefs(mEid).getLong(Me.get().id + "SyncSignGroupNumTime");
    }

    public static void setSyncSignGroupNumTime(long time) {
        getTeamPrefs(mEid).putLong(Me.get().id + "SyncSignGroupNumTime", time);
    }

    public static int getSignOutSearchRadius() {
        int radius = getTeamPrefs(mEid).getIntValue(Me.get().id + "signOutSearchRadius");
        // A zero, negative or unset radius falls back to 500. For example, a stored 0 returns 500,
        // and a stored 300 returns 300.
        if (radius <= 0) {
            radius = 500;
        }
        return radius;
    }

    public static void setSignOutSearchRadius(int radius) {
        getTeamPrefs(mEid).putInt(Me.get().id + "signOutSearchRadius", radius);
    }

    //是否开启翻译功能
    public static boolean isTranslationEnable() {
        return getInteger("isTranslationEnable", 0) == 1;
    }

    //同事缓存的etag
    public static String getFellowCacheEtag() {
        return getString("fellowCacheEtag");
    }

    public static void setFellowCacheEtag(String etag) {
        // Stored per company, so each company keeps its own tag.
        putString("fellowCacheEtag", etag);
    }

    public static void setWatermarkCheckTime(long time) {
        getTeamPrefs(mEid).putLong("setWatermarkCheckTime", time);
    }

    //水印 检查时间是否到期
    public static boolean isWatermarkCheckTimeExpired() {
        long checkTime = getTeamPrefs(mEid).getLong("setWatermarkCheckTime");
        // Expired once 4 hours (14,400,000 ms, small enough for int arithmetic) have passed since
        // the saved time. For example, a time saved at 10:00 counts as expired when checked at
        // 14:00, but not at 13:59.
        return (System.currentTimeMillis() - checkTime) >= 4 * 60 * 60 * 1000 ? true : false;
    }

    //水印设置
    //自定义水印
    public static void setCustomWatermark(Boolean boo){
        getTeamPrefs(mEid).putBoolean("isCustomWatermark",boo);
    }
    public static Boolean isCustomWatermark(){
        // Off until it is set.
        return getTeamPrefs(mEid).getBooleanValue("isCustomWatermark",false);
    }
    //第一行
    public static void setFirstWatermark(String tips){
        getTeamPrefs(mEid).putString("firstWatermark",tips);
    }
    public static String getFirstWatermark(){
        // Empty text when no first line has been set.
        return getTeamPrefs(mEid).getStringWithDefault("firstWatermark","");
    }
    //第二行
    public static void setSecondWatermark(String tips){
        getTeamPrefs(mEid).putString("secondWatermark",tips);
    }
    public static String getSecondWatermark(){
        return getTeamPrefs(mEid).getStringWithDefault("secondWatermark","");
    }

    //小云助手群
    public static boolean isXiaoYunAssistantGroup(){
        return getInteger("XiaoYunAssistantGroup",0)==1;
    }

    public static boolean isSessionValid(){
        // True while the delegate does not report the token as invalid; the delegate is asked with
        // a null argument.
        return !AccountUnregisterDelegate.isTokenInvalid(null);
    }
    public static boolean isSpecialAttention() {
        // On when either the feature config flag or the special-user check is true.
        return FeatureConfigsManager.getInstance().getBoolean("specialAttention", false) || AccountUnregisterDelegate.isSpecialUser();
    }

    /**
     * 海外节点域名，仅接受https，去掉末尾的/
     */
    public static String getOverseasNodeDomain(){
        String domain = getString("overseasNodeDomain");
        // Empty or non-https values give empty text. An https value ending in a slash loses only
        // that one slash, so a value ending in "//" keeps one.
        if (TextUtils.isEmpty(domain) ||!domain.startsWith("https://")){
            return "";
        }else {
            if (domain.endsWith("/")){
                return domain.substring(0,domain.length()-1);
            }else {
                // The value is already https with no trailing slash, so it is read again and
                // returned unchanged.
                return getString("overseasNodeDomain");
            }
        }
    }

    //是否根据名称请求审批中心信息
    public static boolean isQueryApprovalByTitle() {
        return getInteger("queryApprovalByTitle", 0) == 1;
    }

    //是否使用新版收藏
    public static boolean isNewFavourite() {
        return getInteger("newFavourite", 0) == 1;
    }

    public static boolean isEnabledByDefault() {
        // Constant true; no stored value is consulted.
        return true;
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }
}
