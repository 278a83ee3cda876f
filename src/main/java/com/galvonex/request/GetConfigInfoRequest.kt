/*
 * Fetches organisation configuration, stores the whole response in FeatureConfigsManager and
 * returns two flags that tell the person page whether to show organisation and job information.
 */
package com.galvonex.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.config.EnvConfig
import com.galvonex.config.FeatureConfigsManager
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import org.json.JSONObject

/**
 * 获取个人页面不需要展示的功能配置信息
 */
class GetConfigInfoRequest(listener: Response.Listener<PersonConfigInfoShowDetail>?) :
    Request<GetConfigInfoRequest.PersonConfigInfoShowDetail>(
        0,
        UrlUtils.buildUrl("/gateway/openorg/v2/network/getConfigInfo"),
        listener,
    ) {

    /**
     * Adds the same fixed appkey and EnvConfig signature headers as the other requests in this
     * package.
     */
    override fun getHeaders(): MutableMap<String, String> {
        return super.getHeaders().apply {
            put("appkey", "eHVudG9uZw")
            put("signature", EnvConfig.headerSignature())
        }
    }

    /**
     * optJSONObject returns null when "personProperty" is absent; missing flags then read as false.
     */
    override fun parse(json: String?): PersonConfigInfoShowDetail {
        // 企业的功能配置（如 lightAppWaterMarkEnable）一并存下
        FeatureConfigsManager.getInstance().save(JSONObject(json))
        // This local shadows the json parameter and holds the personProperty object. The save
        // above runs first, so the feature configs are stored even when personProperty is missing.
        val json = JSONObject(json).optJSONObject("personProperty")
        return PersonConfigInfoShowDetail(
            json?.optBoolean("showOrgInfo") ?: false,
            json?.optBoolean("showOrgJobInfo") ?: false,
        )
    }

    data class PersonConfigInfoShowDetail(val showOrgInfo: Boolean, val showOrgJobInfo: Boolean)
}
