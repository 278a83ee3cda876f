/*
 * Lists apps for management and filters them as the user types. Each text change is pushed into an
 * RxJava stream, debounced for 400 ms, and handed to AppManageViewModel.search on the main thread.
 * Results come back through its appList LiveData and set one of four visibility states before they
 * reach the adapter. An otto bus event clears the search box, which runs the empty search again.
 */
package com.galvonex.newappcenter.ui.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.squareup.otto.Subscribe
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.BusProvider
import com.galvonex.appcenter.R
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.newappcenter.adapter.AppListAdapter
import com.galvonex.newappcenter.event.AppChangeEvent
import com.galvonex.newappcenter.ui.detail.AppDetailActivity
import com.galvonex.room.appcenter.AppEntity

import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 应用管理
 */
class AppManageActivity:SwipeBackActivity() {
    /**
     * Registered on the bus in onCreate and unregistered in onDestroy.
     */
    private val appChangeSubscriber = AppChangeSubscriber()
    private val appSearchViewModel: AppManageViewModel by lazy {
        ViewModelProvider(this).get(
            AppManageViewModel::class.java
        )
    }
    private lateinit var rvAppList: RecyclerView
    private lateinit var flList: FrameLayout
    private lateinit var etSearch: EditText
    private lateinit var ivClear: ImageView
    private lateinit var tvCancel: TextView
    private lateinit var searchNoResultView: View
    private lateinit var tvNoResultTip: TextView
    private lateinit var appListAdapter: AppListAdapter
    /**
     * Trimmed keyword from the last performSearch, passed to the adapter with each result list; it
     * stays empty for the first load from onCreate.
     */
    private var searchKeyword = ""
    private lateinit var searchProgressView: View
    private var searchDisposable: Disposable? = null
    /**
     * Assigned inside the Observable's subscribe callback; reading it before subscribeSearch has
     * run throws an uninitialized-property error.
     */
    private lateinit var mEmitter: Emitter<String>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_manage)
        initActionBar(this)
        setStatusBarColor(R.color.bg2)
        // 初始化属性
        initView()
        // 初始化监听
        initListener()
        // The first load goes straight to the view model, so it skips the debounce and the LOADING
        // state.
        appSearchViewModel.search("")
        BusProvider.getInstance().register(appChangeSubscriber)
    }


    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle(R.string.m_appcenter_manage)
        titleBar.setTitleBgColorAndStyle(R.color.bg2, true, true)
    }

    /**
     * Each state shows at most one of the list, the no-result view and the progress view; NORMAL
     * hides all three.
     */
    enum class State {
        NORMAL, LOADING, SUCCESS, EMPTY
    }

    fun initView() {
        etSearch = findViewById(R.id.et_search)
        tvCancel = findViewById(R.id.tv_cancel)
        tvCancel.visibility = View.GONE
        ivClear = findViewById(R.id.iv_clear)
        flList = findViewById(R.id.fl_list)
        rvAppList = findViewById(R.id.rv_manage_app_list)
        searchNoResultView = findViewById(R.id.search_no_result)
        tvNoResultTip = findViewById(R.id.tv_no_result_tip)
        searchProgressView = findViewById(R.id.loading_progress)
    }

    fun initListener() {
        ivClear.setOnClickListener {
            etSearch.setText("")
            KeyboardUtils.hideSoftInput(this)
        }
        // 订阅搜索输入
        subscribeSearch()
        // This is attached after subscribeSearch has set mEmitter, so afterTextChanged can always
        // forward text. A setText from the clear button or the bus event also passes through here.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every change is emitted, including clearing to empty, and debounce forwards only
                // the last value after 400 ms with no new input.
                mEmitter.onNext(s.toString())
                if (TextUtils.isEmpty(s)) {
                    ivClear.visibility = View.GONE
                } else {
                    ivClear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        appListAdapter = AppListAdapter()
        rvAppList.adapter = appListAdapter
        appListAdapter.setItemClickListener(object : AppListAdapter.OnItemClickListener {
            override fun onItemClick(appEntity: AppEntity) {
                AppDetailActivity.start(this@AppManageActivity, appEntity)
            }

            override fun onMoreClick(appEntity: AppEntity) {
                return
            }
        })

        // With the activity as owner, results arrive only while it is started, and the current
        // value is delivered again after recreation.
        appSearchViewModel.appList.observe(this) {
            showResults(it)
        }
    }

    private fun setState(state: State) {
        when (state) {
            State.NORMAL -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }
            State.LOADING -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.VISIBLE
            }
            State.SUCCESS -> {
                flList.visibility = View.VISIBLE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }
            State.EMPTY -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.VISIBLE
                searchProgressView.visibility = View.GONE
            }
        }
    }

    private fun subscribeSearch() {
        // The trampoline scheduler runs the subscription on the calling thread right away, so
        // mEmitter is set before subscribeSearch returns; results move to the main thread because
        // they update views.
        searchDisposable = Observable.create(ObservableOnSubscribe<String>
        { emitter ->
            mEmitter = emitter
        })
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                performSearch(it)
            }
    }

    private fun performSearch(keyword: String) {
        // A blank keyword sets NORMAL and then falls through, so startSearch at once replaces it
        // with LOADING; for example, "   " trims to "" and an empty search runs.
        if (keyword.isBlank()) {
            setState(State.NORMAL)
        }
        searchKeyword = keyword.trim()
        startSearch(searchKeyword)
    }

    private fun startSearch(keyword: String) {
        // The list stays hidden until showResults chooses SUCCESS or EMPTY from the next appList
        // value.
        setState(State.LOADING)
        appSearchViewModel.search(keyword)
    }

    private fun showResults(list: List<AppEntity>) {
        // EMPTY depends only on the list size, so an empty result for the empty keyword also shows
        // the no-result view.
        if (list.isEmpty()) {
            setState(State.EMPTY)
        } else {
            setState(State.SUCCESS)
        }
        appListAdapter.setKeyWord(searchKeyword)
        appListAdapter.setItems(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.hideSoftInput(this)
        // Disposing ends the debounce stream, so no search starts after the activity is destroyed.
        searchDisposable?.dispose()
        BusProvider.getInstance().unregister(appChangeSubscriber)
    }

    inner class AppChangeSubscriber {
        @Subscribe
        fun onAppChangeEvent(event: AppChangeEvent?) {
            // Clearing the box fires afterTextChanged, so any app change leads to a fresh empty
            // search after the debounce; if the box is already empty, setText still triggers the
            // watcher.
            etSearch.setText("")
        }
    }

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppManageActivity::class.java))
        }

    }
}
