/*
 * Shows group search results in a search tab, with group display enabled in its SearchParams.
 * isLocalSearch fills the list from groups cached by AllSearchManager when present and cancels
 * live searchers. Group-type and member filters write into keywordParams and call retrySearch, and
 * the filter view's clear listener opens a SortPopupWindow whose choice sets the sort field and
 * retries. sortType keeps the last choice so the popup reopens on it, while clearSearchKeyWord
 * sets the group local flag and pushes searchParams to the presenter and adapter.
 */
package com.galvonex.search.groupchat;

import android.view.View;

import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.DensityUtil;
import com.galvonex.log.Logger;
import com.galvonex.search.all.manager.AllSearchManager;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.SearchParams;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.SearchPresenter;
import com.galvonex.search.util.SearchResultFilter;
import com.galvonex.search.widget.SearchFilterView;
import com.galvonex.search.widget.SortPopupWindow;
import com.galvonex.search.widget.FilterType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class SearchGroupsFragment extends SearchBaseFragment {

    private int sortType = 0; // 排序方式：1 为 joinDate，其他为 ext_score
    /**
     * Created on the first showSortPopup call and reused for every later one.
     */
    private SortPopupWindow sortPopup = null;

    public static SearchGroupsFragment newInstance(int pos) {
        SearchGroupsFragment fragment = new SearchGroupsFragment();
        fragment.mPosition = pos;
        return fragment;
    }

    @Override
    protected void initViews() {
        refreshLimit = 1;
        searchParams = new SearchParams();
        searchParams.setPageSize(10);
        searchParams.setStartIndex(10);
        searchParams.setLocalOnly(true);
        searchParams.setSortByTime(false);
        searchParams.setShowGroups(true);  //是群组
        searchParams.setFlagSearch(true);
        searchParams.setEnabled(enabled2);
        searchParams.setForceRefresh(forceRefresh);

        searchEngine = new SearchPresenter(this, searchParams);
        searchEngine.start();
    }

    @Override
    public boolean isLocalSearch() {
        List<SearchInfo> results = new ArrayList<>();
        // 210: groups
        List<SearchInfo> groupsInfoResults = AllSearchManager.instance().getCache()
                .getItems(210);
        if (groupsInfoResults != null && groupsInfoResults.size() > 0) {
            // A flagged type is passed through SearchResultFilter.filter with 10; otherwise the
            // full cached list is added.
            results.addAll(AllSearchManager.instance().isFlagged(210) ? SearchResultFilter.filter(groupsInfoResults, 10) : groupsInfoResults);
            // Clearing the cache means the cached groups are loaded at most once per fill of the
            // cache.
            AllSearchManager.instance().getCache().clear(210);
        }

        if (results.size() > 0) {
            Logger.d("asos", "载入群聊页前置数据 ：" + results.size() + "条");
            Collections.sort(results);
            resultAdapter.reset();
            resultAdapter.addData(results, true);
            setResultVisibility(View.VISIBLE);
            // Live searchers are stopped once cached groups fill the list, and true is returned.
            searchEngine.cancelSearchers();
            return true;
        }
        return false;
    }

    @Override
    protected boolean shouldShowFilter(SearchFilterView filterView) {
        // Without an activity no filters or listeners are set and false is returned.
        if (getActivity() == null) return false;
        filterView.addFilters(getActivity(),
                new FilterType.GroupTypeFilter(this::onGroupTypeSelected),
                new FilterType.MemberFilter(this::onPersonsSelected)
        );
        filterView.setResetListener(this::resetFilters);
        // The filter view's clear listener opens the sort popup anchored on the view it passes in.
        filterView.setClearListener(this::showSortPopup);

        return true;
    }

    /**
     * Only the selection is stored before retrySearch; no flag on searchParams changes in these
     * callbacks.
     */
    private Unit onGroupTypeSelected(String groupType) {
        searchParams.keywordParams.groupType = groupType;
        retrySearch();
        return Unit.INSTANCE;
    }

    private Unit onPersonsSelected(List persons) {
        searchParams.keywordParams.personIds = StringUtils.listToString(persons);
        retrySearch();
        return Unit.INSTANCE;
    }

    /**
     * clearSearchKeyWord runs before resetKeyword here, the reverse of the order in clearResults.
     */
    private Unit resetFilters() {
        clearSearchKeyWord();
        searchParams.resetKeyword();

        retrySearch();
        return Unit.INSTANCE;
    }

    private Unit showSortPopup(View source) {
        if (sortPopup == null) {
            // The popup holds the activity from the first call, since it is reused afterwards.
            sortPopup = new SortPopupWindow(getActivity(), this::onSortChanged);
        }
        sortPopup.setType(sortType);
        // Offsets are given in dp and converted to pixels, placing the popup 94dp left of and 14dp
        // above the default drop-down position under the anchor.
        sortPopup.showAsDropDown(source, -DensityUtil.dp2px(getActivity(), 94.0F), -DensityUtil.dp2px(getActivity(), 14.0F));
        return Unit.INSTANCE;
    }

    private Unit onSortChanged(Integer sort) {
        // sortType is stored first so the next showSortPopup reopens on this choice; sort is
        // unboxed here, so a null value throws NullPointerException.
        sortType = sort;
        if (sort == 1) {
            searchParams.keywordParams.sort = "joinDate";
        } else {
            searchParams.keywordParams.sort = "ext_score";
        }
        retrySearch();
        return Unit.INSTANCE;
    }

    @Override
    protected void clearSearchKeyWord() {
        super.clearSearchKeyWord();
        if (searchParams != null) {
            // Marks the params for a local group search before they are handed to the presenter
            // and adapter.
            searchParams.setGroupLocalFlag(true);
            if (presenter != null) {
                presenter.setSearchParams(searchParams);
                if (resultAdapter != null) {
                    resultAdapter.setSearchParams(searchParams);
                }
            }
        }
    }

    @Override
    protected void clearResults() {
        // The keyword is reset before clearSearchKeyWord pushes the params, and the engine reloads
        // last with those reset params.
        clearView();
        searchParams.resetKeyword();
        clearSearchKeyWord();
        searchEngine.reload();
    }
}
