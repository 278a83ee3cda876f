/*
 * Requests one page of an organisation's members by orgId and cursor and turns the JSON reply into
 * an OrgPeronsResponse. getParams sends the two values as parameters, getHeaders adds an appkey
 * and a signature from EnvConfig, and parse passes the body to parseOrgPersons. That method copies
 * the organisation's own fields into the response. It also fills lists for child organisations,
 * people split by leader flag, unallocated people and parent organisations.
 */
package com.galvonex.contact.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse
import com.dornemex.eas.eclite.model.OrgInfo
import com.galvonex.config.EnvConfig
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import org.json.JSONObject
import java.util.HashMap

class GetOrgPersons(private val orgId: String,
                    private val cursor: String,
                    listener: Response.Listener<OrgPeronsResponse>
) :
        Request<OrgPeronsResponse>(1, UrlUtils.nm("/gateway/openorg/v2/contacts/orgPersons"), listener) {

    override fun parse(s: String?): OrgPeronsResponse {
        return parseOrgPersons(JSONObject(s))
    }

    override fun getParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        map["orgId"] = orgId
        map["cursor"] = cursor
        return map
    }

    override fun getHeaders(): MutableMap<String, String> {
        // Keeps the headers supplied by the base request and adds the two fixed entries on top.
        val header = super.getHeaders()
        header["appkey"] = "eHVudG9uZw"
        header["signature"] = EnvConfig.headerSignature()
        return header
    }

    private fun parseOrgPersons(json: JSONObject?): OrgPeronsResponse {
        val pageData = OrgPeronsResponse()
        // A missing body yields an empty response with default fields instead of an error.
        if (json == null || "null" == json.toString()) {
            return pageData
        }
        pageData.id = json.optString("id")
        pageData.name = json.optString("name")
        pageData.parentId = json.optString("parentId")
        // org.json's optString turns a JSON null into the text "null", so parentId is reset to a
        // real null in that case.
        if ("null" == pageData.parentId) {
            pageData.parentId = null
        }
        pageData.cursor = json.optString("cursor")
        pageData.personCountAll = json.optString("personCount")
        // Unlike the other counts, this one is read as an int and defaults to 0 when absent.
        pageData.unallotPersonCount = json.optInt("unallotPersonCount")
        pageData.unallotPersonCountVirtual = json.optString("unallotPersonCountVirtual")
        run {
            val array = json.optJSONArray("children")
            if (array != null) {
                val sz = array.length()
                // Guards the do-while, which would otherwise run its body once even for an empty
                // array; the null check skips entries that are not objects.
                if (sz > 0) {
                    var i = 0
                    do {
                        val `object` = array.optJSONObject(i)
                        if (`object` != null) {
                            // Children get only id, name, personCount and parentId, set field by
                            // field, while people below are built by OrgInfo's JSON constructor.
                            val model = OrgInfo()
                            model.id = `object`.optString("id")
                            model.name = `object`.optString("name")
                            model.personCount = `object`.optString("personCount")
                            model.parentId = `object`.optString("parentId")
                            pageData.children.add(model)
                        }
                        ++i
                    } while (i < sz)
                }
            }
        }
        run {
            val array = json.optJSONArray("person")
            if (array != null) {
                val sz = array.length()
                if (sz > 0) {
                    var i = 0
                    do {
                        val `object` = array.optJSONObject(i)
                        if (`object` != null) {
                            val model = OrgInfo(`object`)
                            // Splits people by leader flag: for [A leader, B, C leader],
                            // adminPersons becomes [A, C] and memberPersons becomes [B].
                            if (model.isLeader) {
                                pageData.adminPersons.add(model)
                            } else {
                                pageData.memberPersons.add(model)
                            }
                        }
                        ++i
                    } while (i < sz)
                }
            }
        }
        // Must run after the person loop; allPersons lists leaders first, so the example above
        // gives [A, C, B].
        pageData.allPersons.addAll(pageData.adminPersons)
        pageData.allPersons.addAll(pageData.memberPersons)
        run {
            val array = json.optJSONArray("unallotPersons")
            if (array != null) {
                val sz = array.length()
                if (sz > 0) {
                    var i = 0
                    do {
                        val `object` = array.optJSONObject(i)
                        if (`object` != null) {
                            val model = OrgInfo(`object`)
                            pageData.unallotPersons.add(model)
                        }
                        ++i
                    } while (i < sz)
                }
            }
        }
        // Parent organisations keep only name and id, in array order.
        val array = json.optJSONArray("parentOrgList")
        if (array != null && array.length() > 0) {
            val sz = array.length()
            for (i in 0 until sz) {
                val `object` = array.optJSONObject(i)
                if (`object` != null) {
                    val model = OrgInfo()
                    model.name = `object`.optString("name")
                    model.id = `object`.optString("id")
                    pageData.parentOrgList.add(model)
                }
            }
        }
        return pageData
    }
}
