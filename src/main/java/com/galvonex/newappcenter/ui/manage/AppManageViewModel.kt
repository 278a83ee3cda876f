/*
 * Keeps the manage-app search results in LiveData. Only the newest search request may publish its
 * result or its failure.
 */
package com.galvonex.newappcenter.ui.manage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvenix.android.util.ToastUtils
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.SearchManageAppRequest
import com.galvonex.room.appcenter.AppEntity

class AppManageViewModel : ViewModel() {

    private val appsLiveData = MutableLiveData<List<AppEntity>>()
    val appList: LiveData<List<AppEntity>> get() = appsLiveData

    /**
     * Counts the searches started so far. Each callback compares its own number against this count
     * to detect that it is stale.
     */
    private var searchSeq = 0

    fun search(keyword: String) {
        // The pre-increment gives each call a new number. Suppose search("a") gets 1 and
        // search("ab") gets 2. If the reply for "a" arrives later, 1 != 2 and that reply is
        // dropped.
        val seq = ++searchSeq
        val searchAppRequest = SearchManageAppRequest(object : Response.Listener<List<AppEntity>>() {
            override fun onSuccess(result: List<AppEntity>) {
                if (seq != searchSeq) return
                // This assignment uses LiveData's setValue, so this listener must run on the main
                // thread.
                appsLiveData.value = result
            }

            override fun onFail(reason: NetworkException) {
                if (seq != searchSeq) return
                // A failure on the current request clears the list, so old results are not left on
                // screen.
                appsLiveData.value = listOf()
                ToastUtils.showMessage(AppContextProvider.getAppContext(), reason.errorMessage)
            }
        })
        searchAppRequest.keyword=keyword
        NetworkClient.getInstance().enqueue(searchAppRequest)
    }
}
