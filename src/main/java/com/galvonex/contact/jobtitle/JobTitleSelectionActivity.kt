/*
 * Lets the user pick people by walking a job-title tree of aggregated job titles, the
 * organizations under them, their persons and load-more rows, all shown through one multi-type
 * RecyclerView adapter. The chosen persons live in viewModel.selectedPersons. That list is seeded
 * from the SelectedPersonCache singleton on start and written back to it on every finish. The same
 * cache carries the selection to and from the search and selected-persons screens. Checking a job
 * or organization row fetches its persons asynchronously and then adds or removes the whole batch,
 * subject to the ContactSelectionChecker limit. Back first moves up the tree and only leaves the
 * screen at the top.
 */
package com.galvonex.contact.jobtitle

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.LoadingDialogHelper
import com.melvenix.android.util.SelectedPersonCache
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.biz.contact.ContactRes
import com.galvonex.biz.contact.databinding.ActJobtitleSelectionBinding
import com.galvonex.contact.selection.ContactSelectionChecker
import com.galvonex.contact.item.BlankItem
import com.galvonex.contact.item.ExpandableTitleItem
import com.galvonex.contact.item.HeadViewDelegate
import com.galvonex.contact.item.JobTitleItem
import com.galvonex.contact.item.JobTitleOrgItem
import com.galvonex.contact.item.JobTitleOrgViewDelegate
import com.galvonex.contact.item.JobTitleViewDelegate
import com.galvonex.contact.item.LoadMoreItem
import com.galvonex.contact.item.LoadMoreViewDelegate
import com.galvonex.contact.item.PersonItem
import com.galvonex.contact.item.PersonViewDelegate
import com.galvonex.contact.view.ContactSelectedBottomView
import com.galvonex.log.Logger
import com.galvonex.router.RouteLauncher
import yzj.multitype.MultiTypeAdapter

/**
 * Screen host; the view model holds the tree position (currentNode, rootNode) and the selection,
 * while this class keeps the adapter rows and top-bar state in step with both.
 */
class JobTitleSelectionActivity : SwipeBackActivity() {

    private lateinit var viewBinding: ActJobtitleSelectionBinding
    private lateinit var searchEditText: EditText

    /**
     * Scoped to this activity through ViewModelProvider(this), so the same instance survives
     * configuration changes; it is first touched in readIntentExtras, after super.onCreate.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[JobTitleSelectionViewModel::class.java]
    }

    /**
     * Backing list handed to the adapter by reference, so onItemsChanged refills it in place
     * rather than replacing it.
     */
    private val items = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Delegates are kept as fields because they are registered in initView but get their listeners
     * later in initListener.
     */
    private val jobTitleDelegate = JobTitleViewDelegate()
    private val orgDelegate = JobTitleOrgViewDelegate()
    private val headDelegate = HeadViewDelegate()
    private val personDelegate = PersonViewDelegate()
    private val loadMoreDelegate = LoadMoreViewDelegate()

