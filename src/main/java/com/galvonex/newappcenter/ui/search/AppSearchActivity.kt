/*
 * Runs the app search screen. Each edit in the text field goes through a debounced RxJava stream,
 * which trims the text, stores it in keyword and asks AppSearchViewModel to search. Results arrive
 * through the view model's LiveData and drive showState, which switches between the list, the "no
 * result" view and the progress view. An EventBus receiver refills the field with keyword when
 * apps change, and that runs the same search again.
 */
package com.galvonex.newappcenter.ui.search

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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Subscribe
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.EventBus
import com.galvonex.appcenter.R
import com.galvonex.common.util.AppHandlers
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.newappcenter.adapter.AppListAdapter
import com.galvonex.newappcenter.event.AppChangeEvent
import com.galvonex.newappcenter.ui.detail.AppDetailActivity
import com.galvonex.newappcenter.util.AppItemLauncher
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.service.appcenter.AppWebLauncher
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AppSearchActivity : SwipeBackActivity() {

    private lateinit var etSearch: EditText
    private lateinit var tvCancel: TextView
    private lateinit var ivClear: ImageView
    private lateinit var flList: FrameLayout
    private lateinit var rvAppList: RecyclerView
    private lateinit var searchNoResultView: View
    private lateinit var noResultTip: TextView
    private lateinit var searchProgressView: View

    /**
     * Holds the trimmed text of the last debounced input. onSearchResult and AppChangeReceiver
     * read it, and it becomes "" when the trimmed input is empty.
     */
    private var keyword = ""
    private lateinit var appListAdapter: AppListAdapter
    private lateinit var disposable: Disposable

    /**
     * The view model is obtained lazily from ViewModelProvider(this), so its first use in
     * initListener creates it or reuses an existing one.
     */
    private val appSearchViewModel by lazy {
        ViewModelProvider(this)
                .get(AppSearchViewModel::class.java)
    }

    enum class State {
        /**
         * 搜索框初始未输入状态
         */
        NORMAL,

        /**
         * 正在请求，还未返回信息前的状态
         */
        LOADING,

        /**
         * 已有返回的状态
         */
        SUCCESS,

        /**
         * 返回数据为0条的状态
         */
        EMPTY
    }

    companion object {
        /**
         * Applies the fade animations when opening. finish() applies the same pair when closing.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppSearchActivity::class.java))
            activity.overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.fade_out
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_search)
        setTransStatusNoGPUWrapper()
        initView()
        initListener()

        // Registered here and unregistered in onDestroy, so the receiver only gets events while
        // the activity exists.
        EventBus.getInstance().register(appChangeReceiver)
    }

    fun initView() {
        etSearch = findViewById(R.id.et_search)
        tvCancel = findViewById(R.id.tv_cancel)
        ivClear = findViewById(R.id.iv_clear)
        flList = findViewById(R.id.fl_list)
        rvAppList = findViewById(R.id.rv_saerch_app_list)
        searchNoResultView = findViewById(R.id.search_no_result)
        noResultTip = findViewById(R.id.tv_no_result_tip)
        searchProgressView = findViewById(R.id.loading_progress)
        // 延迟400ms打开软键盘
        AppHandlers.getMainHandler().postDelayed({ showKeyboardDelayed() }, 400)
    }

    private fun showKeyboardDelayed() {
        KeyboardUtils.showKeyboard(this)
    }

    fun initListener() {
        tvCancel.setOnClickListener(this::onCancelClicked)
        ivClear.setOnClickListener(this::onClearClicked)
        // This call must come before addTextChangedListener. With trampoline, subscribing runs the
        // create block at once on this thread, which assigns the lateinit searchEmitter that
        // afterTextChanged uses.
        setupSearchObservable()
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every edit is pushed into the stream, including an empty one. The debounce stage
                // decides which edit actually becomes a search.
                searchEmitter.onNext(s)
                if (TextUtils.isEmpty(s)) {
                    ivClear.visibility = View.GONE
                } else {
                    ivClear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        appListAdapter = AppListAdapter(true)
        rvAppList.adapter = appListAdapter
        appListAdapter.setItemClickListener(object : AppListAdapter.OnItemClickListener {
            override fun onItemClick(appEntity: AppEntity) {
                AppDetailActivity.start(this@AppSearchActivity, appEntity)
            }

            override fun onMoreClick(appEntity: AppEntity) {
                // An app with hybrid enabled and hybrid info present opens as a web page by its
                // app id. Any other app goes to AppItemLauncher.
                if (appEntity.isEnableHybrid && appEntity.hybridInfo != null) {
                    AppWebLauncher.openWebPageByAppId(this@AppSearchActivity, appEntity.appId, appEntity.appName)
                } else {
                    AppItemLauncher.openApp(this@AppSearchActivity, appEntity)
                }
            }
        })
        // The observer is bound to this activity's lifecycle, so results are delivered only while
        // it is started.
        appSearchViewModel.appList.observe(this, Observer { this.onSearchResult(it) })
    }

    private fun onCancelClicked(view: View) {
        KeyboardUtils.hideKeyboard(this@AppSearchActivity)
        finish()
    }

    private fun onClearClicked(view: View) {
        // setText triggers afterTextChanged. That hides the clear icon, and after the debounce the
        // blank text puts the screen into the NORMAL state.
        etSearch.setText("")
    }

    private fun onSearchResult(list: List<AppEntity?>) {
        // Drops results while the trimmed keyword is empty. For example, if the user clears the
        // field while a request is pending, keyword becomes "" after the debounce, and no new
        // search replaces the request. The late list is then ignored here.
        if (keyword.isEmpty()) return
        if (list.isEmpty()) {
            showState(State.EMPTY)
        } else {
            showState(State.SUCCESS)
        }
        // The keyword is handed to the adapter before the items, so it is already set when the new
        // items are applied.
        appListAdapter.setKeyWord(keyword)
        appListAdapter.setItems(list)
    }

    private fun setupSearchObservable() {
        // debounce passes on an edit only after 400 ms pass with no newer one. Typing "a", "ab"
        // and "abc" within 400 ms gives a single emission of "abc". observeOn moves that emission
        // to the main thread, where the views are touched.
        disposable = Observable.create<Editable> { emitter -> onEmitterCreated(emitter) }
                .debounce(400, TimeUnit.MILLISECONDS) // 当事件流前后两次时间间隔大于400毫秒，把后面一次的发送出去
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTextChanged)
    }

    /**
     * Assigned by onEmitterCreated during subscribe in setupSearchObservable. Any use before that
     * throws.
     */
    private lateinit var searchEmitter: ObservableEmitter<Editable>

    private fun onEmitterCreated(emitter: ObservableEmitter<Editable>) {
        searchEmitter = emitter
    }

    private fun onSearchTextChanged(editable: Editable) {
        doOnTextChangedSearch(editable)
    }

    private fun doOnTextChangedSearch(editable: Editable) {
        // Blank input resets the screen. The trimming below then yields "", so no search follows.
        if (editable.isBlank()) {
            showState(State.NORMAL)
        }
        val keyWord = editable.toString()
        // Trims chars <= ' ' and whitespace chars from both ends: s moves forward to the first visible char, then e
        // moves back to the last. Example: "  ab c " gives "ab c". Empty or all-blank input leaves
        // s = e + 1, giving "".
        val len = keyWord.length - 1
        var s = 0
        var e = len
        var firstFlag = 0
        while (s <= e) {
            val i = if (firstFlag == 0) s else e
            if (keyWord[i] > ' ' && !keyWord[i].isWhitespace()) {
                if (firstFlag == 0) {
                    firstFlag = 1
                } else {
                    break
                }
            } else {
                if (firstFlag == 0) {
                    s++
                } else {
                    e--
                }
            }
        }
        // The end of subSequence is exclusive, so e + 1 keeps the last visible character.
        this.keyword = keyWord.subSequence(s, e + 1).toString()
        if (!TextUtils.isEmpty(keyword)) {
            performSearch(keyword)
        }
    }

    /**
     * 展示[keyword]的搜索结果
     */
    private fun performSearch(keyword: String) {
        // The progress view stays up until onSearchResult swaps it for SUCCESS or EMPTY.
        showState(State.LOADING)
        appSearchViewModel.search(keyword)
    }

    private fun showState(state: State) {
        // At most one of the list, the no-result view and the progress view is shown. In NORMAL
        // all three are hidden.
        when (state) {
            AppSearchActivity.State.NORMAL -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }
            AppSearchActivity.State.LOADING -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.VISIBLE
            }
            AppSearchActivity.State.SUCCESS -> {
                flList.visibility = View.VISIBLE
                searchNoResultView.visibility = View.GONE
                searchProgressView.visibility = View.GONE
            }
            AppSearchActivity.State.EMPTY -> {
                flList.visibility = View.GONE
                searchNoResultView.visibility = View.VISIBLE
                searchProgressView.visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard when the screen is paused, for example when item clicks leave this
        // screen.
        if (KeyboardUtils.isKeyboardShowing(this)) {
            KeyboardUtils.hideKeyboard(this)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(
                R.anim.fade_in,
                R.anim.fade_out
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends the debounce chain, so a pending emission cannot reach the views after
        // destroy.
        disposable.dispose()
        EventBus.getInstance().unregister(appChangeReceiver)
    }

    inner class AppChangeReceiver {
        @Subscribe
        fun onAppChangeEvent(appChangeEvent: AppChangeEvent) {
            // Writing keyword back into the field fires afterTextChanged. After the debounce the
            // same trimmed keyword is searched again and the list is refreshed. An empty keyword
            // only resets the screen.
            etSearch.setText(keyword)
        }
    }

    /**
     * Created when the activity object is constructed, which is before onCreate registers it.
     */
    private val appChangeReceiver = AppChangeReceiver()
}
