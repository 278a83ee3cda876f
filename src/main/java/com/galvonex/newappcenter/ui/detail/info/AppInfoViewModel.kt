/*
 * Holds one app entity in LiveData and fills it from a network request for a given app id. Each
 * loadAppInfo call sends a new GetAppInfoRequest; success publishes the returned entity, and
 * failure publishes null, so observers must handle null.
 */
package com.galvonex.newappcenter.ui.detail.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.GetAppInfoRequest
import com.galvonex.room.appcenter.AppEntity

class AppInfoViewModel: ViewModel() {
    private val entityLiveData = MutableLiveData<AppEntity>()

    fun getEntityData(): LiveData<AppEntity> {
        return entityLiveData

    }

    fun loadAppInfo(appId: String) {
        val request = GetAppInfoRequest(appId, object : Response.Listener<AppEntity>() {
            override fun onSuccess(appEntity: AppEntity) {
                setEntity(appEntity)
            }

            protected fun setEntity(appEntity: AppEntity) {
                entityLiveData.value = appEntity
            }

            override fun onFail(exception: NetworkException) {
                // Publishing null tells observers the load failed instead of leaving the previous
                // entity in place.
                entityLiveData.value = null
            }
        })
        NetworkClient.getInstance().send(request)
    }

}
