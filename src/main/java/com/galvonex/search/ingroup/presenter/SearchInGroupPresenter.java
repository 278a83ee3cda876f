/*
 * Forwards group searches to GroupSearchManager and maps the network callback onto a
 * SearchInGroupView. onStart creates the callback that search passes along, and onStop drops it
 * along with the keyword, so searches belong between those calls. The searchType given at
 * construction is echoed back in every view callback, whatever type search receives.
 */
package com.galvonex.search.ingroup.presenter;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.search.entity.SearchResult;
import com.galvonex.search.ingroup.model.GroupSearchManager;

import org.json.JSONObject;

public class SearchInGroupPresenter implements InGroupSearchListener {
    private volatile String keyword = "";
    private int searchType;
    private SearchInGroupView view;
    private Response.Callback<SearchResult> mListener;

    public SearchInGroupPresenter(int searchType) {
        this.searchType = searchType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setView(SearchInGroupView view) {
        this.view = view;
    }

    public void onStart() {
        mListener = new Response.Callback<SearchResult>() {
            @Override
            protected void onSuccess(SearchResult result) {
                // A null result or an empty infoList is reported as empty, not as success.
                if (result != null && result.infoList != null && result.infoList.size() > 0) {
                    view.onSearchSuccess(result.infoList, result.hasMore, searchType);
                } else {
                    view.showEmpty(searchType);
                }
            }

            @Override
            protected void onFail(NetworkException ex) {
                view.onSearchError(ex.getErrorMessage(), searchType);
            }
        };
    }

    public void onStop() {
        this.keyword = null;
        this.mListener = null;
    }

    public void search(int type, String keyword, JSONObject params) {
        // The view shows loading before the request goes out.
        view.showLoading();
        this.keyword = keyword;
        GroupSearchManager.getInstance().search(type, params, mListener);
    }
}
