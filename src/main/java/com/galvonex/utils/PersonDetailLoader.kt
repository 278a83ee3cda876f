/*
 * Fetches one person by id, cache first, network second.
 */
package com.galvonex.utils

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.request.GetPersonsByIdsRequest
import com.melvenix.android.dao.PersonStore

/**
 * 按人员 id 取人员：先取本地人员库，库中没有时向服务端请求并存入库中；回调 (id, 人员)，服务端也没有或请求失败时人员为 null
 */
object PersonDetailLoader {

    fun load(userId: String, callback: (String, PersonDetail?) -> Unit) {
        // A stored person is delivered at once, and the return skips the request.
        PersonStore.getInstance().getPersonById(userId)?.let {
            callback(userId, it)
            return
        }
        NetworkClient.getInstance().enqueue(GetPersonsByIdsRequest(listOf(userId), object : Response.Listener<List<PersonDetail>>() {
            override fun onSuccess(result: List<PersonDetail>?) {
                // Stores the result first so later loads of this id can be served locally.
                PersonStore.getInstance().savePersons(result, false)
                // Only the first entry is used; an empty or null list yields null.
                callback(userId, result?.firstOrNull())
            }

            override fun onFail(exception: NetworkException) {
                callback(userId, null)
            }
        }))
    }
}
