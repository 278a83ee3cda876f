/*
 * Lets the user search for people under one job title by keyword and tick them, then hands the
 * chosen people back through SelectedPersonCache when the screen closes. Each edit of the search
 * box calls triggerSearch, which passes the entity and keyword to the view model. Pages of results
 * come back through resultLiveData and are merged into the items list behind the multi-type
 * adapter, and a trailing LoadMoreItem asks for more pages. The selection lives in
 * viewModel.selectedPersons. It is loaded from the cache in initData, written back in finish and
 * before the selected-list screen opens, and reloaded by PersonSelectResultCallback.
 */
package com.galvonex.contact.jobtitle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.ui.SwipeBackActivity
import com.dornemex.eas.eclite.model.PersonDetail
import com.melvenix.android.util.SelectedPersonCache
import com.galvonex.biz.contact.R
import com.galvonex.biz.contact.databinding.ActJobtitlePersonSearchBinding
import com.galvonex.common.util.AppHandlers
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.contact.util.ContactSelectionChecker
import com.galvonex.contact.item.LoadMoreItem
import com.galvonex.contact.item.LoadMoreViewDelegate
import com.galvonex.contact.item.PagedItems
import com.galvonex.contact.item.PersonItem
import com.galvonex.contact.item.PersonViewDelegate
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.view.ContactSelectedBottomView
import com.galvonex.log.Logger
import com.galvonex.router.RouteLauncher
import yzj.multitype.MultiTypeAdapter

