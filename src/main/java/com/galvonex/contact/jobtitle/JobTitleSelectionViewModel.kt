/*
 * Drives a three-level picker where the root lists job titles, a job title lists its orgs, and an
 * org lists its persons one page at a time. loadNode picks a request by node type, and the
 * matching callback builds ContactItem rows, stores them as that node's children, sets currentNode
 * and publishes them through personsData. Children already stored are reused without a request,
 * and a failed load posts null. syncItemChecks and unselectDeleted walk the stored tree to bring
 * check marks in line with the selection, while selectPersons sends a separate request whose
 * result goes only to its caller.
 */
package com.galvonex.contact.jobtitle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvenix.android.util.ToastUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.context.AppContextProvider
import com.galvonex.contact.item.BlankItem
import com.galvonex.contact.item.ContactItem
import com.galvonex.contact.item.ExpandableTitleItem
import com.galvonex.contact.item.JobTitleItem
import com.galvonex.contact.item.JobTitleOrgItem
import com.galvonex.contact.item.LoadMoreItem
import com.galvonex.contact.item.PersonItem
import com.galvonex.contact.jobtitle.entity.JobOrgPersonsResult
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.jobtitle.entity.JobTitleOrgEntity
import com.galvonex.contact.jobtitle.reqeust.JobSelectPersonRequest
import com.galvonex.contact.jobtitle.reqeust.QueryJobBridgeRequest
import com.galvonex.contact.jobtitle.reqeust.QueryJobOrgPersonRequest
import com.galvonex.contact.jobtitle.reqeust.QueryJobOrgRequest
import com.galvonex.log.Logger
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response

class JobTitleSelectionViewModel : ViewModel() {

    /**
     * Read when person rows are built, to preset their check mark, and by syncItemChecks;
     * updateSelection replaces its contents.
     */
    val selectedPersons = mutableSetOf<PersonDetail>()
    /**
     * Copied into isSelectable of job and org rows when they are built; person rows are always
     * selectable, whatever this value is.
     */
    var isMulti = true
        private set
    /**
     * Rows for currentNode, or null after any failed load; assigning value is only allowed on the
     * main thread.
     */
    val personsData: MutableLiveData<List<Any>?> = MutableLiveData()
    /**
     * Tree root; its children are the JobTitleItem rows.
     */
    val rootNode: ContactItem<*> = BlankItem()
    /**
     * Node whose children were last shown; stays null until the first load has finished.
     */
    var currentNode: ContactItem<*>? = null


    /**
     * A null list keeps the current set, while an empty list clears it; isMulti is updated in both
     * cases.
     */
    fun updateSelection(selectedPersons: List<PersonDetail>?, isMulti: Boolean) {
        if (selectedPersons != null) {
            this.selectedPersons.clear()
            this.selectedPersons.addAll(selectedPersons)
        }
        this.isMulti = isMulti
    }

    /**
     * Returns false before anything has loaded or when the root is shown; otherwise the parent is
     * shown again, normally from its stored children.
     */
    fun goToParent(): Boolean {
        currentNode?.let {
            if (it is BlankItem) {
                return false
            }
            // Throws if a non-root node has no parent.
            loadNode(it.parent!!)
            return true
        }
        return false
    }

    fun loadNode(node: ContactItem<*> = rootNode) {
        // Nodes whose children were already loaded are shown from that cache
        if (node.children != null) {
            // Any non-null children counts as loaded, including an empty list, so an empty result
            // is never fetched again.
            currentNode = node
            personsData.value = node.children
            Logger.d("jobselection", "load cache success.")
            return
        }

        // currentNode changes only when the response arrives.
        if (node is BlankItem) {
            val items = mutableListOf<ContactItem<*>>()
            val jobListCallback = JobListCallback(items, this@JobTitleSelectionViewModel)
            NetworkClient.getInstance().enqueue(QueryJobBridgeRequest(jobListCallback))
        } else if (node is JobTitleItem) {
            val items = mutableListOf<ContactItem<*>>()
            val orgListCallback = OrgListCallback(items, node, this@JobTitleSelectionViewModel)
            NetworkClient.getInstance().enqueue(
                QueryJobOrgRequest(
                    node.id,
                    orgListCallback
                )
            )
        } else {
            // Only LoadMoreItem and JobTitleOrgItem are handled here; any other type fails on the
            // cast below.
            val page: Int
            val item: JobTitleOrgItem
            // A LoadMoreItem holds the page it was added after, so one created with page 2 asks
            // for page 3; isLoading is cleared again by the callback.
            if (node is LoadMoreItem) {
                node.isLoading = true
                page = node.page + 1
                item = node.parent as JobTitleOrgItem
            } else {
                item = node as JobTitleOrgItem
                page = 1
            }
            // Unlike the other branches, currentNode moves to the org before the response arrives.
            currentNode = item
            val orgId = item.id
            val orgName = (item.value as JobTitleOrgEntity).orgName
            val orgLongName = (item.value as JobTitleOrgEntity).orgLongName
            // Holds because OrgListCallback builds each org row with its job row as parent.
            val jobItem = item.parent as JobTitleItem
            val jobId = jobItem.id
            val jobName = (jobItem.value as JobTitleEntity).jobName
            Logger.d(
                "jobselection",
                "loadPersonList start. jobId=$jobId; orgId=$orgId; page=$page"
            )
            val items = mutableListOf<ContactItem<*>>()
            val personListCallback = PersonListCallback(
                page,
                items,
                orgName,
                orgLongName,
                item,
                jobId,
                orgId,
                this@JobTitleSelectionViewModel,
                node, jobName
            )
            NetworkClient.getInstance().enqueue(
                QueryJobOrgPersonRequest(
                    jobId,
                    orgId,
                    page,
                    listener = personListCallback
                )
            )
        }
    }


