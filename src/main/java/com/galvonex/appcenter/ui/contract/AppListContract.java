/*
 * Callbacks AppListPresenter makes on its view: footer state, list pages, empty-state visibility,
 * and separate success and failure paths for ordinary loads and for searches.
 */
package com.galvonex.appcenter.ui.contract;

import com.dornemex.eas.eclite.model.CommonAd;
import com.galvonex.room.appcenter.AppEntity;
import com.melvenix.android.ui.view.LoadingFooter;

import java.util.List;

/**
 * 旧应用中心列表页与其 presenter 之间的约定
 */
public interface AppListContract {

    interface AppListView {
        void updateFooterState(LoadingFooter.State state);

        void onOpenedAppsLoaded(List<AppEntity> appEntities);

        void onSearchAppsLoaded(List<AppEntity> appEntities);

        void onLoadFailed(String message);

        void onSearchFailed(String message);

        void showBanners(List<CommonAd> commonAds);

        void setLoadType(int type);

        /**
         * AppListPresenter always passes page 1, since every result arrives in one piece.
         */
        void updateAppList(int page, List<AppEntity> data);

        void setNoDataVisibility(int visibility);
    }
}
