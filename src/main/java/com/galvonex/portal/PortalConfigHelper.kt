/*
 * Keeps workbench settings in three stores: the EID cache, the person cache and the current team's
 * prefs, with some team keys also prefixed by the current user's id. The default portal id, the
 * last active portal id and the forward-portal key live in the person cache, and defaultPortal
 * resolves the first two together, with "history" redirecting to the last portal. App-setting
 * fields sit in the EID cache and feed createAppSettingApp, while common apps are kept as JSON in
 * team prefs and fall back to built-in entries. A key stored by checkAndSaveReloadPortalKey must
 * exist before savePortal or removeForwardPortal can act on the hybrid storage entry under it.
 */
package com.galvonex.portal

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melvenix.android.dao.HybridStorageDataHelper
import com.melvenix.android.data.prefs.TeamSettings
import com.melvenix.android.data.prefs.UserCacheManager
import com.melvenix.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.Me
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonUtils
import com.mlfjnp.yzj.R
import com.galvonex.context.AppContextProvider
import com.galvonex.domain.CommonAppBean
import com.galvonex.domain.HeadCaseBean
import com.galvonex.log.Logger
import com.galvonex.portal.js.PortalBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 工作台缓存类
 *
 */
object PortalConfigHelper {
    private val TAG = PortalConfigHelper::class.java.simpleName

    /**
     * 内容是否等高
     */
    val isWorkbenchContentSameHeight: Boolean
        get() {
            val sp = UserCacheManager.getEidCache()
            // The flag is stored as an int, and only the value 1 counts as true; any other stored
            // value reads as false.
            val contentHeight = sp.getInt("workbenchContentSameHeight")
            return contentHeight == 1
        }

    /**
     * 设置是否单行显示
     */
    fun setSingleLine(isSingle: Boolean) {
        // The key is prefixed with the current user's id, so each user in the same team keeps a
        // separate flag. isSingleLine reads the same key with a default of true.
        TeamSettings.currentTeamPrefs()
            .putBoolean(
                Me.get().id + "key_team_user_app_single_line",
                isSingle
            )
    }

    /**
     * 是否单行显示
     *
     *
     * 默认单行显示
     */
    val isSingleLine: Boolean
        get() = TeamSettings.currentTeamPrefs()
            .getBoolean(
                Me.get().id + "key_team_user_app_single_line",
                true
            )

    /**
     * 设置默认工作台ID
     */
    fun setDefaultPortalId(portalId: String?) {
        // Storing "history" here makes defaultPortalId follow the last saved portal instead of a
        // fixed id.
        UserCacheManager.getPersonCache()
            .putString("portal_default_portal_id", portalId)
    }

    /**
     * 保存最后一个激活的工作台
     */
    fun saveLastPortal(portal: PortalBean?) {
        // A null portal, or one flagged to be ignored, leaves the previously saved last portal id
        // untouched.
        if (portal != null && !portal.isIgnoreRememberPortal) {
            UserCacheManager.getPersonCache()
                .putString("portal_last_portal_id", portal.id)
        }
    }

    /**
     * 获取默认的工作台信息
     */
    val defaultPortal: PortalBean?
        get() {
            // Wraps the resolved id in a normal bean, and gives null only when neither a default
            // id nor a last portal id is stored.
            val portalId = defaultPortalId
            return if (portalId != null) {
                PortalBean.createNormalBean(portalId)
            } else null
        }

    /**
     * 获取默认的工作台id
     */
    private val defaultPortalId: String?
        get() {
            // Resolution works like this: a stored default id wins, "history" redirects to the
            // last portal id, and a missing result falls back to the last portal id. For example,
            // default "history" with last "p7" gives "p7", and default "p3" gives "p3".
            var defaultPortalId =
                UserCacheManager.getPersonCache().getString("portal_default_portal_id")
            defaultPortalId = if (defaultPortalId == null) {
                defaultPortalId
            } else if ("history" == defaultPortalId) {
                UserCacheManager.getPersonCache()
                    .getString("portal_last_portal_id")
            } else {
                defaultPortalId
            }
            return defaultPortalId
                ?: UserCacheManager.getPersonCache()
                    .getString("portal_last_portal_id")
        }

    /**
     * 保存头部形象数据
     *
     * @param curPortal 当前工作台对象
     * @param caseBean  头部形象对象
     */
    fun saveHeadCase(curPortal: PortalBean?, caseBean: HeadCaseBean) {
        //如果当前工作台是一个个人工作台, 不存储其头部数据
        if (curPortal != null && curPortal.isPersonalPortal) {
            // Personal portals never overwrite the stored head case.
            return
        }
        //只有当 当前选中的工作台标签 和 默认的工作台标签一样时 才需要存储 否则不作处理
        val defaultId = UserCacheManager.getPersonCache()
            .getString("portal_default_portal_id")
        // The save is skipped only when a fixed default id exists and differs from the current
        // portal. A null current portal, a null default id or "history" all let the save through.
        if (curPortal != null && defaultId != null && defaultId != "history" && defaultId != curPortal.id) {
            return
        }
        // The bean is serialized with the shared Gson and handed to TeamSettings, so it is stored
        // per team rather than per person.
        val json = JsonUtils.getGson().toJson(caseBean)
        TeamSettings.setWorkBenchHeadCase(json)
    }