    /**
     * Asks the server which persons match the job and org; the result goes only to the callback
     * and does not change selectedPersons.
     */
    fun selectPersons(
        jobId: String?,
        orgId: String?,
        callback: ((isSuccess: Boolean, selectedPersons: List<PersonDetail>?) -> Unit)?
    ) {
        val selectCallback = SelectCallback(callback)

        val selectPersonRequest = JobSelectPersonRequest(
            listener = selectCallback
        ).apply {
            this.jobId = jobId
            this.orgId = orgId
        }
        NetworkClient.getInstance().enqueue(selectPersonRequest)
    }


    private class JobListCallback(
        val items: MutableList<ContactItem<*>>,
        val viewModel: JobTitleSelectionViewModel
    ) : Response.Listener<List<JobTitleEntity>>() {
        override fun onSuccess(response: List<JobTitleEntity>) {
            items.clear()
            response.forEachIndexed { index, jobTitle ->
                items += JobTitleItem(jobTitle, parent = viewModel.rootNode)
                    .apply {
                        isSelectable = viewModel.isMulti
                        // Every row except the last gets a divider: with 3 jobs, rows 0 and 1 have
                        // one and row 2 does not.
                        isShowDivider = index != response.size - 1
                    }
            }
            viewModel.rootNode.children = items
            viewModel.currentNode = viewModel.rootNode
            viewModel.personsData.value = items
            Logger.d("jobselection", "loadJobList success.")
        }

        override fun onFail(exception: NetworkException) {
            Logger.d("jobselection", "loadJobList fail.")
            // Root children stay null, so the next loadNode sends the request again.
            viewModel.personsData.value = null
            ToastUtils.showToast(AppContextProvider.getContext(), exception.errorMessage)
        }
    }

    private class SelectCallback(
        private val callback: ((isSuccess: Boolean, selectedPersons: List<PersonDetail>?) -> Unit)?
    ) : Response.Listener<List<PersonDetail>>() {
        override fun onSuccess(response: List<PersonDetail>) {
            if (callback != null) {
                callback.invoke(true, response)
            }
            Logger.d("jobselection", "select success. size=${response.size};")
        }

        override fun onFail(exception: NetworkException) {
            callback?.invoke(false, null)
            Logger.d("jobselection", "select fail.")
            ToastUtils.showToast(AppContextProvider.getContext(), exception.errorMessage)
        }
    }

