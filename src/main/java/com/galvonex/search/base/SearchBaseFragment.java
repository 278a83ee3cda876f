/*
 * Base fragment for one search tab. It inflates its layout once and wires the empty page, the
 * result list and the history list. Keystrokes are debounced for 500 ms through an RxJava pipeline
 * and then sent as searches to the bound presenter. Results can arrive in several callbacks per
 * search: refreshCount counts them against refreshLimit to decide when the "no result" page and
 * the scroll to targetPosition may happen. onSearchReset, clearView and onDetach zero that
 * counter, and searchParams and the presenter must be set before any search runs.
 */
package com.galvonex.search.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.ResourceUtils;
import com.galvonex.biz.search.R;
import com.galvonex.common.util.KeyboardUtils;
import com.galvonex.common.util.NetworkUtils;
import com.galvonex.common.util.ViewUtils;
import com.galvonex.log.Logger;
import com.galvonex.search.SearchParams;
import com.galvonex.search.SearchPresenter;
import com.galvonex.search.SearchResultAdapter;
import com.galvonex.search.SearchResultClickListener;
import com.galvonex.search.all.history.HistoryCallback;
import com.galvonex.search.all.history.HistoryManager;
import com.galvonex.search.all.history.NewSearchHistoryAdapter;
import com.galvonex.search.all.manager.AllSearchManager;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.file.FileSearchParam;
import com.galvonex.search.file.model.FileSearchManager;
import com.galvonex.search.home.SearchMainActivity;
import com.galvonex.search.home.event.ClearHistoryEvent;
import com.galvonex.search.home.event.SearchTextEvent;
import com.galvonex.search.widget.SearchFilterView;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 搜索基类，子类需要提供输入框的输入事件触发的通知
 */

public abstract class SearchBaseFragment extends KDBaseFragment implements HistoryCallback, SearchTextWatcher, SearchContract.View2 {
  /**
   * Sentinel for targetPosition meaning "no section to jump to"; scrollToTarget compares against
   * it.
   */
  public static int NO_TARGET_POSITION = -100;
  /**
   * 预期的结果回调次数
   */
  protected volatile int refreshLimit = 1;
  /** 已收到的结果回调次数 **/
  protected AtomicInteger refreshCount = new AtomicInteger(1);
  /**
   * Set only by onSearchInfoLoaded, to the size of the list it added.
   */
  protected int resultCount = 0;
  /**
   * A searchType value; once the last expected callback arrives, scrollToTarget selects the first
   * row of that type and then resets this to NO_TARGET_POSITION.
   */
  public int targetPosition = NO_TARGET_POSITION;
  /**
   * Chosen per callback by updateRefreshFlag; when true, incoming results are added with
   * addData(..., false) and the adapter is notified explicitly.
   */
  private AtomicBoolean clearOnRefresh = new AtomicBoolean(false);
  /**
   * 搜索引擎
   */
  protected SearchPresenter searchEngine;
  /**
   * 是否是可用状态
   */
  protected boolean enabled2 = true;
  /**
   * 根布局
   */
  protected View rootView;
  /**
   * 空页面
   */
  protected View mEmptyView;
  /**
   * 反馈
   */
  protected TextView feedbackView;
  /**
   * 无结果提示
   */
  protected TextView noResultTextView;
  /**
   * 列表
   */
  protected ListView mListView;
  /**
   * 结果适配器
   */
  protected SearchBaseAdapter resultAdapter;
  /**
   * 指定目标页签
   */
  protected int mPosition;
  /**
   * 搜索历史记录
   */
  protected View historyLayout;
  /**
   * Shown and hidden together with historyLayout; nothing here assigns it, so it stays null unless
   * a subclass sets it.
   */
  protected ViewStub historyStub;
  /**
   * 正在搜索提示
   */
  protected TextView searchingTextView;
  /**
   * 筛选工具栏
   */
  protected SearchFilterView filterView;
  /**
   * loading View
   */
  protected View loadingView;
  /**
   * Created and attached in initHistoryView, detached in onDestroy.
   */
  private HistoryManager historyManager;
  private NewSearchHistoryAdapter historyAdapter;
  /**
   * Mirrors setUserVisibleHint; handleTextChange starts a search only while this is true.
   */
  protected boolean userVisible;
  /**
   * 搜索关键字
   */
  protected String currentKeyword;
  /**
   * Not assigned here; showHistory tolerates null, but search, onTypeSelected and
   * setUserVisibleHint dereference it, so a subclass must set it first.
   */
  protected SearchParams searchParams;
  /**
   * Cached result of shouldShowFilter; every filter-view toggle checks it.
   */
  private boolean hasFilterView;
  /**
   * 强制刷新
   */
  protected boolean forceRefresh = false;
  /**
   * Stored by bindPresenter through addHiddenListener.
   */
  protected SearchContract.Presenter presenter;
  /**
   * Non-null only while the text pipeline is subscribed. afterTextChanged pushes into it once it
   * is set.
   */
  private volatile Emitter<Editable> textEmitter;
  /**
   * Subscription of the text pipeline; when null or disposed, the next afterTextChanged builds a
   * new pipeline.
   */
  private Disposable textDisposable;