class JobTitleSearchPersonsActivity : SwipeBackActivity() {
    private lateinit var binding: ActJobtitlePersonSearchBinding
    private lateinit var jobTitleEntity: JobTitleEntity
    private lateinit var searchInput: EditText
    /**
     * Trimmed search text. While it is empty, no search runs and incoming results are ignored.
     */
    private var keyWord: String = ""
    /**
     * When false, a tap replaces the whole selection instead of adding to it. The default is true
     * when the extra is absent.
     */
    private var isMulti  = true
    /**
     * -1 when the extra is absent. It is passed unchanged to ContactSelectionChecker.
     */
    private var maxSelectCount:Int = -1
    private val viewModel by lazy {
        ViewModelProvider(this).get(JobTitleSearchPersonsViewModel::class.java)
    }
    /**
     * Mutated in place and followed by adapter notifications. PersonSelectResultCallback also
     * walks this list to re-sync checked flags.
     */
    private val items = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(items)
    private val personDelegate = PersonViewDelegate()
    private val loadMoreDelegate = LoadMoreViewDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActJobtitlePersonSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before the listeners can fire, because they read jobTitleEntity, isMulti and
        // maxSelectCount.
        parseIntentExtras()
        initActionBar()
        initView()
        initListener()
        initData()
        AppHandlers.getMainHandler().postDelayed({
            KeyboardUtils.showSoftKeyboard(this@JobTitleSearchPersonsActivity)
        }, 300L)
    }

    override fun onPause() {
        super.onPause()
        if (KeyboardUtils.isSoftKeyboardShowing(this)) {
            KeyboardUtils.hideSoftKeyboard(this)
        }
    }

    private fun parseIntentExtras() {
        // The caller must supply a JobTitleEntity under this key. The non-null cast throws if it
        // is missing.
        jobTitleEntity = intent.getSerializableExtra("extra_protocol") as JobTitleEntity
        isMulti = intent.getBooleanExtra("is_multiple_choice",true)
        maxSelectCount = intent.getIntExtra("intent_maxselect_person_count", -1)
    }

    private fun initView() {
        // The layout must contain this view, or the !! throws.
        searchInput = binding.root.findViewById<EditText>(R.id.yzj_search_editext)!!
        adapter.register(PersonItem::class.java,personDelegate)
        adapter.register(LoadMoreItem::class.java,loadMoreDelegate)
        binding.searchRecycler.adapter = adapter
    }

    private fun initListener() {
        binding.searchRecycler.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Hides the keyboard on touch. It returns super's result, so the touch still
                // reaches the rows.
                if (e.action == MotionEvent.ACTION_DOWN && KeyboardUtils.isSoftKeyboardShowing(this@JobTitleSearchPersonsActivity)) {
                    KeyboardUtils.hideSoftKeyboard(this@JobTitleSearchPersonsActivity)
                }
                return super.onInterceptTouchEvent(rv, e)
            }
        })
        searchInput.setOnKeyListener{ view, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN){
                if (KeyboardUtils.isSoftKeyboardShowing(this)) {
                    KeyboardUtils.hideSoftKeyboard(this)
                }
            }
            // Returning false lets the EditText handle Enter as usual after the keyboard is
            // hidden.
            return@setOnKeyListener false
        }
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(edit: Editable) {
                // For example, "  ann " becomes "ann" and starts a search. Text of only spaces
                // becomes empty and returns to NORMAL.
                keyWord = edit.toString().trim()
                if (keyWord.isNotEmpty()) {
                    triggerSearch()
                }else{
                    setState(State.NORMAL)
                }
            }
        })
        personDelegate.setListener(object : PersonViewDelegate.PersonClickListener{
            override fun onItemClick(holder: RecyclerView.ViewHolder, item: PersonItem) {
                // Tapping a checked row unchecks it and removes its person from the selection.
                if (item.isChecked){
                    item.apply { deselect() }
                    viewModel.selectedPersons.remove(item.value)
                }else{
                    // In single-choice mode the existing selection is cleared before the new
                    // person is checked.
                    if (!isMulti){
                        viewModel.selectedPersons.clear()
                        viewModel.adapter.deselect()
                    }
                    // The limit is checked against the selection before this person is added.
                    // Returning skips both the row refresh and the count update.
                    if (ContactSelectionChecker.getInstance().isOverSelectLimit(
                            this@JobTitleSearchPersonsActivity,
                            maxSelectCount,
                            viewModel.selectedPersons.toList()
                        )) return
                    item.apply { select() }
                    viewModel.selectedPersons.add(item.value)
                }
                Logger.d("jobselection","check person. isChecked=${item.isChecked}")
                // In multi mode only this row changes. In single mode other rows may have been
                // unchecked, so the whole list is refreshed.
                if (isMulti) {
                    adapter.notifyItemChanged(holder.adapterPosition)
                } else {
                    adapter.notifyDataSetChanged()
                }
                updateSelectedCount()
            }
        })
        // The isLoading flag stops repeat requests while a page is pending. Below, it is reset
        // only when an empty later page arrives.
        loadMoreDelegate.setListener { loadMoreViewData: LoadMoreItem ->
            if (!loadMoreViewData.isLoading){
                loadMoreViewData.isLoading = true
                viewModel.searchDebounced()
            }
        }
        binding.selectedBottom.setOnBottomClickListener(object : ContactSelectedBottomView.OnBottomClickListener{
            override fun onClear() {
                // The current selection is put in the cache for the selected-list screen. The
                // callback reads the edited list back from the same cache.
                SelectedPersonCache.getInstance().setData(ArrayList(viewModel.selectedPersons))
                RouteLauncher.startRouteWithAdapter(
                    this@JobTitleSearchPersonsActivity,
                    "cloudhub://person/select/selected",
                    Bundle.EMPTY,
                    PersonSelectResultCallback(this@JobTitleSearchPersonsActivity)
                )
            }

            override fun onConfirm() {
                finish()
            }
        })
    }

    private fun initData() {
        (SelectedPersonCache.getInstance().getData() as MutableList<PersonDetail>?)?.let {
            viewModel.selectedPersons.clear()
            viewModel.selectedPersons.addAll(it)
            SelectedPersonCache.getInstance().clear()
        }
        updateSelectedCount()
        viewModel.resultLiveData.observe(this) { pageItems: PagedItems ->
            if (keyWord.isEmpty()) return@observe
            // Page 1 replaces the list and picks SUCCESS or EMPTY. Later pages only append and
            // never change the state.
            if (pageItems.page == 1) {
                items.clear()
                items.addAll(pageItems.items)
                adapter.notifyDataSetChanged()
                if (pageItems.items.isNotEmpty()) {
                    setState(State.SUCCESS)
                } else  {
                    setState(State.EMPTY)
                }
            } else {
                // An empty later page leaves the rows as they are and only resets the trailing
                // LoadMoreItem, so it can be tapped again.
                if (pageItems.items.isNotEmpty()) {
                    // drop the trailing load-more item before appending the next page
                    items.removeLast()
                    items.addAll(pageItems.items)
                } else {
                    (items.lastOrNull() as? LoadMoreItem)?.apply { isLoading = false }
                }
                adapter.notifyDataSetChanged()
            }
        }
        // Nothing is shown until the user types.
        setState(State.NORMAL)
    }

    /**
     * Public so PersonSelectResultCallback can refresh the bottom bar's count.
     */
    fun updateSelectedCount() {
        binding.selectedBottom.apply{ setSelectedCount(viewModel.selectedPersons.size)}
    }

    /**
     * The keyword goes to the delegate, and the view model gets the entity and keyword before
     * searchDebounced asks for results. LOADING then hides the list until page 1 arrives.
     */
    private fun triggerSearch() {
        personDelegate.keyword = keyWord
        viewModel.startSearch(jobTitleEntity, keyWord)
        viewModel.searchDebounced()
        setState(State.LOADING)
    }

    /**
     * Each exit through finish, including onConfirm, writes the selection to the cache and reports
     * RESULT_OK. It closes with no transition animation.
     */
    override fun finish() {
        SelectedPersonCache.getInstance().setData(ArrayList(viewModel.selectedPersons))
        setResult(Activity.RESULT_OK)
        overridePendingTransition(0,0)
        super.finish()
    }

    /**
     * Shows at most one of the result list, the searching text and the no-result text. NORMAL
     * hides all three.
     */
    private fun setState(state: State) {
        when (state) {
            State.NORMAL -> {
                binding.searchRecycler.visibility = View.GONE
                binding.tvNoResult.visibility = View.GONE
                binding.tvSearching.visibility = View.GONE
            }

            State.LOADING -> {
                binding.searchRecycler.visibility = View.GONE
                binding.tvNoResult.visibility = View.GONE
                binding.tvSearching.visibility = View.VISIBLE
            }

            State.SUCCESS -> {
                binding.searchRecycler.visibility = View.VISIBLE
                binding.tvNoResult.visibility = View.GONE
                binding.tvSearching.visibility = View.GONE
            }

            State.EMPTY -> {
                binding.searchRecycler.visibility = View.GONE
                binding.tvNoResult.visibility = View.VISIBLE
                binding.tvSearching.visibility = View.GONE
            }
        }
    }
    /**
     * Runs after the selected-list screen returns. Whatever resultCode it gets, it replaces the
     * selection with the cache contents, and a null or empty cache leaves the selection empty.
     */
    class PersonSelectResultCallback(private val activity: JobTitleSearchPersonsActivity): RouteLauncher.RouteCallbackAdapter(){
        override fun onActivityResult(resultCode: Int, data: Intent?) {
            val selectColleagues = arrayListOf<PersonDetail>()
            (SelectedPersonCache.getInstance().getData() as Collection<PersonDetail>?)?.let {
                if (it.isNotEmpty()){
                    selectColleagues.addAll(it)
                }
            }
            activity.viewModel.selectedPersons.clear()
            if (selectColleagues.isNotEmpty()) activity.viewModel.selectedPersons.addAll(selectColleagues)
            SelectedPersonCache.getInstance().clear()
            activity.updateSelectedCount()
            // Re-syncs each row's checked flag with the new selection. For example, a person
            // removed on the other screen becomes unchecked here. The contains check relies on
            // PersonDetail equality.
            for (item in activity.items){
                if (item is PersonItem){
                    val newChecked = activity.viewModel.selectedPersons.contains(item.value)
                    if (item.isChecked != newChecked){
                        if (newChecked){
                            item.select()
                        }else{
                            item.deselect()
                        }
                    }
                }
            }
            activity.adapter.notifyDataSetChanged()
        }
    }
    /**
     * The view states that setState switches between.
     */
    enum class State { NORMAL, LOADING, SUCCESS, EMPTY }
}
