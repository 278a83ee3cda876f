/*
 * Lists the people under one job title and lets the user pick them, one at a time or all at once.
 * onCreate reads the intent extras into fields and the view model, wires the list delegates and
 * click handlers, then seeds the view model's selectedPersons from SelectedPersonCache, observes
 * the person list and starts loading. Person taps, the job row, the title's right button, the
 * search page and the selected-people page all change selectedPersons, then refresh the title
 * button, the bottom count and the list. The selection passes between screens through the shared
 * cache: it is written before each route launch and in finish, and read and cleared when a routed
 * page reports back.
 */
package com.galvonex.contact.jobtitle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.LoadingDialogHelper
import com.melvenix.android.util.SelectedPersonCache
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.biz.contact.R
import com.galvonex.biz.contact.databinding.ActJobtitleSelectionBinding
import com.galvonex.contact.item.ContactItem
import com.galvonex.contact.item.JobTitleItem
import com.galvonex.contact.item.JobTitleViewDelegate
import com.galvonex.contact.item.LoadMoreItem
import com.galvonex.contact.item.LoadMoreViewDelegate
import com.galvonex.contact.item.PersonItem
import com.galvonex.contact.item.PersonViewDelegate
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.selection.ContactSelectionChecker
import com.galvonex.contact.view.ContactSelectedBottomView
import com.galvonex.log.Logger
import com.galvonex.router.RouteLauncher
import yzj.multitype.MultiTypeAdapter

/**
 * 职位人员选择界面（Activity）
 *
 * 主要功能：
 *  1. 展示某个职位下的人员列表，并支持单选/多选模式
 *  2. 处理“加载更多”、选中/取消选中逻辑
 *  3. 与 ContactSelectionChecker 配合，限制选择上限
 *  4. 通过 SelectedPersonCache 缓存已选人员，并在结果中返回给上一页
 */
class JobTitlePersonsActivity : SwipeBackActivity() {

    /**
     * 是否为多选模式。
     * true 表示可以选择多个人，false 为单选
     */
    private var isMulti: Boolean = true

    /**
     * 本次选择允许的最大数量。
     */
    private var maxSelectCount: Int = -1

    /**
     * 页面 ViewBinding，统一管理根视图与子控件
     */
    private lateinit var viewBinding: ActJobtitleSelectionBinding

    /** Activity 级别的 ViewModel，负责数据与业务逻辑 */
    private val viewModelLazy: JobTitlePersonsViewModel by lazy {
        // Scoped to this activity, so the provider returns the same view model across
        // configuration changes. It is first created when readIntentExtras copies the intent
        // values into it.
        ViewModelProvider(this).get(JobTitlePersonsViewModel::class.java)
    }

    /**
     * 当前职位的基础信息，从 Intent 传入
     */
    private lateinit var jobTitleEntity: JobTitleEntity

    /**
     * RecyclerView 的数据源列表，每个元素对应一行
     */
    private val items: MutableList<Any> = ArrayList()

    /**
     * RecyclerView 适配器，负责将 items 渲染为视图
     */
    private val adapter = MultiTypeAdapter(items)

    /**
     * 职位视图代理
     */
    private val jobTitleDelegate = JobTitleViewDelegate()

    /**
     * 单个成员视图代理，用于显示成员信息
     */
    private val personDelegate = PersonViewDelegate()

    /**
     * 加载更多视图代理，用于触发分页加载
     */
    private val loadMoreDelegate = LoadMoreViewDelegate()

    /**
     * 初始化 ViewBinding、读取 Intent 参数并装配视图与监听器。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActJobtitleSelectionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Must run before the title bar and listeners are set up, because they read
        // jobTitleEntity, which is lateinit and throws if read before it is assigned.
        readIntentExtras()
        initActionBar(this)
        initView()
        initListener()
        // Runs last, so the adapter and listeners exist before the first data arrives.
        loadInitialData()
    }

    /**
     * 配置顶部工具栏标题、返回按钮以及多选按钮。
     */
    override fun initTitleBar() {
        super.initTitleBar()
        // Only multi mode shows the right button here. updateTopRightButton can later hide it or
        // change its text once the job node and its children are known.
        titleBar.setTopTitle(jobTitleEntity.jobName)
        titleBar.setTopLeftClickListener(View.OnClickListener { finish() })
        if (isMulti) {
            titleBar.setRightBtnStatus(View.VISIBLE)
            titleBar.setRightBtnText(R.string.contact_select_all)
            titleBar.setTopRightClickListener(View.OnClickListener { selectJobPersons() })
        }
    }

    /**
     * 提供惰性初始化的 ViewModel 实例。
     */
    private fun getViewModel(): JobTitlePersonsViewModel = viewModelLazy

