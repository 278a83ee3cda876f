/*
 * Runs a debounced, paged search for people holding one job title and publishes each page's rows
 * to resultLiveData. startSearch resets the query and the paging state and clears the list, then
 * searchDebounced waits 400 ms and sends one network request for the current page. When a response
 * comes back, its rows are appended after the rows already loaded, the load-more row is added
 * again if more pages follow, and page moves on. selectedPersons is shared by all pages, so rows
 * stay checked across searches.
 */
package com.galvonex.contact.jobtitle

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvenix.android.util.ToastUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.context.AppContextProvider
import com.galvonex.contact.item.BlankItem
import com.galvonex.contact.item.ContactItem
import com.galvonex.contact.item.LoadMoreItem
import com.galvonex.contact.item.PagedItems
import com.galvonex.contact.item.PersonItem
import com.galvonex.contact.jobtitle.entity.JobOrgPersonsResult
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.jobtitle.reqeust.SearchJobPersonWithWordRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class JobTitleSearchPersonsViewModel : ViewModel() {
    private var jobId = ""
    private var jobName = ""
    private var searchWord = ""
    /**
     * Holds the page to request next; it starts at 1 and only a successful response moves it
     * forward.
     */
    private var page = 1
    private var hasMore = false

    /**
     * LinkedHashSet keeps the order in which people were picked, and each new row is checked by
     * testing membership here.
     */
    val selectedPersons: MutableSet<PersonDetail> = LinkedHashSet()
    val adapter: ContactItem<*> = BlankItem()
    val resultLiveData = MutableLiveData<PagedItems>()

    /**
     * Holds the pending debounced coroutine so that a newer call or startSearch can cancel it
     * before it fires.
     */
    private var searchJob: Job? = null

    /**
     * Resets the query and empties the list but sends no request, so searchDebounced has to be
     * called after it.
     */
    fun startSearch(job: JobTitleEntity, searchWord: String) {
        searchJob?.cancel()

        this.jobId = job.jobId
        this.jobName = job.jobName
        this.searchWord = searchWord
        this.page = 1
        this.hasMore = false

        this.resultLiveData.value = PagedItems()
    }

    fun searchDebounced() {
        searchJob?.cancel()
        // Wait briefly so that rapid successive calls trigger only one request
        val task = viewModelScope.launch {
            delay(400L)
            search()
        }
        searchJob = task
    }

    private fun search() {
        // For later pages, keep the current items but drop the trailing load-more item
        val listItems = if (page > 1) {
            resultLiveData.value?.items?.toMutableList()?.also { it.removeLast() } ?: arrayListOf()
        } else arrayListOf<Any>()
        // Keeps the word this request was built with, so onError can tell whether the user has
        // typed a new word since.
        val requestWord = searchWord

        val request = SearchJobPersonWithWordRequest(
            listener = object : Response.Callback<JobOrgPersonsResult>() {
                override fun onSuccess(response: JobOrgPersonsResult) {
                    // Cancelling searchJob cannot stop a request that is already queued, so a
                    // response for an older word is dropped here.
                    if (!TextUtils.equals(response.searchWord, searchWord)) {
                        return
                    }
                    response.list.forEachIndexed { index, detail ->
                        detail.jobTitle = if (detail.department.isNotEmpty())
                            "${detail.department}/${jobName}"
                        else jobName
                        val personItem = PersonItem(detail, adapter).apply {
                            isSelectable = true
                            isChecked = selectedPersons.contains(value)
                            // Every row gets a divider except the last one, which gets one only
                            // when more pages follow.
                            isShowDivider = index != response.list.size - 1 || response.hasMore
                        }
                        listItems.add(personItem)
                    }
                    if (response.hasMore) {
                        listItems.add(LoadMoreItem(page))
                    }
                    adapter.children = listItems as MutableList<ContactItem<*>>
                    resultLiveData.value = PagedItems(listItems, page)
                    // The page is advanced after publishing, so PagedItems carries the page just
                    // loaded and the next search asks for the one after it.
                    page++
                }

                override fun onError(exception: NetworkException) {
                    if (!TextUtils.equals(requestWord, searchWord)) {
                        return
                    }
                    if (page > 1) {
                        // For example, if page 2 loaded with LoadMoreItem(2) and page is now 3, a
                        // failure puts LoadMoreItem(2) back, and page stays 3 so a retry asks for
                        // page 3 again.
                        listItems.add(LoadMoreItem(page - 1))
                    }
                    resultLiveData.value = PagedItems(listItems, page)
                    ToastUtils.showToast(AppContextProvider.getAppContext(), exception.errorMessage)
                }

            })
        request.jobId = jobId
        request.word = searchWord
        request.page = page
        NetworkClient.getInstance().enqueue(request)
    }
}
