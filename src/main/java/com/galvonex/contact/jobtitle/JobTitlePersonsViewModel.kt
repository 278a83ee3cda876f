/*
 * Loads the people who hold one job title, page by page, into a tree rooted at a single
 * JobTitleItem, and publishes the tree as a flat list through personsLiveData. jobTitleEntity must
 * be set first, because jobNode and both requests read it. loadPersons fetches a page, appends
 * person nodes and an optional LoadMoreItem under jobNode, and re-ticks anyone already in
 * selectedPersons. updateCheckedState walks the same tree to resync ticks after the set changes,
 * while loadSelectablePersons fetches a separate list for a caller-supplied callback.
 */
package com.galvonex.contact.jobtitle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvenix.android.util.ToastUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.item.ContactItem
import com.galvonex.contact.item.JobTitleItem
import com.galvonex.contact.item.LoadMoreItem
import com.galvonex.contact.item.PersonItem
import com.galvonex.contact.jobtitle.entity.JobOrgPersonsResult
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.jobtitle.reqeust.JobSelectPersonRequest
import com.galvonex.contact.jobtitle.reqeust.QueryJobPersonRequest
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response

class JobTitlePersonsViewModel : ViewModel() {

    //是否多选
    var isMulti: Boolean = true
    lateinit var jobTitleEntity: JobTitleEntity

    /**
     * Built on first access, so jobTitleEntity must already be assigned by then; isSelectable
     * copies isMulti at that moment, and later changes to isMulti do not reach it.
     */
    val jobNode by lazy {
        JobTitleItem(jobTitleEntity, false).also {
            it.isSelectable = isMulti
        }
    }
    /**
     * People matched by PersonDetail equality; loadPersons and updateCheckedState read this set to
     * tick nodes, but neither of them adds to it or removes from it.
     */
    val selectedPersons = mutableSetOf<PersonDetail>()
    val personsLiveData = MutableLiveData<List<Any>>()

    /**
     * 加载节点成员
     * @param node 父节点
     */
    fun loadPersons(node: ContactItem<*> = jobNode) {
        // A LoadMoreItem carries the page it was created after, so tapping the one added after
        // page 1 requests page 2; any other node starts at page 1.
        val page = (node as? LoadMoreItem)?.page?.inc() ?: 1
        val persons = mutableListOf<Any>()
        QueryJobPersonRequest(jobTitleEntity.jobId, page,
            listener = object : Response.ResponseCallback<JobOrgPersonsResult>() {
                override fun onSuccess(response: JobOrgPersonsResult) {
                    val sub = mutableListOf<ContactItem<*>>()
                    response.list.forEachIndexed { index, person ->
                        val personNode = PersonItem(person, jobNode)
                        (personNode.value as PersonDetail).jobTitle = jobTitleEntity.jobName
                        personNode.isSelectable = true
                        // The divider is dropped only under the last person of the final page:
                        // with 3 people and hasMore false, indices 0 and 1 get one and index 2
                        // does not.
                        personNode.isShowDivider =
                            index != response.list.size - 1 || response.hasMore
                        sub.add(personNode)
                    }

                    if (response.hasMore) {
                        sub.add(LoadMoreItem(page, parent = jobNode))
                    }

                    // Page 1 replaces the children outright; later pages remove the tapped
                    // LoadMoreItem and append the new people, plus any new LoadMoreItem, after the
                    // existing children.
                    if (page == 1) {
                        jobNode.children = sub
                    } else {
                        (node as? LoadMoreItem)?.isLoading = false
                        val children = jobNode.children
                        children?.remove(node)
                        children?.addAll(sub)
                        jobNode.children = children
                    }
                    //恢复成员选中状态
                    sub.forEach {
                        if (selectedPersons.contains(it.value)) {
                            it.select()
                        }
                    }

                    // The emitted list is jobNode followed by all its children, rebuilt for each
                    // call; an empty tree emits null rather than an empty list, and a failure
                    // emits null too.
                    if (!jobNode.children.isNullOrEmpty()) {
                        persons.add(0, jobNode)
                        persons.addAll(jobNode.children!!)
                        personsLiveData.value = persons
                    } else {
                        personsLiveData.value = null
                    }
                }


                override fun onError(exception: NetworkException) {
                    (node as? LoadMoreItem)?.isLoading = false
                    personsLiveData.value = null
                    ToastUtils.show(
                        AppContextProvider.getAppContext(),
                        exception.errorMessage
                    )
                }
            }).also {
            it.jobId = jobTitleEntity.jobId
            NetworkClient.getInstance().execute(it)
        }
    }

    /**
     * 加载所有可选择的成员
     */
    fun loadSelectablePersons(callback: ((success: Boolean, list: List<PersonDetail>?) -> Unit)?) {
        val request = JobSelectPersonRequest(
            listener = JobSelectCallback(callback)
        ).also {
            it.jobId = jobTitleEntity.jobId
        }
        NetworkClient.getInstance().execute(request)
    }

    /**
     * 更新所有选中的成员
     */
    fun updateCheckedState(fileItemNode: ContactItem<*>? = jobNode) {
        fileItemNode?.children?.forEach {
            if (it is PersonItem) {
                val isSelected = selectedPersons.contains(it.value)
                if (it.isChecked != isSelected) {
                    if (isSelected) {
                        it.select()
                    } else {
                        it.deselect()
                    }
                }
            } else {
                updateCheckedState(it)
            }
        }
    }

    /**
     * Nested without access to the view model: success passes true and the list to the callback,
     * while failure passes false and null, then toasts the error message.
     */
    class JobSelectCallback(
        private val callback: ((
            success: Boolean,
            list: List<PersonDetail>?
        ) -> Unit)?
    ) :
        Response.ResponseCallback<List<PersonDetail>>() {
        override fun onSuccess(response: List<PersonDetail>) {
            deliverPersons(response)
        }

        protected fun deliverPersons(list: List<PersonDetail>) {
            callback?.invoke(true, list)
        }

        override fun onError(exception: NetworkException) {
            callback?.invoke(false, null)
            ToastUtils.show(
                AppContextProvider.getAppContext(), exception.errorMessage
            )
        }
    }
}