    /**
     * 保存是否显示应用设置的数据
     */
    fun saveAppSetting(isShow: Boolean, appId: String?, params: String?): Boolean {
        //未变化不存
        val isOriShowAppSetting =
            UserCacheManager.getEidCache().getBoolean("show_app_setting")
        val oriAppSettingAppId =
            UserCacheManager.getEidCache().getString("app_setting_app_id")
        val oriAppSettingParams =
            UserCacheManager.getEidCache()
                .getString("app_setting_url_param")
        // TextUtils.equals treats two nulls as equal, so an unset value compared with a null
        // argument counts as unchanged. The false result tells the caller that nothing was
        // written.
        if (isOriShowAppSetting == isShow
            && TextUtils.equals(oriAppSettingAppId, appId)
            && TextUtils.equals(oriAppSettingParams, params)
        ) {
            return false
        }
        // All three fields are rewritten together even if only one of them differs, and the true
        // result signals the change.
        UserCacheManager.getEidCache().putBoolean("show_app_setting", isShow)
        UserCacheManager.getEidCache().putString("app_setting_app_id", appId)
        UserCacheManager.getEidCache()
            .putString("app_setting_url_param", params)
        return true
    }

    /**
     * 获取是否显示应用设置的数据
     */
    val isShowAppSetting: Boolean
        get() = UserCacheManager.getEidCache().getBoolean(
            "show_app_setting",
            TeamSettings.currentTeamPrefs().getBoolean("show_app_setting", true)
        )

    /**
     * A null or empty stored id falls back to "10661", the same id that createBuiltinApp
     * recognizes for the setting entry.
     */
    private val appSettingAppId: String?
        get() {
            val appId =
                UserCacheManager.getEidCache().getString("app_setting_app_id")
            return if (TextUtils.isEmpty(appId)) {
                "10661"
            } else appId
        }

    private val appSettingUrlParam: String?
        get() = UserCacheManager.getEidCache()
            .getString("app_setting_url_param")

    /**
     * 保存常用应用
     */
    fun saveCommonApps(commonApps: MutableList<CommonAppBean>) {
        val json = JsonUtils.getGson().toJson(commonApps)
        // Saving replaces the whole list stored under this team key. getCommonApps reads the same
        // key back.
        TeamSettings.currentTeamPrefs().putString("work_bench_common_app_2", json)
    }

    /**
     * 获取常用应用
     */
    fun getCommonApps(): MutableList<CommonAppBean>? {
        // The default "[]" parses to an empty list, which the check below replaces with the
        // built-in apps.
        val json = TeamSettings.currentTeamPrefs()
            .getString("work_bench_common_app_2", "[]")
        var commonApps: MutableList<CommonAppBean>? = null
        try {
            commonApps = JsonUtils.getGson()
                .fromJson<MutableList<CommonAppBean>>(
                    json,
                    object : TypeToken<MutableList<CommonAppBean>>() {}.type
                )
        } catch (e: JsonSyntaxException) {
            // On malformed JSON the exception is only printed, and commonApps stays null, so the
            // built-in list is used instead.
            e.printStackTrace()
        }
        // A stored empty list is treated the same as missing data, so the user can never end up
        // with zero common apps from this method.
        if (commonApps == null || commonApps.isEmpty()) {
            commonApps = ArrayList()
            commonApps.add(createBuiltinApp("101091433")!!) //语音会议
            commonApps.add(createBuiltinApp("900001")!!) //签到
            commonApps.add(createBuiltinApp("101091429")!!) //工作汇报
        }
        return commonApps
    }

    /**
     * Builds the same entry as the "10661" branch of createBuiltinApp, but takes its id from the
     * EID cache. It uses a local drawable through logo rather than a remote logoUrl.
     */
    fun createAppSettingApp(): CommonAppBean {
        val bean = CommonAppBean()
        bean.appId = appSettingAppId
        bean.appName = ResourceUtils.getString(R.string.app_list_setting)
        bean.appUrl = "https://www.workhub.example"
        bean.logo = R.drawable.common_app_setting
        bean.appType = 4
        bean.pid = ""
        bean.urlParam = appSettingUrlParam
        return bean
    }

