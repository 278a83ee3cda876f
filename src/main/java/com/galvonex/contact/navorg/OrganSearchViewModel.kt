/*
 * Holds the state of an organisation search and exposes department results, person results and a
 * loading flag as LiveData. search stores the org id and key, resets paging and clears both lists,
 * but it sends no request; the caller must then call loadDepartments and loadMorePersons. Each
 * reply is kept only if its echoed searchKey equals the current key, so replies to an older search
 * are dropped. Person results grow page by page in one shared mutable list.
 */
package com.galvonex.contact.navorg

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornemex.eas.eclite.model.OrgInfo
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.navorg.model.OrganSearchDepartmentResult
import com.galvonex.contact.navorg.model.OrganSearchPersonsResult
import com.galvonex.contact.request.OrganSearchGetDepartmentsRequest
import com.galvonex.contact.request.OrganSearchGetPersonsRequest
import com.galvonex.log.Logger
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response

class OrganSearchViewModel :ViewModel() {

    val searchPersons:MutableLiveData<List<PersonDetail>> = MutableLiveData()

    val searchDepartments:MutableLiveData<ArrayList<OrgInfo>> = MutableLiveData()

    val loading :MutableLiveData<Boolean> = MutableLiveData()

    private var orgId:String =""

    private var searchKey:String =""

    /**
     * This is the page number sent with the next person request, starting at 1. It advances only
     * after a page adds new people.
     */
    private var pageIndex =1

    var hasMore =false

    fun search(orgId:String,key:String){
        this.orgId =orgId
        this.searchKey =key
        loading.value =true
        pageIndex =1
        hasMore =false
        searchDepartments.value = arrayListOf()
        searchPersons.value = arrayListOf()
    }

    fun loadMorePersons(){
        if(searchPersons.value == null ){
            searchPersons.value = arrayListOf()
        }
        // Appends into the same list object that the LiveData holds, so its value must be a
        // mutable list, such as the arrayListOf set by search or just above.
        val persons = searchPersons.value!! as MutableList<PersonDetail>
        val request = OrganSearchGetPersonsRequest(orgId,searchKey,pageIndex,object :Response.Callback<OrganSearchPersonsResult>(){
            override fun onSuccess(o: OrganSearchPersonsResult?) {
                loading.value =false
                if(o == null){
                    return
                }
                if(TextUtils.equals(o.searchKey,searchKey)){
                    hasMore = o.hasMore
                }else{
                    return
                }
                // A page whose people are all already listed is treated as a repeat, so nothing is
                // added and pageIndex stays. For example, two calls fired before either reply both
                // use the same page. An empty page also stops here, since containsAll of an empty
                // list is true.
                if(persons.containsAll(o.allPersons)){
                    return
                }
                persons.addAll(o.allPersons)
                searchPersons.value = persons
                pageIndex++
            }

            override fun onFailure(exception: NetworkException) {
                loading.value =false
                Logger.e("NetworkException:$exception")
            }

        })
        NetworkClient.getInstance().enqueue(request)
    }

    fun loadDepartments(){
        val request = OrganSearchGetDepartmentsRequest(searchKey,orgId,object :
            Response.Callback<OrganSearchDepartmentResult>(){
            override fun onSuccess(result: OrganSearchDepartmentResult?) {
                // A null or empty result leaves searchDepartments and loading unchanged.
                if(result == null || result.all.size <=0){
                    return
                }
                // loading is cleared only by a reply that matches the current key.
                if(TextUtils.equals(result.searchKey,searchKey)){
                    loading.value =false
                    searchDepartments.value = result.all
                }
            }

            override fun onFailure(exception: NetworkException) {
                loading.value =false
                Logger.e("NetworkException:$exception")
            }

        })
        NetworkClient.getInstance().enqueue(request)
    }
}
