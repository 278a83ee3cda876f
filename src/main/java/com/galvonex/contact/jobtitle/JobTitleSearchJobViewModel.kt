/*
 * Searches job titles by keyword for a view and publishes the results through resultLiveData.
 * searchDebounced cancels any pending search, waits 400 ms, then calls search, which sends a
 * network request with a fresh SearchCallback. The callback turns the entities into non-selectable
 * items before posting them. Every search replaces latestListener, so replies to older requests
 * are ignored.
 */
package com.galvonex.contact.jobtitle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvenix.android.util.ToastUtils
import com.galvonex.context.AppContextProvider
import com.galvonex.contact.item.JobTitleItem
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.jobtitle.reqeust.SearchJobWithWordRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class JobTitleSearchJobViewModel : ViewModel() {

    private var searchJob: Job? = null

    /**
     * Holds the newest callback; callbacks compare against it by identity so only the latest
     * request updates the view.
     */
    private var latestListener: Response.Listener<List<JobTitleEntity>>? = null

    val resultLiveData = MutableLiveData<List<Any>>()

    /**
     * 根据输入框关键词搜索
     */
    fun searchDebounced(searchText: String) {
        // Cancelling only stops a search still inside its 400 ms delay; requests already sent are
        // filtered by latestListener instead.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(400)
            search(searchText)
        }
    }

    fun search(searchWord: String) {
        val list = arrayListOf<JobTitleItem>()
        val listener: Response.Listener<List<JobTitleEntity>> = SearchCallback(list, this)
        latestListener = listener
        val request = SearchJobWithWordRequest(searchWord, listener)
        NetworkClient.getInstance().send(request)
    }

    protected class SearchCallback(
        private val list: MutableList<JobTitleItem>,
        private val viewModel: JobTitleSearchJobViewModel
    ) : Response.Listener<List<JobTitleEntity>>() {

        override fun onSuccess(response: List<JobTitleEntity>) {
            if (viewModel.latestListener !== this) return
            response.forEachIndexed { index, entity ->
                JobTitleItem(entity).apply {
                    isSelectable = false
                }.apply { isShowDivider = index != response.size - 1 }.run { list.add(this) }
            }
            viewModel.resultLiveData.value = list
        }

        override fun onFail(exception: NetworkException) {
            if (viewModel.latestListener !== this) return
            // Posts this callback's list, which stays empty unless onSuccess filled it, so the
            // view is cleared before the toast.
            viewModel.resultLiveData.value = list
            ToastUtils.show(AppContextProvider.getContext(), exception.errorMessage)
        }
    }
}