  /**
   * Casts the argument, so anything other than a SearchContract.Presenter throws
   * ClassCastException.
   */
  @Override
  public void bindPresenter(Object obj) {
    addHiddenListener((SearchContract.Presenter) obj);
  }

  /**
   * 构建视图
   *
   * @return 布局ID
   */
  protected int getLayoutId() {
    // Subclasses may override, but the layout must contain every id looked up by the init methods.
    return R.layout.fag_search_tab_common;
  }

  @Override
  public boolean isLocalSearch() {
    // When true, setUserVisibleHint only records the keyword instead of starting a search.
    return false;
  }

  public void setEnabled(boolean enabled) {
    this.enabled2 = enabled;
  }

  public void setForceRefresh(boolean forceRefresh) {
    this.forceRefresh = forceRefresh;
  }

  /**
   * 构建视图之后 设置监听等各种操作
   */
  protected abstract void initViews();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The root view is kept across calls, so a re-created view reuses it and the init methods run
    // once. initViews runs first, so at that point the list, empty and history fields are still
    // null.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutId(), null);

      initViews();
      initEmptyViews(rootView);
      initListView(rootView);
      initHistoryView(rootView);
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    // Removes the history observer, which would otherwise keep this fragment referenced.
    super.onDestroy();
    if (historyManager != null) {
      historyManager.attach(null, null);
    }
  }

  @Override
  public void onDetach() {
    // Cancels the running search and drops the text pipeline. Disposing textDisposable makes the
    // next afterTextChanged build a new pipeline.
    super.onDetach();
    // Zeroed so callback counting starts fresh if the fragment is attached again.
    refreshCount.set(0);
    clearOnRefresh.set(false);
    if (presenter != null) {
      // Stays cancelled until handleTextChange sees empty text and sets it back to false.
      presenter.setCancelled(true);
    }
    if (textDisposable != null) {
      textDisposable.dispose();
    }
    textEmitter = null;
  }

  /**
   * 初始化空页面
   */
  protected void initEmptyViews(View rootView) {
    mEmptyView = ViewUtils.findView(rootView, R.id.search_common_noresult);
    // The empty page is visible from the start, until results or history replace it.
    mEmptyView.setVisibility(View.VISIBLE);
    feedbackView = (TextView) ViewUtils.findView(rootView, R.id.search_main_empty_feedback_tv);
    noResultTextView = (TextView) ViewUtils.findView(rootView, R.id.search_main_no_results_tv);
    searchingTextView = (TextView) rootView.findViewById(R.id.search_searching_tv);
    feedbackView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the feedback text posts a ClearHistoryEvent on the default EventBus.
        EventBus.getDefault().post(new ClearHistoryEvent());
      }
    });
    View feedbackLay = ViewUtils.findView(rootView, R.id.search_no_result_feedback_lay);
    feedbackLay.setVisibility(View.GONE);

    filterView = (SearchFilterView) ViewUtils.findView(rootView, R.id.search_filter_view);
    // Subclasses override shouldShowFilter to let setResultVisibility and handleTextChange toggle
    // the filter bar.
    hasFilterView = shouldShowFilter(filterView);
  }

  protected boolean shouldShowFilter(SearchFilterView filterView) {
    return false;
  }

  /**
   * 创建 ListView
   */
  protected void initListView(View rootView) {
    mListView = (ListView) rootView.findViewById(R.id.search_listview);
    // Hides the list at start; historyLayout is still null here, so the history branch of
    // setResultVisibility is skipped.
    setResultVisibility(View.GONE);
    mListView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Touching the list hides the soft keyboard; returning false lets the list still scroll
        // and handle clicks.
        if (SearchBaseFragment.this.getActivity() != null && KeyboardUtils.isSoftInputShowing(SearchBaseFragment.this.getActivity())) {
          KeyboardUtils.hideSoftInput(SearchBaseFragment.this.getActivity());
        }
        return false;
      }
    });
    // The adapter and click listener get the searchParams reference current at this moment.
    resultAdapter = new SearchResultAdapter(getActivity(), searchParams);
    mListView.setAdapter(resultAdapter);
    final SearchResultClickListener listener = new SearchResultClickListener(getActivity(), resultAdapter, searchParams);
    mListView.setOnItemClickListener(listener);
  }

  /**
   * 构建历史记录视图
   */
  protected void initHistoryView(View rootView) {
    historyManager = new HistoryManager();
    // Registers this fragment as the HistoryCallback, which receives showHistory and hideHistory.
    historyManager.attach(this, searchParams);

    historyLayout = ViewUtils.findView(rootView, R.id.search_history_layout);
    View clearHistory = ViewUtils.findView(rootView, R.id.clear_history);
    clearHistory.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        historyManager.clearHistory();
      }
    });

    RecyclerView historyRV = (RecyclerView) ViewUtils.findView(rootView, R.id.search_history_recycler);
    historyAdapter = new NewSearchHistoryAdapter(getActivity());
    historyAdapter.setOnHistoryTouchListener(new NewSearchHistoryAdapter.OnHistoryTouchListener() {
      @Override
      public void onTouched(View view) {
        if (getActivity() != null && KeyboardUtils.isSoftInputShowing(getActivity())) {
          KeyboardUtils.hideSoftInput(getActivity());
        }
      }
    });
    historyRV.setAdapter(historyAdapter);
    historyRV.setLayoutManager(new LinearLayoutManager(getActivity()));
    historyRV.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (getActivity() != null && KeyboardUtils.isSoftInputShowing(getActivity())) {
          KeyboardUtils.hideSoftInput(getActivity());
        }
        return false;
      }
    });

  }

  /**
   * 显示或隐藏历史记录
   */
  @Override
  public void showHistory(boolean show) {
    // History is only toggled while the result list is hidden, so it never covers results; the
    // empty page is always set to the opposite of history.
    if (null == searchParams) {
      hideHistory();
    } else if (null != historyLayout && mListView.getVisibility() != View.VISIBLE) {
      historyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
      mEmptyView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

  }

  @Override
  public NewSearchHistoryAdapter getHistoryAdapter() {
    return historyAdapter;
  }

  @Override
  public void hideHistory() {
    if (null != historyLayout) {
      historyLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Shows or hides the list. The loading view follows 200 ms later on the list's handler, history
   * takes the opposite state, and the filter bar stays visible whenever it has a selection.
   */
  protected void setResultVisibility(final int visibility) {
    mListView.setVisibility(visibility);

    mListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (loadingView != null) {
          loadingView.setVisibility(visibility);
        }
      }
    }, 200);


    if (historyLayout != null) {
      if (visibility == View.VISIBLE) {
        historyLayout.setVisibility(View.GONE);
        if (historyStub != null) {
          historyStub.setVisibility(View.GONE);
        }
      } else {
        historyLayout.setVisibility(View.VISIBLE);
        if (historyStub != null) {
          historyStub.setVisibility(View.VISIBLE);
        }
      }
    }
    if (hasFilterView && filterView != null) {
      if (filterView.hasSelection()) {
        filterView.setVisibility(View.VISIBLE);
      } else {
        filterView.setVisibility(visibility);
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // When the tab becomes visible and the activity's keyword is non-empty and differs from
    // searchParams, for example "abc" against "", the tab catches up: a local search only stores
    // the keyword in searchParams and the FileSearchManager param, others call search.
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;
    if (isVisibleToUser) {
      String keyword = getKeyWordFromActivity();
      if (!TextUtils.isEmpty(keyword)) {
        String paramKeyword = searchParams.getKeyWord();
        if (TextUtils.isEmpty(paramKeyword) || !paramKeyword.equals(keyword)) {
          if (isLocalSearch()) {
            mEmptyView.setVisibility(View.GONE);
            searchParams.setKeyWord(keyword);
            FileSearchManager.getInstance().getSearchParam().keyWord = keyword;
          } else {
            search(getKeyWordFromActivity());
          }
        }
      }

    }
  }

  /**
   * Hook called by doSearch just before the search starts; empty by default.
   */
  protected void onKeywordChanged(String keyword) {
  }

  @Override
  public void search(String keyword) {
    clearSearchKeyWord();
    searchParams.setKeyWord(keyword);
    presenter.startSearch(keyword);
  }

  /**
   * 清空搜索的keyword
   */
  protected void clearSearchKeyWord() {
    if (searchParams != null) {
      searchParams.setKeyWord("");
    }
  }

  /**
   * Repeats the search with the last trimmed keyword from handleTextChange.
   */
  protected void retrySearch() {
    presenter.startSearch(currentKeyword);
  }

  @Override
  public void onTypeSelected(int type) {
    if (!NetworkUtils.isConnected()) {
      Toast.makeText(mActivity, R.string.search_toast_tips_net_available, Toast.LENGTH_SHORT).show();
      return;
    }

    if (searchParams.isOrgSearch()) {
      if (type == 120) {
        searchParams.setOrgChecked(true);
        searchParams.setOrgPersonChecked(false);
        searchParams.setPositionChecked(false);

      } else if (type == 140) {
        searchParams.setOrgChecked(false);
        searchParams.setOrgPersonChecked(true);
        searchParams.setPositionChecked(false);
      } else if (type == 130) {

        searchParams.setOrgChecked(false);
        searchParams.setOrgPersonChecked(false);
        searchParams.setPositionChecked(true);
      }
    } else if (searchParams.isWorkbenchSearch()) {
      if (type == 210) {
        searchParams.setWorkSynthesizeChecked(true);
      }
    } else if (searchParams.isAppSearch()) {
      if (type == 220) {
        searchParams.setApplyChecked(true);
        searchParams.setApplyAppChecked(false);
      } else if (type == 230) {
        searchParams.setApplyChecked(false);
        searchParams.setApplyAppChecked(true);
      }
    } else if (searchParams.isFileSearch()) {
      if (type == 410) {
        searchParams.setFileAllChecked(true);
        searchParams.setFileOtherChecked(false);
        searchParams.setFileDocumentChecked(false);
        searchParams.setFilePptChecked(false);
        searchParams.setFilePdfChecked(false);
        searchParams.setFileXlsChecked(false);
        searchParams.setFileArchiveChecked(false);
      } else if (type == 420) {
        searchParams.setFileAllChecked(false);
        searchParams.setFileOtherChecked(false);
        searchParams.setFileDocumentChecked(true);
        searchParams.setFilePptChecked(false);
        searchParams.setFilePdfChecked(false);
        searchParams.setFileXlsChecked(false);
        searchParams.setFileArchiveChecked(false);
      } else if (type == 430) {
        searchParams.setFileAllChecked(false);
        searchParams.setFileOtherChecked(false);
        searchParams.setFileDocumentChecked(false);
        searchParams.setFilePptChecked(true);
        searchParams.setFilePdfChecked(false);
        searchParams.setFileXlsChecked(false);
        searchParams.setFileArchiveChecked(false);
      } else if (type == 431) {
        searchParams.setFileAllChecked(false);
        searchParams.setFileOtherChecked(false);
        searchParams.setFileDocumentChecked(false);
        searchParams.setFilePptChecked(false);
        searchParams.setFilePdfChecked(true);
        searchParams.setFileXlsChecked(false);
        searchParams.setFileArchiveChecked(false);
      } else if (type == 440) {
        searchParams.setFileAllChecked(false);
        searchParams.setFileOtherChecked(false);
        searchParams.setFileDocumentChecked(false);
        searchParams.setFilePptChecked(false);
        searchParams.setFilePdfChecked(false);
        searchParams.setFileXlsChecked(true);
        searchParams.setFileArchiveChecked(false);
      } else if (type == 450) {
        searchParams.setFileAllChecked(false);
        searchParams.setFileOtherChecked(false);
        searchParams.setFileDocumentChecked(false);
        searchParams.setFilePptChecked(false);
        searchParams.setFilePdfChecked(false);
        searchParams.setFileXlsChecked(false);
        searchParams.setFileArchiveChecked(true);
      }
    } else if (searchParams.isGroupSearch()) {
      if (type == 310) {
        searchParams.setGroupJoinedChecked(true);
        searchParams.setGroupAllChecked(false);
      } else if (type == 320) {
        searchParams.setGroupJoinedChecked(false);
        searchParams.setGroupAllChecked(true);
      }
    }

    presenter.setSearchParams(searchParams);
    resultAdapter.updateSearchParams(searchParams);
    // Group searches reuse the shared FileSearchManager param; the others get a new
    // FileSearchParam built from the current keyword.
    FileSearchParam searchParam = searchParams.isGroupSearch() ? FileSearchManager.getInstance().getSearchParam() : new FileSearchParam(searchParams.getKeyWord());
    presenter.setFileSearchParam(searchParam);
  }

  /**
   * Returns the tab to its idle state: empty adapter, default empty tip, zeroed counters and
   * reloaded history.
   */
  protected void clearView() {
    if (resultAdapter != null) {
      resultAdapter.reset();
    }
    if (rootView != null) {
      setResultVisibility(View.GONE);
      noResultTextView.setText(R.string.search_main_empty_tips);
      mEmptyView.setVisibility(View.VISIBLE);
      if (searchingTextView != null) {
        searchingTextView.setVisibility(View.GONE);
      }
    }
    refreshCount.set(0);
    clearOnRefresh.set(false);
    if (historyManager != null) {
      historyManager.reload(true);
    }
  }

  protected String getKeyWordFromActivity() {
    if (getActivity() != null) {
      // Assumes the host is SearchMainActivity; returns null while detached.
      SearchMainActivity searchActivity = (SearchMainActivity) getActivity();
      return searchActivity.getKeyword();
    }
    return null;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * Prepares the views, runs the keyword hook, then searches currentKeyword.
   */
  private void doSearch() {
    resetViews();
    onKeywordChanged(currentKeyword);
    search(currentKeyword);
  }

  private void resetViews() {
    // Both calls post a 200 ms loading-view update in order, so the later GONE wins.
    // setResultVisibility(GONE) shows history, which the following lines hide again while the
    // search runs.
    refreshResultVisibility();
    setResultVisibility(View.GONE);
    if (historyLayout != null) {
      historyLayout.setVisibility(View.GONE);
      if (historyStub != null) {
        historyStub.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 对输入做 500ms 防抖后在主线程处理
   */
  private void subscribeTextChanges(final Editable editable) {
    // The emitter is kept so later afterTextChanged calls feed the same stream; the editable that
    // triggered the subscription is emitted first.
    textDisposable = Observable.create(new ObservableOnSubscribe<Editable>() {
      @Override
      public void subscribe(ObservableEmitter<Editable> emitter) throws Exception {
        // Serialized because onNext is then called from the UI thread, while this subscribe body
        // runs on an io thread.
        textEmitter = emitter.serialize();
        if (editable != null) {
          textEmitter.onNext(editable);
        }
      }
    }).debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Editable>() {
              @Override
              public void accept(Editable editable) throws Exception {
                // Input is handled only once a subclass has set searchEngine.
                if (searchEngine != null) {
                  handleTextChange(editable);
                }
              }
            });
  }

  /**
   * Empty text clears results, resets and hides the filter, blanks the keyword and un-cancels the
   * presenter. The trimmed text is then searched only if the tab is visible and the text is
   * non-empty: "  " has length 2, so nothing is cleared, and it trims to "", so nothing is
   * searched.
   */
  private void handleTextChange(Editable s) {
    if (s.length() == 0) {
      clearResults();
      if (hasFilterView && filterView != null) {
        filterView.reset();
        filterView.setVisibility(View.GONE);
      }
      if (searchParams != null) {
        searchParams.setKeyWord("");
      }
      if (presenter != null) {
        presenter.setCancelled(false);
      }
    }
    currentKeyword = s.toString().trim();
    if (userVisible) {
      Logger.d("SearchBase", "position = " + mPosition + " currentKeyword = " + currentKeyword);
      Logger.d("SearchBase", "actionTextChangedSearch currentTimeMillis = " + System.currentTimeMillis());
      if (!TextUtils.isEmpty(currentKeyword)) {
        doSearch();
      }
    }
  }

  /**
   * 清空结果的实现
   */
  protected abstract void clearResults();

  @Override
  public void afterTextChanged(Editable s) {
    // The first edit, or the first after onDetach, builds the pipeline; later edits are pushed
    // into the existing emitter.
    if (textDisposable == null || textDisposable.isDisposed()) {
      subscribeTextChanges(s);
    } else if (textEmitter != null) {
      textEmitter.onNext(s);
    }
  }

  public void refreshResultVisibility() {
    if (resultAdapter != null && resultAdapter.getCount() > 0) {
      setResultVisibility(View.VISIBLE);
    } else {
      setResultVisibility(View.GONE);
    }
  }

  @Override
  public void onFooterStateChanged(LoadingFooter.State status) {
  }

  /**
   * Posted to the list's UI queue so the caller's thread doesn't matter; a null or empty list is
   * ignored.
   */
  @Override
  public void onSearchInfoLoaded(final List<SearchInfo> results, String keyword) {
    if (results != null && results.size() > 0) {
      mListView.post(new Runnable() {
        @Override
        public void run() {
          searchingTextView.setVisibility(View.GONE);
          resultAdapter.addData(results, true);
          mEmptyView.setVisibility(View.GONE);
          setResultVisibility(View.VISIBLE);
          resultCount = results.size();
          mListView.setSelection(0);
        }
      });
    }
  }

  /**
   * Synchronized so that counting callbacks and updating the adapter don't interleave. Results are
   * dropped when the activity is gone, or when the keyword is empty on any position other than 4.
   */
  @Override
  public synchronized void onSearchResult(final int searchType, List<SearchInfo> searchInfos, String keyword, boolean hasMore) {
    if (getActivity() == null || getActivity().isFinishing() || (TextUtils.isEmpty(currentKeyword) && mPosition != 4)) {
      return;
    }
    // On positions other than 0 and 4, an empty callback marks rows of that searchType as having
    // no further page.
    boolean noMore = mPosition != 0 && mPosition != 4 && (searchInfos == null || searchInfos.size() <= 0);
    if (noMore) {
      markNoMore(searchType);
    }
    Logger.d("asos", "searchType = " + searchType + " refreshCallCount count :" + refreshCount.get());
    // Counts this callback and wraps past the limit. With refreshLimit 3 after a reset to 0,
    // callbacks bring it to 1, 2, 3, and a fourth brings it to 4 and then back to 1. With the
    // initial value 1 and limit 1, it goes 2 and then back to 1.
    refreshCount.incrementAndGet();
    if (refreshCount.intValue() > refreshLimit) {
      refreshCount.set(1);
    }
    if (resultAdapter != null) {
      if (searchInfos != null && searchInfos.size() > 0) {
        updateRefreshFlag(searchType);
        if (clearOnRefresh.get()) {
          resultAdapter.addData(searchInfos, false);
          resultAdapter.notifyDataSetChanged();
        } else {
          resultAdapter.addData(searchInfos, true);
        }

      }
      scrollToTarget();
      // The "no result" page appears only at the last expected callback with an empty adapter; the
      // tip quotes the keyword when there is one.
      if (refreshCount.get() == refreshLimit && resultAdapter.getCount() <= 0) {
        if (!TextUtils.isEmpty(keyword)) {
          noResultTextView.setText(ResourceUtils.formatString(R.string.search_main_no_result_tips, new Object[]{keyword}));
        } else {
          noResultTextView.setText(ResourceUtils.getString(R.string.search_main_no_related_results));
        }
        mEmptyView.setVisibility(View.VISIBLE);
        setResultVisibility(View.GONE);
        searchingTextView.setVisibility(View.GONE);
      } else {
        if (resultAdapter.getCount() > 0) {
          searchingTextView.setVisibility(View.GONE);
          mEmptyView.setVisibility(View.GONE);
          setResultVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Replace-style adding is used only for search types 120 and 110 on positions 0 or 1.
   */
  private void updateRefreshFlag(int searchType) {
    clearOnRefresh.set(false);
    if ((searchType == 120 || searchType == 110)
            && (mPosition == 0 || mPosition == 1)) {
      clearOnRefresh.set(true);
    }
  }

  /**
   * Clears ifNextUpToLimit on every loaded row of the given type, then refreshes the list.
   */
  private void markNoMore(int searchType) {
    if (resultAdapter != null && resultAdapter.getDataList() != null && resultAdapter.getCount() > 0) {
      for (SearchInfo info : resultAdapter.getDataList()) {
        if (info.searchType == searchType) {
          info.ifNextUpToLimit = false;
        }
      }
      resultAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Runs only at the last expected callback; targetPosition is reset whether or not a matching row
   * was found, so each target is tried once.
   */
  private void scrollToTarget() {
    if (targetPosition != NO_TARGET_POSITION && refreshCount.get() == refreshLimit) {
      List<SearchInfo> infoList = resultAdapter.getDataList();
      for (int i = 0; i < infoList.size(); i++) {
        if (infoList.get(i).searchType == targetPosition) {
          mListView.setSelection(i);
          targetPosition = NO_TARGET_POSITION;
          break;
        }
      }
      targetPosition = NO_TARGET_POSITION;
    }
  }

  @Override
  public void onSearchReset() {
    // Releases the AllSearchManager singleton and zeroes the counters, so the next search's
    // callbacks count from 1. The view changes are posted to run on the views' UI queues.
    AllSearchManager.getInstance().release();
    clearOnRefresh.set(false);
    refreshCount.set(0);
    if (resultAdapter != null) {
      resultAdapter.reset();
    }
    mListView.setSelection(0);
    searchingTextView.post(new Runnable() {
      @Override
      public void run() {
        searchingTextView.setVisibility(View.VISIBLE);
        if (historyLayout != null) {
          historyLayout.setVisibility(View.GONE);
        }
      }
    });
    mEmptyView.post(new Runnable() {
      @Override
      public void run() {
        mEmptyView.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Only stores the presenter; bindPresenter goes through here.
   */
  public void addHiddenListener(SearchContract.Presenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Posts a SearchTextEvent with the given action and time string on the default EventBus.
   */
  public void postSearchEvent(String action, String stime) {
    SearchTextEvent event = new SearchTextEvent(action, stime);
    EventBus.getDefault().post(event);
  }
}
