/*
 * Shows the "other" search page. It starts a presenter in local-only other mode, and on entry it
 * reuses result groups that AllSearchManager has cached under module keys 410, 420, 430, 431, 440
 * and 450. Cached groups are merged in that order, capped where the manager asks, sorted and
 * shown, and the list scrolls to the module the manager marks as target. Each group is removed
 * from the cache once taken, so a second call finds only what was cached since. Clearing the
 * keyword restores the search-scope flags and pushes them to the presenter and adapter.
 */
package com.galvonex.search.other;

import android.view.View;

import com.galvonex.log.Logger;
import com.galvonex.search.SearchParams;
import com.galvonex.search.SearchPresenter;
import com.galvonex.search.all.model.AllSearchManager;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.util.SearchResultFilter;
import com.galvonex.search.entity.SearchInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索其它模块
 */
public class SearchOtherFragment extends SearchBaseFragment {


    public static SearchOtherFragment newInstance(int position) {
        SearchOtherFragment fragment = new SearchOtherFragment();
        // The position is set directly on the new fragment before it is attached or its views
        // exist.
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    protected void initViews() {
        // refreshLimit and searchParams are inherited fields that must be set before the presenter
        // is built from them.
        refreshLimit = 5;
        searchParams = new SearchParams();
        searchParams.setLocalOnly(true);
        searchParams.setLocalExcluded(false);
        searchParams.setLocalLimit(10);
        searchParams.setNetworkLimit(10);
        searchParams.setSearchLocal(true);
        searchParams.setOtherMode(true);
        searchParams.setEnabled(enabled2);
        searchParams.setForceRefresh(forceRefresh);
        // The presenter takes these params at construction and is started at once, so the params
        // must be complete by this point.
        searchEngine = new SearchPresenter(this, searchParams);
        searchEngine.start();
    }

    @Override
    public boolean isLocalSearch() {

        // Stays 0 unless the 410 group exists; then it equals that group's size, which is where
        // the next group starts.
        int lastIdx = 0;
        List<SearchInfo> list = new ArrayList<>();
        List<SearchInfo> esList = AllSearchManager.getInstance().getResultCache().getResults(410);
        List<SearchInfo> docList = AllSearchManager.getInstance().getResultCache().getResults(420);
        List<SearchInfo> docGroupIdList = AllSearchManager.getInstance().getResultCache().getResults(430);
        List<SearchInfo> docTeamIdList = AllSearchManager.getInstance().getResultCache().getResults(431);
        List<SearchInfo> tagList = AllSearchManager.getInstance().getResultCache().getResults(440);
        List<SearchInfo> publicList = AllSearchManager.getInstance().getResultCache().getResults(450);

        if (esList != null && esList.size() > 0) {
            // The 410 group's last item gets ifNextUpToLimit set to false. That group is never
            // capped, unlike the later ones.
            esList.get(esList.size() - 1).ifNextUpToLimit = false;
            list.addAll(esList);
            AllSearchManager.getInstance().getResultCache().removeResults(410);
            lastIdx = list.size();
        }
        if (docList != null && docList.size() > 0) {
            // Each later group is cut to 10 items only when shouldLimit returns true for its key;
            // otherwise it is added whole.
            list.addAll(AllSearchManager.getInstance().shouldLimit(420) ? SearchResultFilter.limit(docList, 10) : docList);
            AllSearchManager.getInstance().getResultCache().removeResults(420);
        }
        // Each *LastIdx records the list size before its group is added, which is that group's
        // start index in the merged list before sorting. For example, 3 items from 410 and 4 from
        // 420 give docGroupLastIdx 7.
        int docGroupLastIdx = list.size();
        if (docGroupIdList != null && docGroupIdList.size() > 0) {
            list.addAll(AllSearchManager.getInstance().shouldLimit(430) ? SearchResultFilter.limit(docGroupIdList, 10) : docGroupIdList);
            AllSearchManager.getInstance().getResultCache().removeResults(430);
        }
        int docTeamLastIdx = list.size();
        if (docTeamIdList != null && docTeamIdList.size() > 0) {
            list.addAll(AllSearchManager.getInstance().shouldLimit(431) ? SearchResultFilter.limit(docTeamIdList, 10) : docTeamIdList);
            AllSearchManager.getInstance().getResultCache().removeResults(431);
        }
        int tagLastIdx = list.size();
        if (tagList != null && tagList.size() > 0) {
            list.addAll(AllSearchManager.getInstance().shouldLimit(440) ? SearchResultFilter.limit(tagList, 10) : tagList);
            AllSearchManager.getInstance().getResultCache().removeResults(440);
        }
        int publicLastIdx = list.size();
        if (publicList != null && publicList.size() > 0) {
            list.addAll(AllSearchManager.getInstance().shouldLimit(450) ? SearchResultFilter.limit(publicList, 10) : publicList);
            AllSearchManager.getInstance().getResultCache().removeResults(450);
        }
        if (list.size() > 0) {
            Logger.d("asos", "载入其他页前置数据 ：" + list.size() + "条");
            // Sorting uses SearchInfo's natural ordering and runs after the start indexes have
            // been taken.
            Collections.sort(list);
            resultAdapter.reset();
            resultAdapter.setResults(list, true);
            setResultVisibility(View.VISIBLE);
            // Target 420 scrolls to lastIdx, which is the end of the 410 group. Each match resets
            // the target to -1, so the later checks fail and at most one selection is made.
            if (AllSearchManager.getInstance().getTargetModule() == 420) {
                mListView.setSelection(lastIdx);
                AllSearchManager.getInstance().setTargetModule(-1);
            }
            if (AllSearchManager.getInstance().getTargetModule() == 430) {
                mListView.setSelection(docGroupLastIdx);
                AllSearchManager.getInstance().setTargetModule(-1);
            }
            if (AllSearchManager.getInstance().getTargetModule() == 431) {
                mListView.setSelection(docTeamLastIdx);
                AllSearchManager.getInstance().setTargetModule(-1);
            }
            if (AllSearchManager.getInstance().getTargetModule() == 440) {
                mListView.setSelection(tagLastIdx);
                AllSearchManager.getInstance().setTargetModule(-1);
            }
            if (AllSearchManager.getInstance().getTargetModule() == 450) {
                mListView.setSelection(publicLastIdx);
                AllSearchManager.getInstance().setTargetModule(-1);
            }
            // Stops the presenter's searchers now that cached results are on screen.
            searchEngine.cancelSearchers();
            return true;
        }
        return false;
    }

    @Override
    protected void clearSearchKeyWord() {
        // The base reset runs first; these flags then re-enable every scope except files. They
        // reach the presenter, and the adapter, only when presenter is not null.
        super.clearSearchKeyWord();
        // 借用父类的clearSearchKeyWord方法，重置搜索范围设置
        if (searchParams != null) {
            searchParams.setSearchGroups(true);
            searchParams.setSearchMessages(true);
            searchParams.setSearchFiles(false);
            searchParams.setSearchApps(true);
            searchParams.setSearchContacts(true);
            searchParams.setSearchPublicAccounts(true);
            searchParams.setSearchCloud(true);
            if (presenter != null) {
                presenter.applySearchParams(searchParams);
                if (resultAdapter != null) {
                    resultAdapter.setSearchParams(searchParams);
                }
            }
        }
    }

    @Override
    protected void clearResults() {
        // Clears the view, resets the keyword and scope flags, and only then reloads the engine,
        // so the reload runs after the flags are reset.
        clearView();
        clearSearchKeyWord();
        searchEngine.reload();
    }

}
