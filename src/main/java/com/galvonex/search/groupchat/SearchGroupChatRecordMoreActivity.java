/*
 * Lists the chat records matching a keyword for one group or person, using a SearchParams passed
 * in the intent under "search_param". onCreate reads the params, sets up the list with a
 * SearchResultAdapter and a loading footer, starts a SearchPresenter and issues the first search
 * through the presenter bound by bindPresenter. Results arrive in onSearchResult, which appends
 * them and switches between the list and the empty view, while setFooterState and onSearchReset
 * drive the footer. Further pages are requested from the scroll listener once the list end is
 * reached and the footer is neither Loading nor TheEnd.
 */
package com.galvonex.search.groupchat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.LoadingFooter;
import com.galvonex.common.util.NetworkUtils;
import com.galvonex.biz.search.ResourceIds;
import com.galvonex.search.SearchResultAdapter;
import com.galvonex.search.base.SearchContract;
import com.galvonex.search.SearchResultClickListener;
import com.galvonex.search.SearchParams;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.SearchPresenter;
import com.galvonex.search.file.FileSearchParam;

import java.util.List;

public class SearchGroupChatRecordMoreActivity extends SwipeBackActivity implements SearchContract.View2 {
    private ListView mListView;
    private View mEmptyView;
    private SearchParams searchParam;
    private SearchPresenter searchLoader;
    private LoadingFooter loadingFooter;
    private SearchResultAdapter adapter;

    /**
     * Set only through bindPresenter or setPresenter; search() calls it without a null check, so
     * it must be bound before onCreate reaches search().
     */
    private SearchContract.Presenter presenter;

    @Override
    public void bindPresenter(Object presenter) {
        // The argument is cast without a check, so anything other than a SearchContract.Presenter
        // throws ClassCastException.
        setPresenter((SearchContract.Presenter) presenter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIds.layout.fag_search_groupmsgs_more);
        parseSearchParam();
        // parseSearchParam has already shown a toast and called finish() here; returning skips
        // every later step that dereferences searchParam.
        if (searchParam == null) return;
        registerEventBus(this);
        initView();
        initListener();
        startSearchLoader();
        updateListVisibility();
        search();
    }

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        titleBar.setRightBtnStatus(View.INVISIBLE);
        // The title uses the group name, falling back to the person name when the group name is
        // null or empty.
        titleBar.setTopTitle(!TextUtils.isEmpty(searchParam.getGroupName()) ? searchParam.getGroupName() : searchParam.getPersonName());
    }

    protected void updateListVisibility() {
        // With an empty keyword the list keeps its current visibility, which after initView is
        // GONE.
        if (searchParam.isKeywordEmpty()) return;
        if (adapter != null && adapter.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    private void parseSearchParam() {
        searchParam = getIntent().getParcelableExtra("search_param");
        if (searchParam == null) {
            Toast.makeText(this, ResourceIds.string.search_tips_ext1,
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initView() {
        mEmptyView = findViewById(ResourceIds.id.search_common_noresult);
        mListView = (ListView) findViewById(ResourceIds.id.search_listview);
        // Both views start hidden; onSearchResult picks which one to show once results arrive.
        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        initAdapter();
        initFooter();
    }

    private void initAdapter() {
        adapter = new SearchResultAdapter(this, searchParam);
        mListView.setAdapter(adapter);
    }

    private void initFooter() {
        loadingFooter = new LoadingFooter(this);
        // The footer is added as a non-selectable footer view, so ListView.getCount includes it.
        mListView.addFooterView(loadingFooter.getView(), null, false);
        // Starting in TheEnd stops the scroll listener from paging until setFooterState moves the
        // footer to another state.
        loadingFooter.setState(LoadingFooter.State.TheEnd);
    }

    private void startSearchLoader() {
        searchLoader = new SearchPresenter(this, searchParam);
        searchLoader.start();
    }

    protected void initListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!NetworkUtils.isConnected()) {
                    return;
                }
                if (searchParam == null) return;
                if (loadingFooter.getState() == LoadingFooter.State.Loading || loadingFooter.getState() == LoadingFooter.State.TheEnd)
                    return;

                // Pages only when the last row is visible and the list holds more than its header
                // and footer rows. Example: 10 results plus the footer give totalItemCount 11;
                // with firstVisibleItem 5 and visibleItemCount 6, 5 + 6 = 11 >= 11, and getCount
                // 11 >= 10, so search() runs.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                        && totalItemCount != 0
                        && totalItemCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()
                        && mListView.getCount() >= 10
                ) {
                    search();
                }
            }
        });

        // The click listener shares this adapter and searchParam with the list.
        SearchResultClickListener clickListener = new SearchResultClickListener(this, adapter, searchParam);
        mListView.setOnItemClickListener(clickListener);
    }

    private void search() {

        // Without a group id only the keyword is passed; with one, the four-argument form is used
        // with two empty strings and true.
        FileSearchParam param = TextUtils.isEmpty(searchParam.getGroupId()) ?
                new FileSearchParam(searchParam.getKeyWord()) :
                new FileSearchParam(searchParam.getKeyWord(), "", "", true);
        presenter.requestSearch(param);
        // Switching to Loading right after the request makes onScroll ignore further scrolls until
        // setFooterState changes the state.
        loadingFooter.setState(LoadingFooter.State.Loading);
    }

    @Override
    public synchronized void onSearchResult(int type, List<SearchInfo> result, String keyword, boolean pending) {
        if (isFinishing()) return;
        if (adapter == null || result == null) return;
        adapter.addData(result, true);
        if (adapter.getCount() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFooterState(LoadingFooter.State state) {
        if (isFinishing()) return;
        if (loadingFooter != null) {
            loadingFooter.setState(state);
        }
    }

    @Override
    public void onSearchReset() {
        // Clears the adapter, returns to the top and sets the footer to Loading, which blocks
        // paging until a new footer state arrives.
        adapter.reset();
        mListView.setSelection(0);
        loadingFooter.setState(LoadingFooter.State.Loading);
    }

    @Override
    public void onSearchInfoLoaded(List<SearchInfo> contacts, String defaultTip) {

    }

    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
