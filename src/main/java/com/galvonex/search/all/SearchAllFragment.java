/*
 * Builds the search tab at position 0 in all-search mode and at any other position in contacts
 * mode. It copies two fragment flags onto the params, then creates a SearchPresenter with those
 * params and starts it.
 */
package com.galvonex.search.all;

import com.galvonex.search.SearchParams;
import com.galvonex.search.SearchPresenter;
import com.galvonex.search.base.SearchBaseFragment;

/**
 * 全部页(位置 0)与联系人页(位置 1): 全部页打开所有搜索器, 联系人页只搜人
 */
public class SearchAllFragment extends SearchBaseFragment {

    public static SearchAllFragment newInstance(int position) {
        SearchAllFragment fragment = new SearchAllFragment();
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    protected void initViews() {
        searchParams = new SearchParams();
        // Any position other than 0 ends up in contacts mode, not only position 1.
        if (mPosition == 0) {
            searchParams.setAllSearch(true);
        } else {
            searchParams.setShowContacts(true);
        }
        // Set before the presenter is built and started, so the values are already in place when
        // start runs.
        searchParams.setEnabled(enabled2);
        searchParams.setForceRefresh(forceRefresh);
        searchEngine = new SearchPresenter(this, searchParams);
        searchEngine.start();
    }

    @Override
    protected void clearResults() {
        // Clears the view, then the keyword, then asks the presenter to reload.
        clearView();
        clearSearchKeyWord();
        searchEngine.reload();
    }
}
