/*
 * Decides how an app-center entry is opened and carries out that choice, plus helpers for list
 * rows and an admin request. openApp tries, in order, the mini-app flag, a cloudhub: or xuntong:
 * address, then appType. Each case goes to the AppCenterHelper action handler, a route, a web page
 * or a confirmation dialog, and the first match returns. handleSpecialApp and showConfirmDialog
 * are reached only from openApp, and the dialog callback leads to openItemAddress. bindTags reuses
 * a holder's tag children across binds, and sendAdminMessage queues a request whose result appears
 * as a toast.
 */
package com.galvonex.newappcenter.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.melvenix.android.data.prefs.TeamSettings
import com.melvenix.android.util.AnalyticsUtils
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.StringUtils
import com.melvenix.android.util.ToastUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.appcenter.AppCenterResources
import com.galvonex.appcenter.adapter.viewholder.AppCenterNormalViewHolder
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.SendAdminMessageRequest
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.router.RouteLauncher
import com.galvonex.service.appcenter.AppCenterHelper
import com.galvonex.service.appcenter.AppWebLauncher
import com.galvonex.utils.dialog.DialogHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * 应用打开逻辑。
 */
object AppItemLauncher {

    /**
     * A mini app wins over any address, and a cloudhub: or xuntong: address wins over appType, so
     * such an entry never reaches the type checks. Other addresses with a scheme, such as https,
     * fall through to appType. A null or unmatched appType ends in the generic toast; for example,
     * appType 1 with an appId that handleSpecialApp does not know also lands there, since 1 is
     * none of 2 to 5.
     */
    @JvmStatic
    fun openApp(activity: Activity, item: AppEntity, miniString: String? = null, miniName: String? = null, requestCode: Int = -1) {
        if (item.miniApp) {
            // 小程序单独处理，直接打开小程序
            AppCenterHelper.getAppActionHandler()
                .openAppPage(activity, item.appId, item.appName)
            return
        }
        // cloudhub: / xuntong: 协议地址
        if (item.appAddress != null && isLinkAddress(item.appAddress)) {
            if (item.appAddress!!.startsWith("cloudhub:")
                || item.appAddress!!.startsWith("xuntong:")
            ) {
                val uri = Uri.parse(item.appAddress)
                val scheme = uri.scheme
                // The nativeapp host is checked before the scheme, so an address with either
                // prefix and that host goes to openUriInApp.
                if (TextUtils.equals("nativeapp", uri.host)) {
                    AppCenterHelper.getAppActionHandler()
                        .openUriInApp(activity, item.appId, item.appName, uri)
                    return
                }
                if (scheme == null) {
                    Toast.makeText(AppContextProvider.getApplication(), "scheme is null！", Toast.LENGTH_SHORT).show()
                    return
                }
                if ("cloudhub" == scheme) {
                    AppCenterHelper.getAppActionHandler().requestAppResult(activity, item.appAddress, null)
                } else if ("xuntong" == scheme) {
                    val newUri = Uri.parse(item.appAddress!!.replaceFirst(":", "://"))
                    val args: MutableSet<String> = newUri.queryParameterNames
                    val json = JSONObject()
                    // Keys come from a set, so each is added once, with getQueryParameter giving
                    // the first value of a repeated key; a failing put is printed and skipped.
                    for (key in args) {
                        try {
                            json.put(key, newUri.getQueryParameter(key))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    val jsCommand = newUri.host
                    // With no host, no JS action runs, but the method still returns below.
                    if (jsCommand != null) {
                        AppCenterHelper.getAppActionHandler().handleJsAction(activity, jsCommand, json)
                    }
                }
                return
            }
        }
        // 特殊处理应用
        if (item.appType != null && item.appType == 1) {
            // Returns only for one of the handled appIds; otherwise control falls through to the
            // type checks.
            if (handleSpecialApp(activity, item)) return
        }
        // Types 2 and 4 share a link; miniName replaces appName only when non-empty, so null or ""
        // keeps appName.
        if (item.appType != null && item.appType == 2 || item.appType != null && item.appType == 4) {
            AppCenterHelper.getAppActionHandler().shareAppLink(activity, item.appId,
                if (TextUtils.isEmpty(miniName)) item.appName else miniName,
                miniString, requestCode, item.appAddress
            )
        } else if (item.appType != null && item.appType == 5) {
            AppCenterHelper.getAppActionHandler().selectPerson(activity, item.pid, null)
        } else if (item.appType != null && item.appType == 3) {
            // 需二次确认后打开
            showConfirmDialog(activity, item)
        } else {
            ToastUtils.showToast(activity, activity.getString(AppCenterResources.string.m_app_center_toast_50))
        }
    }

    /**
     * Returns true after handling one of three fixed appIds, each opening its page and logging an
     * event; any other ID returns false so openApp continues.
     */
    private fun handleSpecialApp(activity: Activity, item: AppEntity): Boolean {
        if ("900001" == item.appId) {
            RouteLauncher.run { activity.openRoute("cloudhub://signin") }
            AnalyticsUtils.onEvent("app_signin_open")
            return true
        }
        if ("900003" == item.appId) {
            // The guide shows once: the flag is cleared before routing, so every later open goes
            // to the web page instead.
            if (TeamSettings.isShowMyFileGuide()) {
                TeamSettings.setShowMyFileGuide(false)
                RouteLauncher.run { activity.openRoute("cloudhub://fileold/myfileguide") }
            } else {
                AppWebLauncher.openAppWebPage(activity, "101091498", "to=yzj_file")
            }
            AnalyticsUtils.onEvent("app_myfile")
            return true
        }
        if ("800001" == item.appId) {
            RouteLauncher.run { activity.openRoute("cloudhub://scan") }
            AnalyticsUtils.traceEvent("shortcut_scan_open", "+号打开")
            return true
        }
        return false
    }

    /**
     * 打开前的二次确认弹窗
     */
    private fun showConfirmDialog(activity: Activity, entity: AppEntity) {
        // The message is appName placed between two resource strings; the trailing lambda receives
        // the clicked view and opens the entry's address.
        DialogHelper.showDialog(activity,
            ResourceUtils.getString(AppCenterResources.string.app_operation_1),
            ResourceUtils.getString(AppCenterResources.string.app_operation_7) + entity.appName +
                    ResourceUtils.getString(AppCenterResources.string.app_operation_8),
            ResourceUtils.getString(AppCenterResources.string.app_operation_3),
            null,
            ResourceUtils.getString(AppCenterResources.string.app_operation_4)
        ) { view ->
            openItemAddress(entity, activity, view)
        }
    }

    /**
     * Does nothing for a null or empty address; any exception from openUrl is caught and dropped
     * with no message.
     */
    private fun openItemAddress(item: AppEntity, activity: Activity, v: View?) {
        val url = item.appAddress
        if (!StringUtils.isNullOrEmpty(url)) {
            try {
                ResourceUtils.openUrl(activity, url)
            } catch (e: Exception) {
                // 地址无法打开时忽略
            }
        }
    }

    /**
     * 绑定应用标签（Tag）视图，最多显示 3 个。
     */
    @JvmStatic
    fun bindTags(context: Context?, mHolder: AppCenterNormalViewHolder, tags: ArrayList<String>, joinTenantTipUrl: String?) {
        // Only the first three tags are shown. Existing children are reused by index and only
        // missing ones are inflated, with a 10 px right margin, so rebinding a recycled holder
        // does not re-inflate.
        if (tags.size > 0) {
            mHolder.tagLayout.visibility = View.VISIBLE
            for (j in 0 until tags.size) {
                if (j >= 3) break
                var childView: TextView? = mHolder.tagLayout.getChildAt(j) as TextView?
                if (childView == null) {
                    childView = LayoutInflater.from(context)
                        .inflate(AppCenterResources.layout.app_center_common_tag, null) as TextView
                    val param = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    param.rightMargin = 10
                    mHolder.tagLayout.addView(childView, param)
                }
                childView.text = tags[j]
            }
            // Trims surplus children: a holder with 3 children bound to 2 tags loses the one at
            // index 2.
            val count = mHolder.tagLayout.childCount
            if (count > tags.size) {
                mHolder.tagLayout.removeViews(tags.size, count - tags.size)
            }
        } else {
            // An empty list hides the row but keeps its children for later reuse.
            mHolder.tagLayout.visibility = View.GONE
        }
    }

    fun isLinkAddress(url: String?): Boolean {
        if (url == null) return false
        val uri = Uri.parse(url) ?: return false
        return !StringUtils.isNullOrEmpty(uri.scheme)
    }

    /**
     * 发送管理员消息。
     */
    fun sendAdminMessage(activity: Activity?, type: String?) {
        // The eid and user name come from the current Me record; AdminMessageCallback reports the
        // outcome.
        val request = SendAdminMessageRequest(AdminMessageCallback(activity))
        request.setEid(Me.get().open_eid)
        request.setType(type)
        request.setUserName(Me.get().name)
        NetworkClient.getInstance().enqueue(request)
    }

    /** 使用默认参数打开应用 */
    @JvmStatic
    fun openAppSimple(activity: Activity, item: AppEntity) {
        // Passes the defaults: miniString and miniName null, requestCode -1.
        openApp(activity, item)
    }

    /**
     * Shows a success or failure toast through the stored activity, which may be null.
     */
    private class AdminMessageCallback(
        private val activity: Activity?
    ) : Response.Listener<Void>() {
        override fun onSuccess(v: Void?) {
            ToastUtils.showToast(activity,
                ResourceUtils.getString(AppCenterResources.string.app_operation_6))
        }
        override fun onFail(exception: NetworkException) {
            ToastUtils.showToast(activity,
                ResourceUtils.getString(AppCenterResources.string.app_operation_5))
        }
    }
}
