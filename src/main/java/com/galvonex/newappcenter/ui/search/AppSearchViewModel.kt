/*
 * Holds app search results in LiveData. A counter lets only the latest request update them.
 */
package com.galvonex.newappcenter.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvenix.android.util.ToastUtils
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.SearchAppRequest
import com.galvonex.room.appcenter.AppEntity

class AppSearchViewModel : ViewModel() {

    private val appsLiveData = MutableLiveData<List<AppEntity>>()
    val appList: LiveData<List<AppEntity>> get() = appsLiveData

    /**
     * Increases with every search. A callback whose captured value no longer equals it belongs to
     * an older request.
     */
    private var searchGeneration = 0

    fun search(keyword: String) {
        // Say "we" gets generation 3 and "wechat" gets 4. A late success or failure for "we" sees
        // 3 != 4 and returns without touching the list.
        val generation = ++searchGeneration
        val searchAppRequest = SearchAppRequest(object : Response.Listener<List<AppEntity>>() {
            override fun onSuccess(result: List<AppEntity>) {
                if (generation != searchGeneration) return
                // setValue is used here, so LiveData requires this callback on the main thread.
                appsLiveData.value = result
            }

            override fun onFail(reason: NetworkException) {
                if (generation != searchGeneration) return
                // On failure of the current request, the observer receives an empty list and a
                // toast shows the error message.
                appsLiveData.value = listOf()
                ToastUtils.showMessage(AppContextProvider.getAppContext(), reason.errorMessage)
            }
        })
        searchAppRequest.keyword=keyword
        NetworkClient.getInstance().enqueue(searchAppRequest)
    }
}