    /**
     * 读取 Intent 中的职务实体、多选开关以及最大选择限制。
     */
    private fun readIntentExtras() {
        val serializable = intent.getSerializableExtra("extra_protocol")
        // An unchecked cast: a missing extra (null) or any other type throws here, so callers must
        // pass a JobTitleEntity under this key.
        jobTitleEntity = serializable as JobTitleEntity
        isMulti = intent.getBooleanExtra("is_multiple_choice", true)
        // If the caller sets no limit, this stays -1. The value is passed unchanged to
        // ContactSelectionChecker on every limit check.
        maxSelectCount = intent.getIntExtra("intent_maxselect_person_count", -1)
        // The view model gets its own copies of the entity and mode, so its loading code does not
        // depend on the activity's fields.
        getViewModel().jobTitleEntity = jobTitleEntity
        getViewModel().isMulti = isMulti
    }

    /**
     * 注册列表项代理并设置 RecyclerView 适配器，空视图设置空点击监听。
     */
    private fun initView() {
        val emptyView = viewBinding.viewEmpty.root

        // 空点击监听让空视图消费点击事件
        emptyView.setOnClickListener { v -> this@JobTitlePersonsActivity.noOpClick(v) }
        // Each item class is mapped to its delegate, so the items list can mix job, person and
        // load-more rows in any order.
        adapter.register(JobTitleItem::class.java, jobTitleDelegate)
        adapter.register(PersonItem::class.java, personDelegate)
        adapter.register(LoadMoreItem::class.java, loadMoreDelegate)
        viewBinding.recyclerView.adapter = adapter
    }

