/*
 * Loads the old app center list for the attached view according to showType and pushes the result
 * back through AppListView. Type 1 with a category shows that category's own apps without a
 * network call. Type 3 uses SearchAppRequest and also reports the list through onOpenedAppsLoaded.
 * Every other type fetches enterprise apps with SearchManageAppRequest and filters them by name on
 * the client. attachView must come before loadApps or search, and onDestroy drops the view so late
 * responses are ignored.
 */
package com.galvonex.appcenter.ui.presenter;

import android.view.View;

import com.galvonex.appcenter.entity.AppCategory;
import com.galvonex.appcenter.ui.contract.AppListContract;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.SearchAppRequest;
import com.galvonex.newappcenter.request.SearchManageAppRequest;
import com.galvonex.room.appcenter.AppEntity;
import com.melvenix.android.ui.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧应用中心列表的数据：showType 0 推荐（企业全部应用），1 某分类，2 搜索企业应用，3 我已添加的应用。
 * 服务端一次给全，所以只有第 1 页
 */
public class AppListPresenter {

    private AppListContract.AppListView view;
    private int showType;

    public void attachView(AppListContract.AppListView view) {
        this.view = view;
    }

    public void setShowType(int showType) {
        this.showType = showType;
        if (view != null) {
            view.setLoadType(showType);
        }
    }

    public void loadApps(AppCategory category, int page, String categoryKey) {
        // Type 1 without a category falls through to the enterprise query with an empty keyword.
        if (showType == 1 && category != null) {
            // A copy is shown, so changes the view makes to the list do not reach the category.
            show(new ArrayList<>(category.getApps()));
            return;
        }
        // view is not null-checked here, so loadApps and search need an attached view.
        view.updateFooterState(LoadingFooter.State.Loading);
        if (showType == 3) {
            SearchAppRequest request = new SearchAppRequest(new Response.Listener<List<AppEntity>>() {
                @Override
                protected void onSuccess(List<AppEntity> apps) {
                    if (view != null) {
                        view.onOpenedAppsLoaded(apps);
                        show(apps);
                    }
                }

                @Override
                protected void onFail(NetworkException e) {
                    failed(e, false);
                }
            });
            NetworkClient.getInstance().enqueue(request);
        } else {
            query("", false);
        }
    }

    public void search(String keyword, String categoryKey) {
        view.updateFooterState(LoadingFooter.State.Loading);
        query(keyword, true);
    }

    private void query(final String keyword, final boolean isSearch) {
        SearchManageAppRequest request = new SearchManageAppRequest(new Response.Listener<List<AppEntity>>() {
            @Override
            protected void onSuccess(List<AppEntity> apps) {
                if (view == null) {
                    return;
                }
                List<AppEntity> matched = new ArrayList<>();
                for (AppEntity app : apps) {
                    // Case-insensitive substring match, so "Mail" matches "e-mail client". An
                    // empty keyword keeps every app that has a name, and apps with a null name are
                    // always dropped.
                    if (app.getAppName() != null && app.getAppName().toLowerCase().contains(keyword.toLowerCase())) {
                        matched.add(app);
                    }
                }
                if (isSearch) {
                    view.onSearchAppsLoaded(matched);
                }
                show(matched);
            }

            @Override
            protected void onFail(NetworkException e) {
                failed(e, isSearch);
            }
        });
        // The keyword is also sent with the request, but the filter above still applies to
        // whatever comes back.
        request.setKeyword(keyword);
        NetworkClient.getInstance().enqueue(request);
    }

    private void show(List<AppEntity> apps) {
        view.updateAppList(1, apps);
        // An empty result shows the no-data view, and the footer goes to TheEnd because there is
        // no further page.
        view.setNoDataVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
        view.updateFooterState(LoadingFooter.State.TheEnd);
    }

    private void failed(NetworkException e, boolean isSearch) {
        if (view == null) {
            return;
        }
        // Idle rather than TheEnd, so the footer stops showing loading after a failure and a retry
        // stays possible.
        view.updateFooterState(LoadingFooter.State.Idle);
        if (isSearch) {
            view.onSearchFailed(e.getErrorMessage());
        } else {
            view.onLoadFailed(e.getErrorMessage());
        }
    }

    public void onDestroy() {
        view = null;
    }
}