    /**
     * Fills in an org's person list, either page 1 or a later page started from a LoadMoreItem.
     */
    private class PersonListCallback(
        private val page: Int,
        private val items: MutableList<ContactItem<*>>,
        private val orgName: String?,
        private val orgLongName: String?,
        private val orgItem: JobTitleOrgItem,
        private val jobId: String,
        private val orgId: String,
        private val viewModel: JobTitleSelectionViewModel,
        private val node: ContactItem<*>,
        private val title: String?
    ) : Response.Listener<JobOrgPersonsResult>() {
        override fun onSuccess(response: JobOrgPersonsResult) {
            // An empty first page still stores an empty list below, so the org is treated as
            // loaded.
            if (response.list.isNotEmpty()) {
                // The org header appears only once, at the top of page 1.
                if (page == 1) {
                    items += ExpandableTitleItem(
                        orgName!!,
                        orgLongName ?: "",
                        parent = orgItem
                    )
                }
                response.list.forEachIndexed { index, person ->
                    items += PersonItem(person, orgItem).apply {
                        value.jobTitle = title
                        isSelectable = true
                        // A person starts checked when the whole org is checked or the person is
                        // already in selectedPersons.
                        isChecked = orgItem.isChecked || viewModel.selectedPersons.contains(person)
                        // The last person of a page keeps its divider when a LoadMoreItem follows
                        // it.
                        isShowDivider = index != response.list.size - 1 || response.hasMore
                    }
                }
                if (response.hasMore) {
                    items += LoadMoreItem(page, parent = orgItem)
                }
            }
            // Page 1 replaces the children; later pages add to them.
            if (page == 1) {
                orgItem.children = items
            } else {
                // The last stored row is the previous page's LoadMoreItem, which is removed before
                // the new rows are appended. For example, header, 20 persons and LoadMore (22
                // rows), then a page 2 of 5 persons with no more, gives 21 + 5 = 26 rows.
                orgItem.children?.let {
                    val load = it.get(it.size - 1)
                    (it as MutableList).remove(load)
                    it.addAll(items)
                }
                orgItem.children = orgItem.children
            }
            Logger.d(
                "jobselection",
                "loadPersonList success. jobId=$jobId; orgId=$orgId; page=$page"
            )

            viewModel.currentNode = orgItem
            // The same list instance as the children is posted, so later pages change what was
            // posted earlier.
            viewModel.personsData.value = orgItem.children
            if (node is LoadMoreItem) {
                node.isLoading = false
            }
        }

        /**
         * On a later page the stored LoadMoreItem stays in place, so that page can be asked for
         * again; on page 1 the children stay null.
         */
        override fun onFail(exception: NetworkException) {
            Logger.d(
                "jobselection",
                "loadPersonList fail. jobId=$jobId; orgId=$orgId; page=$page"
            )
            if (node is LoadMoreItem) {
                node.isLoading = false
            }
            viewModel.personsData.value = null
            ToastUtils.showToast(AppContextProvider.getContext(), exception.errorMessage)
        }
    }

    /**
     * Builds an org list under a job row, headed by the job name.
     */
    private class OrgListCallback(
        private val items: MutableList<ContactItem<*>>,
        private val jobNode: ContactItem<*>,
        private val viewModel: JobTitleSelectionViewModel
    ) : Response.Listener<List<JobTitleOrgEntity>>() {
        override fun onSuccess(response: List<JobTitleOrgEntity>) {
            if (response.isNotEmpty()) {
                // Throws if the job has no name.
                val title = (jobNode as JobTitleItem).value.jobName!!
                items += ExpandableTitleItem(title, parent = jobNode)
                response.forEachIndexed { index, org ->
                    items += JobTitleOrgItem(org, jobNode).apply {
                        isSelectable = viewModel.isMulti
                        // Orgs take on the job row's check mark.
                        isChecked = jobNode.isChecked
                        isShowDivider = index != response.size - 1
                    }
                }
            }
            // With an empty response this stores an empty list and shows no header.
            jobNode.children = items
            viewModel.currentNode = jobNode
            viewModel.personsData.value = items
            Logger.d("jobselection", "loadOrgList success. jobId=${jobNode.id};")
        }

        override fun onFail(exception: NetworkException) {
            Logger.d("jobselection", "loadOrgList fail. jobId=${jobNode.id};")
            viewModel.personsData.value = null
            ToastUtils.showToast(AppContextProvider.getContext(), exception.errorMessage)
        }
    }

    /**
     * Walks only children that have already loaded; select or deselect is called only when a
     * person's check mark differs from selectedPersons.
     */
    fun syncItemChecks(node: ContactItem<*> = rootNode) {
        node.children?.forEach {
            if (it is PersonItem) {
                val isCHecked = selectedPersons.contains(it.value)
                if (it.isChecked != isCHecked) {
                    if (isCHecked) {
                        it.select()
                    } else {
                        it.deselect()
                    }
                }
            } else {
                // Non-person rows such as jobs, orgs and headers are searched recursively; rows
                // with null children end the walk.
                syncItemChecks(it)
            }
        }

    }

    /**
     * Unchecks a job row if any deleted person's jobIds holds its jobId, then repeats the search
     * in that job's children, where an org row is unchecked if any deleted person's orgIds holds
     * its orgId; person rows and deeper levels are left as they are.
     */
    fun unselectDeleted(deletePersons: MutableList<PersonDetail>, node: ContactItem<*> = rootNode) {
        node.children?.forEach { item ->
            if (item is JobTitleItem) {
                var flag = false
                for (detail in deletePersons) {
                    flag = detail.jobIds?.contains(item.value.jobId) == true
                    if (flag) {
                        item.isChecked = false
                        break
                    }
                }
                unselectDeleted(deletePersons, item)
            } else if (item is JobTitleOrgItem) {
                var flag = false
                for (detail in deletePersons) {
                    flag = detail.orgIds?.contains(item.value.orgId) == true
                    if (flag) {
                        item.isChecked = false
                        break
                    }
                }
            }
        }
    }
}