    /**
     * 可选的最大人数限制
     */
    private var maxSelectCount = -1
    /**
     * False switches person taps to single choice and hides the select-all button; it is also
     * forwarded to both search routes.
     */
    private var isMulti = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActJobtitleSelectionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupTopBar(this)
        // Must run before initView, because initView's updateSelectedCount shows the count of the
        // persons seeded here.
        readIntentExtras()
        initView()
        observeData()
        initListener()
    }

    /**
     * 解析请求参数
     */
    private fun readIntentExtras() {
        // The same extra keys are put back into the bundles sent to the search screens in
        // onBottomClick.
        isMulti = intent.getBooleanExtra("is_multiple_choice", true)
        maxSelectCount = intent.getIntExtra("intent_maxselect_person_count", -1)
        //获取从外部传入的被选中的人员
        val selectedPersons = SelectedPersonCache.getInstance().selectedPersons
        // Seeds the view model before the first loadNode in observeData, so loaded rows can
        // reflect existing choices.
        viewModel.updateSelection(selectedPersons, isMulti)
        //读取完毕立即清楚数据
        SelectedPersonCache.getInstance().clear()
    }

    override fun initTopBar() {
        super.initTopBar()
        topBar.setTopTitle(ContactRes.string.contact_jobtitle)
        // Routing the left arrow through onBackPressed makes it step up the tree just like the
        // system back key.
        topBar.setTopLeftClickListener(this::onBackClick)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // goToParent returning true means the view model moved to a parent level and the screen
        // stays open; only at the top is the page cancelled.
        if (!viewModel.goToParent()) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * 结束的时候，保存选中的人员到单例中
     */
    override fun finish() {
        //保存选择结果
        SelectedPersonCache.getInstance()
            .setSelectedPersons(viewModel.selectedPersons.toList())
        // Because onBackPressed also ends up here, the cache holds the selection even on
        // RESULT_CANCELED, so the caller must check the result code.
        super.finish()
    }

    private fun initView() {
        viewBinding.viewEmpty.root.setOnClickListener(this::onEmptyViewClick)
        // The !! throws at startup if the inflated layout lacks the search edit-text id.
        searchEditText =
            viewBinding.root.findViewById(ContactRes.IdRes.yzj_search_editext)!!
        //注册列表
        adapter.register(JobTitleItem::class.java, jobTitleDelegate)
        adapter.register(JobTitleOrgItem::class.java, orgDelegate)
        adapter.register(ExpandableTitleItem::class.java, headDelegate)
        adapter.register(PersonItem::class.java, personDelegate)
        adapter.register(LoadMoreItem::class.java, loadMoreDelegate)
        // All five item classes must be registered before rows of that class reach the adapter, or
        // the multi-type adapter has no delegate to bind them.
        viewBinding.recyclerView.adapter = adapter
        updateSelectedCount()
    }

    private fun observeData() {
        viewModel.personsData.observe(this) {
            onItemsChanged(it)
        }
        // The dialog opened here and in the row clicks is closed in onItemsChanged once
        // personsData emits.
        LoadingDialogHelper.getInstance().show(this)
        viewModel.loadNode()
    }

    private fun onEmptyViewClick(view: View) {

    }

    /**
     * 构建列表刷新
     */
    private fun onItemsChanged(nodes: List<Any>?) {
        // Null means the request failed and an empty list means no data; both show the empty view,
        // and in both cases items keeps its previous rows behind it.
        if (!nodes.isNullOrEmpty()) {
            items.clear()
            items.addAll(nodes)
            adapter.notifyDataSetChanged()
            Logger.d("jobselection", "itemsLiveData notify. 成功 size= ${items.size}")
            viewBinding.viewEmpty.root.visibility = View.GONE
            topBar.setTopTitle(ContactRes.string.contact_jobtitle)
        } else {
            //空视图
            viewBinding.viewEmpty.root.visibility = View.VISIBLE
            // With no rows, the title falls back to the name of the node being viewed, so the user
            // still sees where they are.
            val currentNode = viewModel.currentNode
            //更新标题
            if (currentNode is JobTitleItem) {
                topBar.setTopTitle(currentNode.value.jobName)
            } else if (currentNode is JobTitleOrgItem) {
                topBar.setTopTitle(currentNode.value.orgName)
            } else {
                topBar.setTopTitle(ContactRes.string.contact_jobtitle)
            }
            if (nodes != null) {
                Logger.d("jobselection", "itemsLiveData notify. 空数据")
            } else {
                Logger.d("jobselection", "itemsLiveData notify. 请求失败")
            }
        }
        // Runs in both branches because the current node, and with it the select-all state, may
        // have changed.
        updateRightButton()
        if (LoadingDialogHelper.getInstance().isShowing) {
            LoadingDialogHelper.getInstance().dismiss()
        }
    }

    private fun initListener() {
        //聚合的职位点击
        jobTitleDelegate.setListener(object : JobTitleViewDelegate.Listener {
            //点击
            override fun onItemClick(holder: RecyclerView.ViewHolder, item: JobTitleItem) {
                // Drilling into a job loads its child level; the result arrives through
                // personsData and onItemsChanged.
                LoadingDialogHelper.getInstance().show(this@JobTitleSelectionActivity)
                viewModel.loadNode(item)
            }

            override fun onCheckClick(holder: RecyclerView.ViewHolder, item: JobTitleItem) {
                LoadingDialogHelper.getInstance().show(this@JobTitleSelectionActivity)
                Logger.d("jobselection", "check job. jobId=${item.id}")
                // Fetches every person under this job (no org filter); the callback gets a success
                // flag and the list.
                viewModel.selectPersons(item.id, null) { success, list ->
                    if (LoadingDialogHelper.getInstance().isShowing) {
                        LoadingDialogHelper.getInstance().dismiss()
                    }
                    // On failure or a null list, neither the selection nor the row's check state
                    // changes.
                    if (list == null || !success) {
                        return@selectPersons
                    }
                    // Toggles by the row's current state. Unchecking removes every fetched person:
                    // selected {A,B,C} with fetched {B,C,D} leaves {A}.
                    if (item.isChecked) {
                        viewModel.selectedPersons.removeAll(list)
                        item.deselect()
                    } else {
                        //检查是否达到人数限制
                        if (ContactSelectionChecker.getInstance().exceedsLimitWith(
                                this@JobTitleSelectionActivity,
                                maxSelectCount,
                                viewModel.selectedPersons.toList(),
                                list.toList()
                            )
                        ) {
                            // Over the limit, the row stays unchecked and nothing is added.
                            return@selectPersons
                        }
                        viewModel.selectedPersons.addAll(list)
                        item.select()
                    }
                    Logger.d("jobselection", "check job. list size= ${list.size}")
                    updateSelectedCount()
                    // Only the tapped row is rebound; unlike the org case, the top-right button is
                    // not refreshed here.
                    adapter.notifyItemChanged(holder.adapterPosition)
                }
            }

        })
        //职位下的组织点击
        orgDelegate.setListener(object : JobTitleOrgViewDelegate.OrgListener {
            override fun onItemClick(holder: RecyclerView.ViewHolder, item: JobTitleOrgItem) {
                LoadingDialogHelper.getInstance().show(this@JobTitleSelectionActivity)
                viewModel.loadNode(item)
            }

            override fun onCheckClick(holder: RecyclerView.ViewHolder, item: JobTitleOrgItem) {
                LoadingDialogHelper.getInstance().show(this@JobTitleSelectionActivity)
                Logger.d(
                    "jobselection", "check org. jobId=${item.parent?.id}"
                            + "; orgId=${item.id};"
                )
                // An org row is queried with its parent job id plus its own id; a missing parent
                // passes a null job id.
                viewModel.selectPersons(item.parent?.id, item.id) { success, list ->
                    if (LoadingDialogHelper.getInstance().isShowing) {
                        LoadingDialogHelper.getInstance().dismiss()
                    }
                    if (list == null || !success) {
                        return@selectPersons
                    }
                    if (item.isChecked) {
                        viewModel.selectedPersons.removeAll(list)
                        item.deselect()
                    } else {
                        //检查是否达到人数限制
                        if (ContactSelectionChecker.getInstance().exceedsLimitWith(
                                this@JobTitleSelectionActivity,
                                maxSelectCount,
                                viewModel.selectedPersons.toList(),
                                list.toList()
                            )
                        ) {
                            return@selectPersons
                        }
                        viewModel.selectedPersons.addAll(list)
                        item.select()
                    }
                    Logger.d(
                        "jobselection", "check org. isChecked=${item.isChecked}"
                                + ". list size= ${list.size}"
                    )
                    updateSelectedCount()
                    // Refreshed here because checking an org can change how the current node
                    // reports isChecked.
                    updateRightButton()
                    adapter.notifyItemChanged(holder.adapterPosition)
                }
            }
        })
        //人员点击
        personDelegate.setListener(object : PersonViewDelegate.PersonClickListener {
            // Person taps work locally on item.value with no request, so no loading dialog is
            // shown.
            override fun onItemClick(holder: RecyclerView.ViewHolder, item: PersonItem) {
                if (item.isChecked) {
                    item.deselect()
                    viewModel.selectedPersons.remove(item.value)
                } else {
                    // In single-choice mode the earlier choices and the root's check state are
                    // cleared before the limit check, so the new tap replaces them.
                    if (!isMulti) {
                        //单选前提下，清楚事前所选择的，
                        viewModel.selectedPersons.clear()
                        //去掉集合节点的选中状态
                        viewModel.rootNode.deselect()
                    }
                    //检查是否达到人数限制
                    if (ContactSelectionChecker.getInstance().exceedsLimit(
                            this@JobTitleSelectionActivity,
                            maxSelectCount, viewModel.selectedPersons.toList()
                        )
                    ) {
                        return
                    }
                    item.select()
                    viewModel.selectedPersons.add(item.value)
                }
                Logger.d("jobselection", "check person. isChecked=${item.isChecked}")
                // Single choice needs a full refresh because rows other than the tapped one lose
                // their checks; multi choice rebinds one row.
                if (isMulti) {
                    adapter.notifyItemChanged(holder.adapterPosition)
                } else {
                    adapter.notifyDataSetChanged()
                }
                updateSelectedCount()
                updateRightButton()
            }
        })
        //加载更多
        loadMoreDelegate.setListener { item ->
            if (!item.isLoading) {
                viewModel.loadNode(item)
            }
        }
        //导航上进入搜索
        viewBinding.searchHeader.setOnClickListener(this::onBottomClick)
        //全选
        topBar.setTopRightClickListener(this::onSelectAllClick)
        //已选择底部
        viewBinding.selectedBottom.setOnBottomClickListener(object : ContactSelectedBottomView.OnBottomClickListener {
            // Despite its name, this callback opens the selected-persons page. It passes a copy of
            // the selection through the cache and reads the edited list back when that page
            // returns.
            override fun onClear() {
                //跳转到已选择页面
                SelectedPersonCache.getInstance()
                    .setSelectedPersons(ArrayList(viewModel.selectedPersons))
                RouteLauncher.startRouteWithAdapter(
                    this@JobTitleSelectionActivity,
                    "cloudhub://person/select/selected",
                    Bundle.EMPTY, object : RouteLauncher.RouteCallbackAdapter() {
                        // The result code is not checked here, so whatever the cache holds
                        // replaces the selection, and an empty cache clears it.
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            val received = mutableListOf<PersonDetail>()
                            val tmpPersons =
                                SelectedPersonCache.getInstance().selectedPersons
                            if (!tmpPersons.isNullOrEmpty()) {
                                received.addAll(tmpPersons)
                            }
                            val currentNode = viewModel.currentNode
                            //当前节点为搜索的根节点、选择的是聚合的职位
                            if (currentNode is BlankItem || currentNode is JobTitleItem) {
                                // Persons removed on that page are the old selection minus what
                                // came back: selected {A,B,C} and received {A,C} give {B}, which
                                // unselectDeleted uses to uncheck tree nodes.
                                val reduceData = mutableListOf<PersonDetail>()
                                viewModel.selectedPersons.forEach {
                                    if (!received.contains(it)) {
                                        reduceData.add(it)
                                    }
                                }
                                if (reduceData.isNotEmpty()) {
                                    viewModel.unselectDeleted(reduceData)
                                }
                            }
                            viewModel.selectedPersons.clear()
                            // Replaced only after the removed persons are worked out above, since
                            // that step needs the old list.
                            viewModel.selectedPersons.addAll(received)
                            //读取完毕立即清楚数据
                            SelectedPersonCache.getInstance().clear()
                            //同步List列表的选中状态同步现有选中人员
                            viewModel.syncItemChecks()
                            //更新底部
                            updateRightButton()
                            updateSelectedCount()
                            adapter.notifyDataSetChanged()
                        }
                    })
            }

            override fun onConfirm() {
                //关闭当前页面
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    /**
     * 搜索点击
     */
    private fun onBottomClick(view: View) {
        // At the root (BlankItem) it searches job titles; deeper in the tree it searches persons
        // within the current job.
        if (viewModel.currentNode is BlankItem) {
            //跳转搜索页面
            SelectedPersonCache.getInstance()
                .setSelectedPersons(ArrayList(viewModel.selectedPersons))
            val bundle = Bundle()
            bundle.putBoolean("is_multiple_choice", isMulti)
            bundle.putInt("intent_maxselect_person_count", maxSelectCount)
            RouteLauncher.startRouteWithAdapter(
                this,
                "cloudhub://person/select/jobtitle/search", bundle,
                routerCallback
            )
        } else {
            //跳转搜索页面
            SelectedPersonCache.getInstance()
                .setSelectedPersons(ArrayList(viewModel.selectedPersons))
            // Expects the current node to be a JobTitleItem, or a JobTitleOrgItem whose parent is
            // one; any other node makes the cast throw.
            val title = if (viewModel.currentNode is JobTitleOrgItem)
                viewModel.currentNode?.parent as JobTitleItem
            else
                viewModel.currentNode as JobTitleItem
            val bundle = Bundle()
            bundle.putBoolean("is_multiple_choice", isMulti)
            bundle.putInt("intent_maxselect_person_count", maxSelectCount)
            bundle.putSerializable("extra_protocol", title.value)
            bundle.putIntArray("DRouter_start_activity_animation", intArrayOf(0, 0))
            RouteLauncher.startRouteWithAdapter(
                this,
                "cloudhub://person/select/jobtitle/searchPerson", bundle, routerCallback
            )
        }
    }

    /**
     * Shared by both search routes. The property is initialized with the activity instance, so it
     * exists before onCreate.
     */
    private val routerCallback = object : RouteLauncher.RouteCallbackAdapter() {
        override fun onActivityResult(resultCode: Int, data: Intent?) {
            // A non-OK result leaves both the selection and the cache as they were.
            if (resultCode != RESULT_OK) {
                return
            }
            val received = mutableListOf<PersonDetail>()
            val tmpPersons = SelectedPersonCache.getInstance().selectedPersons
            if (!tmpPersons.isNullOrEmpty()) {
                received.addAll(tmpPersons)
            }
            viewModel.selectedPersons.clear()
            viewModel.selectedPersons.addAll(received)
            //更新已选择中的状态
            if (data != null) {
                // The search screen may report one job toggled; it is matched against the current
                // node's children by id, and TextUtils.equals treats two nulls as equal.
                val jobId = data.getStringExtra("jobId")
                val isCheck = data.getBooleanExtra("isCheck", false)
                val currentItem = viewModel.currentNode
                if (currentItem != null) {
                    val beChildren = currentItem.children
                    beChildren?.forEach {
                        if (TextUtils.equals(jobId, it.id)) {
                            it.isChecked = isCheck
                        }
                    }
                }
            }
            //读取完毕立即清楚数据
            SelectedPersonCache.getInstance().clear()
            //同步List列表的选中状态同步现有选中人员
            viewModel.syncItemChecks()
            //更新底部
            updateRightButton()
            updateSelectedCount()
            // A full refresh is needed because any visible row may have changed check state.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 全选
     */
    private fun onSelectAllClick(view: View) {
        val node = viewModel.currentNode ?: return //没节点不处理
        var jobId: String? = null
        var orgId: String? = null
        // A job queries by job id alone; an org adds its own id under its parent's job id; any
        // other node type ignores select-all.
        if (node is JobTitleItem) {
            jobId = node.id
        } else if (node is JobTitleOrgItem) {
            orgId = node.id
            jobId = node.parent?.id
        } else {
            return
        }
        LoadingDialogHelper.getInstance().show(this)
        Logger.d("jobselection", "selectAll. jobId$jobId orgId$orgId")
        viewModel.selectPersons(jobId, orgId) { success, list ->
            if (LoadingDialogHelper.getInstance().isShowing) {
                LoadingDialogHelper.getInstance().dismiss()
            }
            if (list == null || !success) {
                return@selectPersons
            }
            // Toggles by the node's own check state, removing or adding the whole fetched batch
            // like the row check handlers.
            if (node.isChecked) {
                node.deselect()
                viewModel.selectedPersons.removeAll(list)
            } else {
                //检查已选择+node中是否超过了最大限制
                val isExceeds =
                    ContactSelectionChecker.getInstance()
                        .exceedsLimitWith(
                            this@JobTitleSelectionActivity,
                            maxSelectCount, viewModel.selectedPersons.toList(), list.toList()
                        )
                // Over the limit, the node stays unchecked and the selection is unchanged.
                if (isExceeds) {
                    return@selectPersons
                }
                node.select()
                viewModel.selectedPersons.addAll(list)
            }
            updateSelectedCount()
            updateRightButton()
            // A full refresh is needed because every child row under the node may have changed.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 更新已选择的人数
     */
    private fun updateSelectedCount() {
        // The bottom bar shows the size of selectedPersons, so duplicates added through
        // overlapping batches would be counted.
        viewBinding.selectedBottom.setSelectedCount(count = viewModel.selectedPersons.size)
    }

    /**
     * 更新右边的状态
     */
    private fun updateRightButton() {
        val node = viewModel.currentNode
        // Select-all only applies to job or org levels; the root and other nodes hide the button.
        if (node == null
            || (node !is JobTitleItem && node !is JobTitleOrgItem)
        ) {
            topBar.setRightBtnStatus(View.GONE)
            return
        }
        // Shown only in multi-choice mode and when the node has children; the label follows the
        // node's check state, offering delete-all when it is checked and select-all when it is
        // not.
        if (!node.children.isNullOrEmpty() && isMulti) {
            topBar.setRightBtnStatus(View.VISIBLE)
            if (node.isChecked) {
                topBar.setRightBtnText(ContactRes.string.contact_delete_all)
            } else {
                topBar.setRightBtnText(ContactRes.string.contact_select_all)
            }
        } else {
            topBar.setRightBtnStatus(View.GONE)
        }
    }
}