    /**
     * 创建本地应用
     *
     * @param appId
     * @return 未知的appId返回null
     */
    private fun createBuiltinApp(appId: String?): CommonAppBean? {
        // Only the five ids listed below produce a bean, and any other id returns null.
        // getCommonApps asks for three of them.
        val appBean = CommonAppBean()
        if (appId == "900001") { // 签到
            appBean.appId = appId
            appBean.appName = "签到"
            appBean.appUrl =
                "cloudhub://localFunction?name=signin&type=home&detailURL=https%3A%2F%2Fdo.workhub.example%2Fattendance-mobile%2Fstatic%2Fguidance%2Findex.html"
            appBean.logoUrl =
                "https://www.workhub.example/mcloud/download.action?filename=900001.png&type=1&t=1524560836000_4638"
            appBean.appType = 1
            appBean.pid = ""
            return appBean
        } else if (appId == "101091429") { // 工作汇报
            appBean.appId = appId
            appBean.appName = "工作汇报"
            appBean.appUrl = "https://www.workhub.example/workreport-web/home/index.html"
            appBean.logoUrl =
                "https://www.workhub.example/mcloud/download.action?filename=101091429.png&type=1&t=1524560759000_4027"
            appBean.appType = 4
            appBean.pid = ""
            return appBean
        } else if (appId == "101091433") { //语音会议
            appBean.appId = appId
            appBean.appName = "语音会议"
            appBean.appUrl =
                "http://do.teamfeed.example/clout/views/voiceconference/conference-guide.jsp"
            appBean.logoUrl =
                "https://www.workhub.example/mcloud/download.action?filename=101091433.png&type=1&t=1524560926000_4760"
            appBean.appType = 4
            appBean.pid = ""
            return appBean
        } else if (appId == "10661") { //设置
            appBean.appId = appId
            appBean.appName = ResourceUtils.getString(R.string.app_list_setting)
            appBean.appUrl = "https://www.workhub.example"
            appBean.logo = R.drawable.common_app_setting
            appBean.appType = 4
            appBean.pid = ""
            appBean.urlParam = appSettingUrlParam
            return appBean
        } else if (appId == "101091498") { //企业云盘
            appBean.appId = appId
            appBean.appName = "企业云盘"
            appBean.appUrl = "https://pan.clouddisk.example/yun/recent/index"
            appBean.logoUrl =
                "https://www.workhub.example/mcloud/download.action?filename=101091498.png&type=1&t=1524560819000_1990"
            appBean.appType = 4
            appBean.pid = ""
            return appBean
        }
        return null
    }

    /*------------------------------ 转发二次配置 ----------------------------------*/

    fun removeForwardPortal(context: Context) {
        Logger.d(TAG, "removeForwardPortal : ")
        // Uses the key stored by checkAndSaveReloadPortalKey. When no key is stored nothing is
        // removed, and the key itself stays in the person cache either way.
        val key = UserCacheManager.getPersonCache()
            .getString("key_person_reload_portal_key")
        if (key != null) {
            Logger.d(TAG, "removeForwardPortal : $key")
            // Works in the same "101091520" namespace that savePortal writes to, so it removes
            // what that method saved.
            HybridStorageDataHelper(context)
                .remove("101091520", key)
        }
    }

    fun checkAndSaveReloadPortalKey(key: String?) {
        Logger.d(TAG, "checkAndSaveReloadPortalKey : ")
        // Null or blank keys are only logged, so a previously stored key is kept.
        if (key.isNullOrBlank()) {
            Logger.d(TAG, "checkAndSaveReloadPortalKey : key is empty")
        } else {
            Logger.d(TAG, "checkAndSaveReloadPortalKey : $key")
            UserCacheManager.getPersonCache()
                .putString("key_person_reload_portal_key", key)
        }
    }

    /**
     * 异步保存转发拼接portal
     */
    fun asyncSaveForwardPortal(base: PortalBean, callback: (PortalBean) -> Unit) {
        // Starts on the main dispatcher, and savePortal switches to IO internally. The callback
        // therefore runs on the main thread after the save finishes, and receives the same base
        // whether or not anything was saved.
        GlobalScope.launch(Dispatchers.Main) {
            savePortal(base)
            callback.invoke(base)
        }
    }

    @Suppress("BlockingMethodInCoroutine")
    private suspend fun savePortal(base: PortalBean): Boolean? = withContext(Dispatchers.IO) {
        Logger.d(TAG, "savePortal: ${Thread.currentThread().name}")
        UserCacheManager.getPersonCache()
            .getString("key_person_reload_portal_key")
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val helper = HybridStorageDataHelper(AppContextProvider.getAppContext())
                // The portal is serialized with getGsonForSave rather than the getGson used
                // elsewhere in this object, under the stored key in the "101091520" namespace.
                helper.save(
                    "101091520",
                    it, JsonUtils.getGsonForSave().toJson(base)
                )
            }
    }
}
