/*
 * Shows chat-record search results in a search tab. initViews builds a local-only SearchParams
 * with chat records enabled and starts a SearchPresenter on it. isLocalSearch first tries to fill
 * the list from results AllSearchManager already cached, and cancels the presenter's searchers
 * when it does. Each filter callback registered in shouldShowFilter writes into
 * searchParams.keywordParams, clears the enabled flag and calls retrySearch. resetFilters and
 * clearResults restore keyword state through clearSearchKeyWord, which pushes searchParams to the
 * presenter and adapter; the callbacks and clearResults use searchParams and searchEngine without
 * null checks, so they depend on initViews having run.
 */
package com.galvonex.search.groupchat;

import android.view.View;

import com.melvenix.android.util.DateUtil;
import com.melvenix.android.util.StringUtils;
import com.galvonex.log.Logger;
import com.galvonex.search.all.manager.AllSearchManager;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.SearchParams;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.SearchPresenter;
import com.galvonex.search.util.SearchResultFilter;
import com.galvonex.search.widget.SearchFilterView;
import com.galvonex.search.widget.FilterType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class SearchChatRecordsFragment extends SearchBaseFragment {
    /**
     * The constructor takes no arguments, so the tab position is written into mPosition on the new
     * instance before it is returned.
     */
    public static SearchChatRecordsFragment newInstance(int pos) {
        SearchChatRecordsFragment fragment = new SearchChatRecordsFragment();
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
        searchParams.setShowChatRecords(true);
        searchParams.setFlagSearch(true);
        // enabled2 and forceRefresh come from the base fragment and are read once here, before the
        // presenter is built from these params.
        searchParams.setEnabled(enabled2);
        searchParams.setForceRefresh(forceRefresh);

        // Built after every setter above, so start() runs with the full configuration.
        searchEngine = new SearchPresenter(this, searchParams);
        searchEngine.start();
    }

    @Override
    public boolean isLocalSearch() {
        // Returns true only when at least one cached item for either type was loaded into the
        // adapter; otherwise it returns false and leaves the list untouched.
        List<SearchInfo> results = new ArrayList<>();
        // 220: group chat records, 230: personal chat records
        List<SearchInfo> groupsResults = AllSearchManager.instance().getCache()
                .getItems(220);
        List<SearchInfo> persResults = AllSearchManager.instance().getCache()
                .getItems(230);

        if (groupsResults != null && groupsResults.size() > 0) {
            // When AllSearchManager flags the type, the cached list goes through
            // SearchResultFilter.filter with 10 before being added; otherwise the whole list is
            // added.
            results.addAll(AllSearchManager.instance().isFlagged(220) ? SearchResultFilter.filter(groupsResults, 10) : groupsResults);
            // The cache entry is cleared once used, so a second call finds nothing for this type
            // unless the cache is refilled.
            AllSearchManager.instance().getCache().clear(220);
        }

        if (persResults != null && persResults.size() > 0) {
            results.addAll(AllSearchManager.instance().isFlagged(230) ? SearchResultFilter.filter(persResults, 10) : persResults);
            AllSearchManager.instance().getCache().clear(230);
        }

        if (results.size() > 0) {
            Logger.d("asos", "载入群聊页前置数据 ：" + results.size() + "条");
            // Both lists are sorted together by SearchInfo's natural ordering, so group and
            // personal records are interleaved rather than kept in two blocks.
            Collections.sort(results);
            resultAdapter.reset();
            resultAdapter.addData(results, true);
            setResultVisibility(View.VISIBLE);
            // The list scrolls to the top only when the pending type is 220, and the pending type
            // is then reset to -1 so this happens once.
            if (AllSearchManager.instance().getPendingType() == 220) {
                mListView.setSelection(0);
                AllSearchManager.instance().setPendingType(-1);
            }
            // Once cached results fill the list, the presenter's running searchers are stopped.
            searchEngine.cancelSearchers();
            return true;
        }
        return false;
    }

    @Override
    protected boolean shouldShowFilter(SearchFilterView filterView) {
        // Filters are added only while attached to an activity, but the reset listener is set and
        // true is returned either way.
        if (getActivity() != null) {
            filterView.addFilters(getActivity(),
                    new FilterType.PersonFilter(this::onSenderSelected),
                    new FilterType.GroupFilter(this::onGroupSelected),
                    new FilterType.SendTimeFilter(true, this::onDateRangeSelected),
                    new FilterType.AtMeFilter(this::onFilterFlagOne),
                    new FilterType.AtAllFilter(this::onFilterFlagTwo),
                    new FilterType.RobotMsgFilter(this::onFilterFlagThree)
            );
        }
        filterView.setResetListener(this::resetFilters);
        return true;
    }

    /**
     * Every filter callback keeps the same order: store the selection in keywordParams, set the
     * enabled flag to false, then retrySearch so the new search sees both changes. Selected lists
     * are joined into one string by StringUtils.listToString.
     */
    private Unit onSenderSelected(List persons) {
        searchParams.keywordParams.senderId = StringUtils.listToString(persons);
        searchParams.setEnabledFlag(false);
        retrySearch();
        return Unit.INSTANCE;
    }

    private Unit onGroupSelected(List groupChats) {
        searchParams.keywordParams.groupId = StringUtils.listToString(groupChats);
        searchParams.setEnabledFlag(false);
        retrySearch();
        return Unit.INSTANCE;
    }

    private Unit onDateRangeSelected(Long start, Long end) {
        // Widens the picked days to whole days: the start date gets 00:00:00 and the end date
        // 23:59:59, so picking one day for both covers that entire day.
        searchParams.keywordParams.startDate = DateUtil.formatDate(start) + " 00:00:00";
        searchParams.keywordParams.endDate = DateUtil.formatDate(end) + " 23:59:59";
        searchParams.setEnabledFlag(false);
        retrySearch();
        return Unit.INSTANCE;
    }

    private Unit onFilterFlagOne(Boolean filter) {
        searchParams.keywordParams.notifySelf = filter;
        searchParams.setEnabledFlag(false);
        retrySearch();
        return Unit.INSTANCE;
    }

    private Unit onFilterFlagTwo(Boolean filter) {
        searchParams.keywordParams.notifyAll = filter;
        searchParams.setEnabledFlag(false);
        retrySearch();
        return Unit.INSTANCE;
    }

    private Unit onFilterFlagThree(Boolean filter) {
        searchParams.keywordParams.isRobotSender = filter;
        searchParams.setEnabledFlag(false);
        retrySearch();
        return Unit.INSTANCE;
    }

    private Unit resetFilters() {
        clearSearchKeyWord();
        searchParams.resetKeyword();
        retrySearch();
        return Unit.INSTANCE;
    }

    @Override
    protected void clearSearchKeyWord() {
        super.clearSearchKeyWord();
        // Guards against calls made before initViews has created searchParams.
        if (searchParams != null) {
            searchParams.setLocalFlag(true);
            // The flag is set true and then back to false while the filter view still has a
            // selection, so it ends true only when no filter is chosen.
            searchParams.setEnabledFlag(true);
            if (filterView != null && filterView.hasSelection()) {
                searchParams.setEnabledFlag(false);
            }
            // Params reach the adapter only when the base-class presenter is non-null; this is a
            // different field from searchEngine.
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
        // The view is cleared and keyword fields dropped before clearSearchKeyWord recomputes the
        // flags, and the engine reloads last so it searches with the reset params.
        clearView();
        searchParams.resetKeyword();
        clearSearchKeyWord();
        searchEngine.reload();
    }
}