    /**
     * 绑定搜索、底部操作条与各 ViewDelegate 点击事件。
     */
    private fun initListener() {
        viewBinding.searchHeader.setOnClickListener(View.OnClickListener {
            val cache = SelectedPersonCache.getInstance()
            val selected = getViewModel().selectedPersons
            // The cache receives a copy, so changes the search page makes to it do not touch the
            // live selection until the callback copies them back.
            val persons = ArrayList(selected)
            cache.setPersons(persons)
            val bundle = Bundle()
            bundle.putBoolean("is_multiple_choice", isMulti)
            bundle.putSerializable("extra_protocol", jobTitleEntity)
            // The search page receives the mode and the job entity in the bundle, and the current
            // selection through the cache.
            val type = "cloudhub://person/select/jobtitle/searchPerson"
            val activity = this@JobTitlePersonsActivity
            RouteLauncher.startRouteWithAdapter(
                activity,
                type,
                bundle,
                object : RouteLauncher.RouteCallbackAdapter() {
                    /**
                     * 从缓存中接管人员搜索页选择的结果并刷新界面。
                     */
                    override fun onActivityResult(resultCode: Int, dataIntent: Intent?) {
                        // Any other result leaves the current selection untouched, and the cache
                        // is not cleared here.
                        if (resultCode == Activity.RESULT_OK) {
                            // On RESULT_OK the selection is replaced, not merged. For example,
                            // selected {A, B} and a cache of [B, C] gives {B, C}, while a null or
                            // empty cache empties the selection.
                            val selectedMembers: MutableList<PersonDetail> = ArrayList()
                            val cachePersons = SelectedPersonCache.getInstance().getPersons()
                            if (cachePersons != null && !cachePersons.isEmpty()) {
                                selectedMembers.addAll(cachePersons)
                            }
                            val selected = getViewModel().selectedPersons
                            selected.clear()
                            if (!selectedMembers.isEmpty()) {
                                selected.addAll(selectedMembers)
                            }
                            // The cache is cleared after it is consumed, so a later read by
                            // loadInitialData or another callback does not pick up this list
                            // again.
                            SelectedPersonCache.getInstance().clear()
                            // The view model recomputes checked states from the new set before the
                            // title button, count and rows are refreshed.
                            getViewModel().updateCheckedState()

                            // 重要：更新顶部全选按钮状态和底部选择数量
                            updateTopRightButton()
                            updateSelectedCount()
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
            // Turns off the transition animation for the page that was just launched.
            overridePendingTransition(0, 0)
        })

        // 职位视图的Listener
        jobTitleDelegate.setListener(object : JobTitleViewDelegate.Listener {
            override fun onItemClick(
                viewHolder: RecyclerView.ViewHolder,
                item: JobTitleItem
            ) {
                // In single mode, tapping the job row does nothing, so there is no bulk selection.
                if (isMulti) {
                    selectJobPersons()
                }
            }

            override fun onCheckClick(
                viewHolder: RecyclerView.ViewHolder,
                item: JobTitleItem
            ) {
                if (isMulti) {
                    selectJobPersons()
                }
            }
        })

        // 人员视图的Listener
        personDelegate.setListener(object : PersonViewDelegate.PersonClickListener {
            override fun onItemClick(holder: RecyclerView.ViewHolder, item: PersonItem) {
                // A checked row is unchecked and removed, and no limit check is made when
                // removing.
                if (item.isChecked) {
                    item.deselect()
                    getViewModel().selectedPersons.remove(item.value)
                } else {
                    // 如果是单选模式，清空其他选择
                    if (!isMulti) {
                        // Single mode keeps at most one person: the earlier pick is dropped before
                        // the new one is added.
                        getViewModel().selectedPersons.clear()
                        // 重置职位节点的选择状态
                        getViewModel().jobNode?.deselect()
                    }

                    // 检查是否达到选择限制
                    if (ContactSelectionChecker.getInstance()
                            .isLimitReached(
                                this@JobTitlePersonsActivity,
                                maxSelectCount,
                                getViewModel().selectedPersons.toList()
                            )
                    ) {
                        // The limit is checked against the set before this person is added. When
                        // the checker reports the limit, the row stays unchecked and nothing is
                        // refreshed.
                        return
                    }

                    item.select()
                    getViewModel().selectedPersons.add(item.value)
                }
                Logger.d("jobselection", "check person. isChecked=" + item.isChecked)
                // The whole list is redrawn rather than one row, since single mode may also change
                // other rows and the job row.
                adapter.notifyDataSetChanged()

                // 重要：更新顶部全选按钮状态和底部选择数量
                updateTopRightButton()
                updateSelectedCount()
            }
        })

        // 加载更多视图的Listener
        loadMoreDelegate.setListener { loadMoreViewData ->
            if (!loadMoreViewData.isLoading) {
                // 加载更多数据
                getViewModel().loadPersons(loadMoreViewData)
            }
        }

        // 底部选择视图的Listener
        viewBinding.selectedBottom.setOnBottomClickListener(object :
            ContactSelectedBottomView.OnBottomClickListener {
            // Despite its name, this opens the selected-people page. The bundle is empty, and the
            // selection travels only through the cache.
            override fun onClear() {
                val cache = SelectedPersonCache.getInstance()
                val selected = getViewModel().selectedPersons
                val persons = ArrayList(selected)
                cache.setPersons(persons)
                val bundle = Bundle.EMPTY
                val type = "cloudhub://person/select/selected"
                val activity = this@JobTitlePersonsActivity
                RouteLauncher.startRouteWithAdapter(
                    activity,
                    type,
                    bundle,
                    object : RouteLauncher.RouteCallbackAdapter() {
                        /**
                         * 从已选人员页返回后，根据缓存刷新已选人员与界面。
                         */
                        override fun onActivityResult(resultCode: Int, dataIntent: Intent?) {
                            // Unlike the search callback, resultCode is not checked here. The
                            // selection is replaced by whatever the cache holds on any return, and
                            // it is emptied if the cache is null or empty.
                            val selectedMembers: MutableList<PersonDetail> = ArrayList()
                            val cachePersons = SelectedPersonCache.getInstance().getPersons()
                            if (cachePersons != null && !cachePersons.isEmpty()) {
                                selectedMembers.addAll(cachePersons)
                            }
                            val selected = getViewModel().selectedPersons
                            selected.clear()
                            if (!selectedMembers.isEmpty()) {
                                selected.addAll(selectedMembers)
                            }
                            SelectedPersonCache.getInstance().clear()
                            getViewModel().updateCheckedState()
                            // 重要：更新顶部全选按钮状态和底部选择数量
                            updateTopRightButton()
                            updateSelectedCount()
                            adapter.notifyDataSetChanged()
                        }
                    })
            }

            override fun onConfirm() {
                val cache = SelectedPersonCache.getInstance()
                val selected = getViewModel().selectedPersons
                val persons = ArrayList(selected)
                cache.setPersons(persons)
                // finish() writes the cache again and returns RESULT_OK together with the job's
                // checked state.
                finish()
            }
        })
    }

    /**
     * 合并缓存中的已选人员并订阅 ViewModel 数据与加载状态。
     */
    private fun loadInitialData() {
        // 从缓存中加载已选人员
        val cachedPersons = SelectedPersonCache.getInstance().getPersons()
        // Only a non-null cache replaces the selection. An empty list still clears whatever the
        // view model held.
        if (cachedPersons != null) {
            // 处理缓存的选择，并清空其他选择
            getViewModel().selectedPersons.clear()
            getViewModel().selectedPersons.addAll(cachedPersons)
            SelectedPersonCache.getInstance().clear()
        }

        // 更新底部选择数量
        updateSelectedCount()

        getViewModel().personsLiveData.observe(this, Observer { personItems ->
            if (personItems != null && !personItems.isEmpty()) {
                // 更新列表数据
                items.clear()
                // Only a non-empty emission replaces the rows. For a null or empty one, the
                // previous rows stay in items and the empty view is shown over them.
                items.addAll(personItems)
                adapter.notifyDataSetChanged()

                viewBinding.viewEmpty.root.visibility = View.GONE
            } else {
                // 显示空视图
                viewBinding.viewEmpty.root.visibility = View.VISIBLE
            }

            // 更新顶部全选按钮显示逻辑
            updateTopRightButton()
            // The dialog is dismissed on every emission, including those that come from load-more
            // requests.
            if (LoadingDialogHelper.getInstance().isShowing()) {
                LoadingDialogHelper.getInstance().dismiss()
            }
        })

        // 显示加载对话框并开始加载数据
        LoadingDialogHelper.getInstance().show(this)

        // 加载数据
        getViewModel().loadPersons()
    }

    /**
     * 将最新的选中数量同步到底部操作条。
     */
    fun updateSelectedCount() {
        // The count shown is the size of the current selection.
        viewBinding.selectedBottom.setSelectedCount(getViewModel().selectedPersons.size)
    }

    /**
     * 加载职位下的可选人员，并切换全选/取消全选。
     */
    private fun selectJobPersons() {
        // The dialog is shown before the asynchronous load and dismissed in the callback on every
        // path, including failure.
        LoadingDialogHelper.getInstance().show(this)
        // 处理人员加载回调，根据职位是否选中更新选择集合
        getViewModel().loadSelectablePersons { success, personItems ->
            if (LoadingDialogHelper.getInstance().isShowing()) {
                LoadingDialogHelper.getInstance().dismiss()
            }
            // A failed or null load leaves the selection, the job node and the buttons unchanged.
            if (personItems == null || !success) {
                return@loadSelectablePersons
            }

            // 检查职位节点的选择状态
            val isJobChecked = getViewModel().jobNode.isChecked
            // Acts as a toggle. For example, with selected {A, X}, job persons [A, B] and the job
            // checked, the result is {X} and the job becomes unchecked.
            if (isJobChecked) {
                // 移除所有选择
                getViewModel().jobNode.deselect()
                getViewModel().selectedPersons.removeAll(personItems)
            } else {
                // 检查是否达到选择限制
                if (ContactSelectionChecker.getInstance()
                        .isLimitReachedWithAdded(
                            this@JobTitlePersonsActivity,
                            maxSelectCount,
                            getViewModel().selectedPersons.toList(),
                            personItems.toList()
                        )
                ) {
                    return@loadSelectablePersons
                }

                // 添加所有选择
                getViewModel().jobNode.select()
                // The job is marked checked and every loaded person is added. The title button
                // text then switches to the delete-all string.
                getViewModel().selectedPersons.addAll(personItems)
            }

            // 重要：更新顶部全选按钮状态和底部选择数量
            updateTopRightButton()
            updateSelectedCount()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 根据人员列表与多选模式控制顶部全选按钮的展示与文案。
     */
    private fun updateTopRightButton() {
        val jobNode = getViewModel().jobNode
        // If the node is not a ContactItem, its children cannot be read, so the right button is
        // hidden.
        if (jobNode !is ContactItem<*>) {
            titleBar.setRightBtnStatus(View.GONE)
            return
        }

        val persons = jobNode.children
        // 如果人员列表不为空且是多选模式，显示顶部全选按钮
        if (persons != null && !persons.isEmpty() && isMulti) {
            titleBar.setRightBtnStatus(View.VISIBLE)
            // The text shows the action a tap will take: delete all when the job is checked,
            // select all when it is not.
            if (jobNode.isChecked) {
                titleBar.setRightBtnText(R.string.contact_delete_all)
            } else {
                titleBar.setRightBtnText(R.string.contact_select_all)
            }
        } else {
            // 人员列表为空或不是多选模式，不显示顶部全选按钮
            titleBar.setRightBtnStatus(View.GONE)
        }
    }

    /**
     * 空状态区域的点击占位。
     */
    private fun noOpClick(view: View?) {
    }

    /**
     * 返回前将缓存结果与职位选中状态写入返回 Intent。
     */
    override fun finish() {
        // Every exit through finish(), including the title's back button, writes the current
        // selection to the cache and returns RESULT_OK. The caller therefore gets a result even
        // when the user only backs out.
        val cache = SelectedPersonCache.getInstance()
        val selected = getViewModel().selectedPersons
        val persons = ArrayList(selected)
        cache.setPersons(persons)
        val intent = Intent()
        // Unlike the single-mode listener, which uses a safe call, this reads jobNode directly.
        // The caller receives the job's checked state and jobId, so it can tell which job the flag
        // refers to.
        intent.putExtra("isCheck", getViewModel().jobNode.isChecked)
        intent.putExtra("jobId", jobTitleEntity.jobId)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
}
