/*
 * Saves the user's app order. setOrderData flattens the sorted categories into two JSON arrays of
 * app ids, one for visible apps and one for hidden ones, and getPureJSON later emits both.
 * setOrderData must run before the request is sent, or both arrays go out empty. Headers add a
 * fixed appkey and, when available, a runtime signature.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.YzjServices
import com.galvonex.log.Logger
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.AppSortedEntity
import org.json.JSONArray
import org.json.JSONObject

class SaveUserOrderRequest(listener: Response.Listener<Void>) : PureJSONRequest<Void>(UrlUtils.nm("/gateway/appservice/order/savePersonalOrder"), listener) {
    private var apps = JSONArray()
    private var hideApps = JSONArray()
    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers["appkey"] = "eHVudG9uZw"
        // A missing runtime service makes the cast null, and only then is the signature header
        // skipped.
        val service = YzjServices.getInstance().getService("runtime") as IRuntimeService?
        service?.let {
            headers["signature"] = it.headerSignature()
        }
        return headers
    }

    override fun getPureJSON(): String {
        val json = JSONObject()
        json.put("apps", apps)
        json.put("hideApps", hideApps)
        return json.toString()
    }

    override fun parse(result: String): Void? {
        return null
    }

    /**
     * Both arrays are reset first, so repeated calls replace the previous data rather than append
     * to it. For example, categories [A, B(hidden)] and [C] give apps [A, C] and hideApps [B],
     * keeping the category order and then the order within each category.
     */
    fun setOrderData(appCategoryList: List<AppSortedEntity>) {
        apps = JSONArray()
        hideApps = JSONArray()
        appCategoryList.forEach { categoryData ->
            categoryData.apps.forEach {
                if (it.hidden) {
                    hideApps.put(it.appId)
                } else {
                    apps.put(it.appId)
                }
            }
        }
        Logger.i(TAG, "hideApps size=${hideApps.length()}; apps size=${apps.length()}")
    }

    companion object {
        const val TAG = "SaveUserOrderRequest"
    }
}
