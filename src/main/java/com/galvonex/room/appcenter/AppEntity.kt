/*
 * Maps one app entry to a Room table row and builds it from a server JSON object. The companion's
 * parse starts from an all-default AppEntity and copies each JSON key, falling back to alternate
 * keys for several fields and to fixed defaults for missing ones. Nested JSON arrays become string
 * lists, and the nested hybridInfo object becomes a HybridInfo through Gson. compareTo orders
 * entries by the global sequence gseq alone.
 */
package com.galvonex.room.appcenter

import android.text.TextUtils
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.GsonBuilder
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Every constructor parameter has a default, so AppEntity() yields the empty entity that parse
 * fills in; the data class equality compares all fields, unlike compareTo.
 */
@Entity(tableName = "app")
data class AppEntity(
    @PrimaryKey var appId: String = "",
    var appName: String? = null,             // app名称
    var appLogo: String? = null,              // app图片链接
    var appType: Int? = null,  // 应用类型 0 是免费应用,1是付费应用,2是子域名
    var pid: String? = null,
    var tags: ArrayList<String> = arrayListOf(),
    var categoryName: String? = null,
    var categoryId: Long? = null,
    var gseq: Int = 0,     // 全局排序号(全部应用中排序)
    var seq: Int = 0,      // 分类内排序号(标签内排序)
    var cseq: Int = 0,     // 云之家中的排序号
    var hidden: Boolean = false,
    var openStatus: Int = -1, //应用打开状态：0 应用不允许打开 1允许打开
    var canOpen: Int = -1,    //0 无法打开并提示原因，1才可以打开(目前只有云报表用到，取值openStatus)
    var FIsFree: Int = 0,        // 是否是免费应用：0付费应用，        1免费应用
    var fIsBout: Boolean = false,  // 是否市场应用：0非市场应用，        1市场应用
    var orderState: Int = 0,      // 付费状态    0未购买，        1已购买
    var orderUrl: String? = null,    // 购买流程url
    var domainName: String? = null,   // 子域名
    var authType: Int = -1,     // 是否是自己授权   0自己授权，        1第三方授权
    var accessControl: Boolean = false, //是否是商店申请了原生权限
    var accessControlIndexUrl: String? = null, // 申请到原生权限，用这个加载
    var appAddress: String? = null, // app地址
    var isEnableHybrid: Boolean = false,// 是否启用hybrid框架
    var hybridInfo: HybridInfo? = null,
    var supportType: Int = -1, //0 有网页H5应用，有轻应用，都有的话，1,2,3 ，各个标记分别支持哪种应用或者没有分类(待定)
    var miniApp: Boolean = false,
    var miniAppSupportType: Int = -1,
    var appAuth: String? = null,
    var FIsSelf: Int? = null,    // 是否免登陆 1是免登陆的
    var appEnName: String? = null,
    var FProfile: String? = null, // 应用详情
    var note: String? = null,
    var appDesc: String? = null,  // 应用描述
    var infoUrls: ArrayList<String> = arrayListOf(),  // 应用截图
    var procColor: String? = null,
    var todoType: Int? = null, // 工作台接口待办数据，1是有待办数据的应用 其他
    var appKey: String = "",
    var reqStatus: Int = REQ_STATUS_NORMAL //权限申请状态，详见REQ_STATUS_，正常，提交中，已提交，出错
    , var isAppCenterShow: Boolean = false//是否新应用中心，默认为旧应用
) : Serializable, Comparable<AppEntity> {

    // reqStatus starts at REQ_STATUS_NORMAL; parse never sets reqStatus or isAppCenterShow, so
    // parsed entities keep those defaults.
    companion object {
        // 无需审核和已通过
        const val AUTHED_YZJ = 0
        // 待审核和未激活
        const val AUTHED_OFFICIAL = 1
        const val REQ_STATUS_NORMAL = 0 //正常，申请后将变为已提交
        const val REQ_STATUS_SENDING = 1 //提交中
        const val REQ_STATUS_SENT = 2 //已提交
        const val REQ_STATUS_FAILED = 3 //出错

        @JvmStatic
        @Throws(JSONException::class)
        fun parse(obj: JSONObject): AppEntity {
            val entity = AppEntity()
            entity.appType = obj.optInt("appType")
            entity.appName = obj.optString("appName")
            entity.appId = obj.optString("appId")
            entity.appLogo = obj.optString("appLogo")
            entity.appAddress = obj.optString("appAddress")
            // downloadURL is read only when appAddress is absent or empty.
            if (TextUtils.isEmpty(entity.appAddress)) {
                entity.appAddress = obj.optString("downloadURL")
            }
            entity.pid = obj.optString("pid")
            // A usable pid replaces appId; the literal text "null" is also rejected. For example,
            // appId "a1" with pid "p9" gives appId "p9".
            if (!TextUtils.isEmpty(entity.pid) && "null" != entity.pid) {
                entity.appId = entity.pid!!
            }
            val tags: ArrayList<String>
            // When tags is missing or not an array, the default empty list stays. Each element is
            // stored through toString, so a number 5 becomes "5".
            if (obj.optJSONArray("tags") == null) {
            } else {
                val json = obj.optJSONArray("tags")
                tags = ArrayList<String>(json.length())
                for (i in 0 until json.length()) {
                    tags.add(json.get(i).toString())
                }
                entity.tags = tags
            }
            entity.seq = obj.optInt("seq")
            entity.gseq = obj.optInt("gseq")
            entity.categoryName = obj.optString("categoryName")
            if (TextUtils.isEmpty(entity.categoryName)) {
                entity.categoryName = obj.optString("tagName")
            }
            entity.categoryId = obj.optLong("categoryId")
            // A categoryId of 0 counts as missing, so tagId is used. For example, categoryId 0 and
            // tagId 42 give 42.
            if (entity.categoryId == 0L) {
                entity.categoryId = obj.optLong("tagId")
            }
            entity.cseq = obj.optInt("cseq")
            entity.hidden = obj.optBoolean("hidden", false)
            // A fallback of -1 matches the field defaults, so absent keys keep the "unset" value.
            entity.openStatus = obj.optInt("openStatus", -1)
            entity.canOpen = obj.optInt("canOpen", -1)

            entity.FIsFree = obj.optInt("fisFree")
            // Only the integer 1 maps to true; 0, 2 or a missing key give false.
            entity.fIsBout = 1 == obj.optInt("fIsBout")
            entity.orderState = obj.optInt("orderState")
            entity.orderUrl = obj.optString("orderUrl")
            entity.domainName = obj.optString("domainName")
            entity.authType = obj.optInt("authType", -1)

            // accessControl arrives as a number and becomes true only for 1.
            entity.accessControl = obj.optInt("accessControl", 0) == 1
            entity.accessControlIndexUrl = obj.optString("accessControlIndexUrl", "")

            entity.supportType = obj.optInt("supportType", -1)

            // The isEnableHybrid key wins whenever it is present, even with false; enableHybrid is
            // read only when isEnableHybrid is absent.
            if (obj.has("isEnableHybrid")) {
                entity.isEnableHybrid = obj.optBoolean("isEnableHybrid")
            } else {
                entity.isEnableHybrid = obj.optBoolean("enableHybrid", false)
            }
            // hybridInfo is never null after parse: a missing or non-object value gives a default
            // HybridInfo.
            if (obj.optJSONObject("hybridInfo") == null) {
                entity.hybridInfo = HybridInfo()
            } else {
                // Gson fills HybridInfo from the nested object's keys by field name.
                val gson = GsonBuilder().create()
                entity.hybridInfo = gson.fromJson<HybridInfo>(
                    obj.optJSONObject("hybridInfo").toString(),
                    HybridInfo::class.java
                )
            }

            entity.miniApp = obj.optBoolean("miniApp")
            entity.miniAppSupportType = obj.optInt("miniAppSupportType", -1)

            entity.appAuth = obj.optString("appAuth")// 随机码
            // FIsSelf becomes 0 when absent, not the field's default null.
            entity.FIsSelf = obj.optInt("fIsSelf", 0)
            entity.appEnName = obj.optString("appEnName")

            entity.FProfile = obj.optString("FProfile")
            if (TextUtils.isEmpty(entity.FProfile)) {
                entity.FProfile = obj.optString("profile")
            }
            entity.note = obj.optString("note")

            entity.appDesc = obj.optString("appDesc")
            entity.procColor = obj.optString("procColor") // RGB颜色

            // The JSON key is infoUrl, singular. Any exception while copying leaves infoUrls as
            // the default empty list.
            if (obj.optJSONArray("infoUrl") == null) {
            } else {
                try {
                    val json = obj.optJSONArray("infoUrl") // 应用图片
                    val infoUrls = ArrayList<String>(json.length())
                    for (i in 0 until json.length()) {
                        infoUrls.add(json.get(i).toString())
                    }
                    entity.infoUrls = infoUrls
                } catch (e: Exception) {
                }
            }
            entity.todoType = obj.optInt("todoType", 0)
            entity.appKey = obj.optString("appKey")
            return entity
        }
    }

    override fun compareTo(other: AppEntity): Int {
        // Only gseq is compared. For example, gseq 3 against 7 gives a negative result, and two
        // different apps with equal gseq compare as 0.
        return gseq.compareTo(other.gseq)
    }
}
