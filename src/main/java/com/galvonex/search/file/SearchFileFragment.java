/*
 * Runs the file tab of the search screen: it builds SearchParams and a SearchPresenter, wires the
 * filter bar, and hands keyword and filter searches to the shared FileSearchManager singleton.
 * Cached results from AllSearchManager can be shown first instead of searching. Each filter choice
 * first resets the keyword state through clearSearchKeyWord and hides the results list until the
 * manager's search comes back through presenter. The FileSearchManager state is shared across
 * screens, so it is cleared in initViews, clearResults and onDetach.
 */
package com.galvonex.search.file;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.TimeUtils;
import com.galvonex.biz.search.ResourceIds;
import com.galvonex.log.Logger;
import com.galvonex.router.RouteLauncher;
import com.galvonex.search.SearchParams;
import com.galvonex.search.SearchPresenter;
import com.galvonex.search.all.manager.AllSearchManager;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.util.SearchResultFilter;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.file.model.FileSearchManager;
import com.galvonex.search.widget.SearchFilterView;
import com.galvonex.search.widget.FilterType.FileExtFilter;
import com.galvonex.search.widget.FilterType.GroupFilter;
import com.galvonex.search.widget.FilterType.PersonFilter;
import com.galvonex.search.widget.FilterType.SendTimeFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class SearchFileFragment extends SearchBaseFragment {

    /**
     * Stores the tab position on the new fragment before it is attached.
     */
    public static SearchFileFragment newInstance(int position) {
        SearchFileFragment fragment = new SearchFileFragment();
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.fag_search_tab_file;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated and set up only once and then reused on later calls, so the
        // init steps never run twice for the same fragment.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            initViews();
            initEmptyViews(rootView);
            initListView(rootView);
            initHistoryView(rootView);
            bindFileButtons(rootView);
        }
        return rootView;
    }

    private View quickView;

    /**
     * Both quick buttons open the same route and differ only in the titleName they put in the
     * bundle.
     */
    private void bindFileButtons(View rootView) {
        quickView = rootView.findViewById(ResourceIds.id.search_file_quick);
        rootView.findViewById(ResourceIds.id.ll_msg_file_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("titleName", getString(ResourceIds.string.search_msg_file_upload));
                RouteLauncher.openRoute(getActivity(), "cloudhub://kdfile/myfile/list", bundle);
            }
        });
        rootView.findViewById(ResourceIds.id.ll_msg_file_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("titleName", getString(ResourceIds.string.search_msg_file_download));
                RouteLauncher.openRoute(getActivity(), "cloudhub://kdfile/myfile/list", bundle);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FileSearchManager.getInstance().clear();
    }

    @Override
    protected void initViews() {

        // refreshLimit 2 is the default that clearSearchKeyWord also restores; searchByOrigin is
        // the one path that lowers it to 1.
        refreshLimit = 2;
        // A new search screen starts with no file filter, as its filter bar shows.
        FileSearchManager.getInstance().clear();
        searchParams = new SearchParams();
        searchParams.setPageLimit(10);
        searchParams.setLocalLimit(10);
        searchParams.setShowHistory(false);
        searchParams.setShowMore(false);
        searchParams.setFileSearch(true);
        searchParams.setFilterEnabled(true);
        searchParams.setEnabled2(enabled2);
        searchParams.setForceRefresh(forceRefresh);
        // The presenter is started right after its params are set, so it sees the file search
        // flags and both limits of 10.
        searchEngine = new SearchPresenter(this,
                searchParams);
        searchEngine.start();

    }

    /**
     * Shows results already cached under keys 310 and 320 instead of running a new search. Each
     * list is capped at 10 when its key is limited and is removed from the cache, so it is shown
     * only once. Example: 7 results for 310 and 12 limited ones for 320 give 17 rows and s = 7.
     * The rows are sorted together, and when the screen came from 320 the list is moved to row s
     * and the come-from value is reset to -1. Running searchers are cancelled, and true tells the
     * caller that no search is needed.
     */
    @Override
    public boolean isLocalSearch() {
        List<SearchInfo> temps = new ArrayList<>();
        List<SearchInfo> locals = AllSearchManager.getInstance().getResultCache().getResults(310);
        List<SearchInfo> searches = AllSearchManager.getInstance().getResultCache().getResults(320);
        int s = 0;
        if (null != locals && locals.size() > 0) {
            if (AllSearchManager.getInstance().isLimited(310))
                locals = SearchResultFilter.limitResults(locals, 10);
            temps.addAll(locals);
            AllSearchManager.getInstance().getResultCache().removeResults(310);
            s = locals.size();
        }
        if (null != searches && searches.size() > 0) {
            if (AllSearchManager.getInstance().isLimited(320))
                searches = SearchResultFilter.limitResults(searches, 10);
            temps.addAll(searches);
            AllSearchManager.getInstance().getResultCache().removeResults(320);
        }
        if (temps != null && temps.size() > 0) {
            Logger.d("asos", "载入前置数据 ：" + temps.size() + "条");
            Collections.sort(temps);

            resultAdapter.reset();
            resultAdapter.setItems(temps, true);
            setResultVisibility(View.VISIBLE);
            quickView.setVisibility(View.GONE);
            if (AllSearchManager.getInstance().getComeFrom() == 320) {
                mListView.setSelection(s);
                AllSearchManager.getInstance().setComeFrom(-1);
            }
            searchEngine.cancelSearchers();
            return true;
        }
        return false;
    }

    @Override
    protected boolean shouldShowFilter(SearchFilterView filterView) {
        if (getActivity() != null) {
            // The person filter's choice goes to onFileTypeSelected and the group filter's to
            // onOriginSelected; each multi-choice list is joined by StringUtils.listToString
            // before it is searched.
            filterView.addFilters(getActivity(),
                    new PersonFilter(this::onFileTypeSelected),
                    new GroupFilter(this::onOriginSelected),
                    new SendTimeFilter(false,
                            this::onTimeRangeSelected),
                    new FileExtFilter(this::onTypeSelected));
        }
        filterView.setResetListener(this::onResetFilter);
        return true;
    }

    /**
     * The handlers return Unit.INSTANCE because the filters take function types that return Unit.
     */
    private Unit onFileTypeSelected(List<String> glyhps) {
        searchByFileType(StringUtils.listToString(glyhps));
        return Unit.INSTANCE;
    }

    private Unit onOriginSelected(List<String> glyhps) {
        searchByOrigin(StringUtils.listToString(glyhps));
        return Unit.INSTANCE;
    }

    /**
     * Both ends of the range arrive as millisecond Longs and are turned into date strings by
     * TimeUtils.formatDate before the search.
     */
    private Unit onTimeRangeSelected(Long start, Long end) {
        searchByTimeRange(TimeUtils.formatDate(start), TimeUtils.formatDate(end));
        return Unit.INSTANCE;
    }

    private Unit onTypeSelected(String type) {
        searchByType(type);
        return Unit.INSTANCE;
    }


    private Unit onResetFilter() {
        resetSearch();
        return Unit.INSTANCE;
    }

    /**
     * 时间筛选搜索
     *
     * @param startDate
     * @param endDate
     */
    private void searchByTimeRange(String startDate, String endDate) {
        clearSearchKeyWord();
        FileSearchManager.getInstance().searchByTimeRange(presenter, startDate, endDate);
        setResultVisibility(View.GONE);
    }

    /**
     * 文档类型筛选搜索
     *
     * @param fileExt
     */
    private void searchByType(String fileExt) {
        // The type click is tracked only for a non-empty extension, so clearing the type is not
        // counted.
        clearSearchKeyWord();
        if (!TextUtils.isEmpty(fileExt)) {
            AnalyticsUtils.trackFilterEvent("file_search_type_click", enabled2, forceRefresh);
        }
        FileSearchManager.getInstance().searchByType(presenter, fileExt);
        setResultVisibility(View.GONE);
    }

    /**
     * 文件类型筛选搜索
     *
     * @param fileType
     */
    private void searchByFileType(String fileType) {
        clearSearchKeyWord();
        FileSearchManager.getInstance().searchByFileType(presenter, fileType);
        setResultVisibility(View.GONE);
    }

    /**
     * 来源筛选搜索
     *
     * @param moduleKey
     */
    private void searchByOrigin(String moduleKey) {
        // clearSearchKeyWord restores refreshLimit 2 and turns searchAllTypes on, so these
        // overrides must come after it or they would be undone.
        clearSearchKeyWord();
        refreshLimit = 1;
        searchParams.setSearchAllGroups(true);
        searchParams.setSearchAllTypes(false);
        FileSearchManager.getInstance().searchByOrigin(presenter, moduleKey);
        setResultVisibility(View.GONE);
    }

    /**
     * 重置搜索
     */
    private void resetSearch() {
        // After the manager's filters are reset, the list is cleared when no keyword is left;
        // otherwise the same keyword is searched again without filters.
        clearSearchKeyWord();
        setResultVisibility(View.GONE);
        FileSearchManager.getInstance().resetFilter();
        if (TextUtils.isEmpty(FileSearchManager.getInstance().getSearchParam().keyWord)) {
            clearView();
        } else {
            FileSearchManager.getInstance().search(presenter);
        }
    }

    @Override
    public void search(String keyWord) {
        // The keyword is written to the manager's param after clearSearchKeyWord has pushed
        // searchParams to the presenter and adapter, and the manager then runs the search through
        // presenter.
        searchParams.setKeyWord(keyWord);
        clearSearchKeyWord();
        FileSearchManager.getInstance().getSearchParam().keyWord = keyWord;
        FileSearchManager.getInstance().search(presenter);

    }

    @Override
    protected void clearSearchKeyWord() {
        // Restores the default limits and scope, then passes the same searchParams object to the
        // presenter and to the result adapter. Each of these steps is skipped while its target is
        // still null.
        super.clearSearchKeyWord();
        if (searchParams != null) {
            refreshLimit = 2;
            searchParams.setSearchAllGroups(true);
            searchParams.setSearchAllTypes(true);
            if (presenter != null) {
                presenter.setSearchParams(searchParams);
                if (resultAdapter != null) {
                    resultAdapter.setSearchParams(searchParams);
                }
            }

        }
    }

    @Override
    public void onSearchReset() {
        // The quick buttons stay hidden while a reset search is shown.
        super.onSearchReset();
        quickView.setVisibility(View.GONE);
    }

    @Override
    public void showHistory(boolean showFilter) {
        super.showHistory(showFilter);
        // The quick buttons and the empty view are swapped only when the results list is not
        // visible.
        if (mListView.getVisibility() != View.VISIBLE) {
            quickView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearResults() {
        // Clears the view and the keyword, resets the manager's filters, shows the quick buttons
        // and reloads the engine. Then the adapter and the manager state are emptied.
        clearView();
        clearSearchKeyWord();
        FileSearchManager.getInstance().resetFilter();
        quickView.setVisibility(View.VISIBLE);
        searchEngine.reload();
        if (resultAdapter != null) {
            resultAdapter.reset();
        }
        FileSearchManager.getInstance().clear();
    }
}
