/*
 * Displays a list of app entries in one of four modes held in showType: 0 recommended, 1 one
 * category, 2 search, and 3 opened. onCreateView turns the mode into a category key and builds the
 * list, search box, banner header and an AppListPresenter. The presenter fills the screen through
 * the view callbacks updateAppList, showBanners, updateFooterState and setNoDataVisibility.
 * Deletion goes through AppCenterModelOld, and its onAppChanged callback posts an AppChangeEvent
 * on the bus and reloads the list. The bus receiver reloads the list, or repeats the current
 * search, when an event of type 0 to 3 arrives, so the mode must be set before the view is
 * created.
 */
package com.galvonex.appcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.melvenix.android.base.FragmentAttachListener;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.CommonAd;
import com.galvonex.appcenter.AppCenterResources;
import com.galvonex.appcenter.adapter.AppEntityAdapter;
import com.galvonex.appcenter.apply.AppApplyHelper;
import com.galvonex.appcenter.apply.AppApplyNavigator;
import com.galvonex.appcenter.entity.AppCategory;
import com.galvonex.appcenter.model.AppCenterModelOld;
import com.galvonex.appcenter.ui.contract.AppListContract;
import com.galvonex.appcenter.ui.presenter.AppListPresenter;
import com.galvonex.appcenter.view.AppBannerContainer;
import com.galvonex.context.AppContextProvider;
import com.galvonex.newappcenter.event.AppChangeEvent;
import com.galvonex.newappcenter.ui.detail.AppDetailActivity;
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity;
import com.galvonex.newappcenter.util.AppItemLauncher;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.appcenter.AppCenterHelper;
import com.galvonex.service.appcenter.AppWebLauncher;
import com.galvonex.utils.dialog.DialogBuilder;
import com.galvonex.utils.dialog.MyDialogBase;

import java.util.List;

/**
 * Plays three roles: a click listener, the callback for delete results from AppCenterModelOld, and
 * the view side of AppListContract for the presenter.
 */
public class AppCenterFragmentOld extends KDBaseFragment implements View.OnClickListener, AppCenterModelOld.ModelCallback, AppListContract.AppListView {

    private AppEntityAdapter appAdapter;
    private EditText searchEdit;
    private ImageView searchClearButton;
    private TextView searchButton;
    protected View searchBoxView;
    private ListView listView;
    private AppCenterModelOld model;
    /**
     * 分类数据
     */
    private AppCategory category = null;
    /**
     * Category key passed with every load or search request. onCreateView derives it from
     * showType: "app_recommend", the category's id, "app_searchbox" or "app_opened".
     */
    private String mCategory = null;
    /**
     * Nothing in this class changes this value from 1. Every reload here therefore asks for the
     * first page, which updateAppList treats as a full replacement.
     */
    private int mCurrentPage = 1;
    private int loadType = 0;
    private View dividerLine;//分割线
    private AppBannerContainer bannerContainer;
    private LoadingFooter loadingFooter;
    private View noDataView;
    /**
     * Selects the mode. Value 2 (search) skips the automatic loads in onActivityAttached,
     * onActivityCreated and onAppChanged, because results there come only from a typed query.
     */
    private int showType = 0;
    /**
     * Kept as a field so the same instance can be registered in onCreate and unregistered in
     * onDestroy. Otto matches subscribers by object.
     */
    private PortalChangeReceiver portalChangeReceiver = new PortalChangeReceiver();

    /**
     * 门户信息变更
     */
    private class PortalChangeReceiver {

        @Subscribe
        public void onPortalModelChange(AppChangeEvent event) {
            // Event types 0 to 3 all cause a refresh and any other type is ignored. In search mode
            // the current query is run again, trimmed, so the screen keeps showing filtered
            // results instead of the full list.
            switch (event.getType()) {
                case 0:
                case 1:
                case 2:
                case 3:

                    if (showType != 2) {
                        presenter.loadApps(category, mCurrentPage, mCategory);
                    } else {
                        presenter.search(searchEdit.getText().toString().trim(), mCategory);
                    }
                    break;
            }
        }
    }

    /**
     * Created in onCreateView. Code that calls it relies on the view having been built first.
     */
    private AppListPresenter presenter;

    @Override
    public void onResult(Object listener) {
        addHiddenListener((FragmentAttachListener) listener);
    }


    @Override
    public void onAppChanged(AppEntity appEntity) {

        BusProvider.getInstance().post(new AppChangeEvent(2));

        if (showType != 2) {
            presenter.loadApps(category, mCurrentPage, mCategory);
        }
        LoadingDialogHelper.getInstance().dismiss();
    }

    public void addHiddenListener(FragmentAttachListener l) {
    }

    @Override
    public void onError2(String message) {
        LoadingDialogHelper.getInstance().dismiss();
        ToastUtils.show(getContext(), message);
    }

    /**
     * Must be called before onCreateView, because that is where the mode and category are read.
     * With type 1 the category's categoryId becomes the request key.
     */
    public void setCategoryAndType(int type, AppCategory category) {
        this.showType = type;
        this.category = category;
    }

    public void setShowType(int type) {
        this.showType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppCenterResources.layout.fag_app_center, container, false);
        // Default so that unknown types, and type 1 with a null category, fall back to
        // recommendations.
        mCategory = "app_recommend";
        switch (showType) {
            case 0:
                mCategory = "app_recommend";
                break;
            case 1:
                if (category != null) {
                    mCategory = category.categoryId;
                }
                break;
            case 2:
                mCategory = "app_searchbox";//搜索框
                break;
            case 3:
                mCategory = "app_opened";
                break;
            default:
                break;
        }
        // Views come first because initListener attaches to listView. The presenter is created
        // after them so its callbacks find the adapter and footer already in place.
        initListViews(view);
        initListener();
        presenter = new AppListPresenter();
        presenter.attachView(this);
        presenter.setShowType(showType);
        return view;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        super.onActivityAttached(activity);
        // Non-search modes load page 1 as soon as the activity attaches; search mode waits for a
        // query.
        if (showType != 2) {
            presenter.loadApps(category, mCurrentPage, mCategory);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (showType != 2) {
            presenter.loadApps(category, mCurrentPage, mCategory);
        }
    }

    private void initSearchBox(View view) {
        searchBoxView = view.findViewById(AppCenterResources.id.app_center_searchbox);

        // The search box is visible only in search mode, but its widgets are still wired up in
        // every mode.
        searchBoxView.setVisibility((showType == 2) ? View.VISIBLE : View.GONE);
        searchEdit = (EditText) view.findViewById(AppCenterResources.id.txtSearchedit);
        searchEdit.setHint(ResourceUtils.getString(AppCenterResources.string.app_center_2));
        searchButton = (TextView) view.findViewById(AppCenterResources.id.searchBtn);
        searchButton.setText(AppCenterResources.string.app_detail_8);
        searchButton.setVisibility(View.VISIBLE);
        searchClearButton = (ImageView) view.findViewById(AppCenterResources.id.search_header_clear);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows whether the field holds any text at all. Length is
                // checked before trimming, so spaces alone still show the button.
                String key = searchEdit.getText().toString();
                if (key != null && key.length() > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    searchClearButton.setVisibility(View.GONE);
                    //搜索结果返回空且输入框清空，需隐藏空页面的显示
                    noDataView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's search action and a hardware Enter key start a search. The
                // event is null for soft-keyboard actions, so it is null-checked before its key
                // code is read. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    presenter.search(searchEdit.getText().toString().trim(), mCategory);
                    return true;
                }
                return false;
            }
        });
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the TextWatcher, which hides this button and the
                // no-data view.
                searchEdit.setText("");
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does not run a search; it opens the screen from AppApplyNavigator.
                // Searching happens only through the keyboard action.
                AppApplyNavigator.open(mActivity);
            }
        });

    }

    private void initListViews(View view) {
        // Banner data is cast to CommonAd in every override, so setBanners must only receive
        // CommonAd items, as showBanners supplies.
        bannerContainer = new AppBannerContainer(mActivity) {
            @Override
            public void loadBannerImage(Object bannerData, final ImageView imageView, View closeButton) {
                CommonAd commonAd = (CommonAd) bannerData;
                ImageLoader.loadImage(mActivity, commonAd.pictureUrl, imageView,
                        AppCenterResources.drawable.appstore_img_bannerplaceholder);
                // The close button appears only when the ad allows closing. Each image bind also
                // records an ad impression through trackAdShow.
                closeButton.setVisibility(commonAd.canClose ? View.VISIBLE : View.GONE);
                AppCenterHelper.getAdManager().trackAdShow(commonAd);
            }

            @Override
            public void onBannerClick(Object bannerData) {
                CommonAd commonAd = (CommonAd) bannerData;
                AnalyticsUtils.onEvent("pinpaiClick");
                handleBannerClick(commonAd);
            }

            @Override
            public void onBannerShown(Object bannerData, int position) {
                CommonAd commonAd = (CommonAd) bannerData;
                reportBannerShown(commonAd, position);
            }

            void handleBannerClick(CommonAd ad) {
                // Null ads are ignored, so a missing banner neither opens a page nor counts a
                // click.
                if (ad != null) {
                    AppCenterHelper.getAppActionHandler().openWebPage(mActivity, ad.detailUrl, null, null, ad.title, null);
                    AppCenterHelper.getAdManager().trackAdClick(ad);
                }
            }

            void reportBannerShown(CommonAd ad, int position) {
                // Records the shown event for the ad; the position argument is not passed on.
                AppCenterHelper.getAdManager().trackAdEvent(ad);
            }

        };

        // The search box is set up before noDataView is assigned. Its TextWatcher reads noDataView
        // only when the text changes, which happens after setup.
        initSearchBox(view);
        noDataView = view.findViewById(AppCenterResources.id.app_center_nodata);//无数据时显示的内容

        listView = (ListView) view.findViewById(AppCenterResources.id.app_center_listview);
        if (showType == 2) {
            // Search mode drops the list's top padding and keeps the other three sides.
            listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(),
                    listView.getPaddingBottom());
        }
        loadingFooter = new LoadingFooter(mActivity);
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        listView.addFooterView(loadingFooter.getView());
        // Only category mode gets the divider header. It is added as non-selectable, and it raises
        // getHeaderViewsCount, which the item click handler subtracts.
        if (showType == 1) {
            //设置自定义header
            View divider = LayoutInflater.from(mActivity).inflate(AppCenterResources.layout.fag_common_app_header_diver,
                    null);
            dividerLine = divider.findViewById(AppCenterResources.id.tv_divider_line);
            bannerContainer.addHeaderView(divider);
            listView.addHeaderView(divider, null, false);
        }

        appAdapter = new AppEntityAdapter(mActivity, showType);
        listView.setAdapter(appAdapter);
        appAdapter.setOnAppActionListener(new AppEntityAdapter.OnAppActionListener() {
            @Override
            public void onDeleteClicked(int position, AppEntity app) {
                showDeleteDialog(app);
            }

            @Override
            public void onScopeClicked(int position, AppEntity app) {
                AppModifyScopeActivity.launch(getActivity(), app.getAppId(), app.getAppName());
            }

            @Override
            public void onApplyClicked(int position, AppEntity app) {
                // Only errors are shown to the user. The text and result callbacks are empty, so a
                // successful apply gives no feedback and no refresh here.
                AppApplyHelper.addAppToUser(getContext(), app, new AppApplyHelper.ApplyCallback() {
                    @Override
                    public void onTextReady(String text) {

                    }

                    @Override
                    public void onResult(boolean applySuccess) {

                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
            }

            @Override
            public void onOpenClicked(int position, AppEntity app) {

                // Entries without an app id are ignored.
                if (StringUtils.isEmpty(app.getAppId())) {
                    return;
                }

                // Status 1 opens permission handling. Statuses 0, 2 and 3 add the app to the user.
                // Any other status does nothing.
                switch (app.getOpenStatus()) {
                    case 1:
                        //弹出修改权限界面
                        if (app.getAccessControl() && !TextUtils.isEmpty(app.getAccessControlIndexUrl())) {
                            AppWebLauncher.openAppAccessControlPage(getActivity(), app);
                        } else {
                            AppModifyScopeActivity.launch(getActivity(), app.getAppId(),
                                    app.getAppName(), true);
                        }
                        break;
                    case 0:
                    case 2:
                    case 3:
                        AppApplyHelper.addAppToUser(getContext(), app, new AppApplyHelper.ApplyCallback() {
                            @Override
                            public void onTextReady(String text) {

                            }

                            @Override
                            public void onResult(boolean applySuccess) {

                            }

                            @Override
                            public void onError(String message) {
                                ToastUtils.show(getContext(), message);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onDetailClicked(int position, AppEntity app) {
                AppItemLauncher.openAppSimple(getActivity(), app);
            }
        });

    }

    /**
     * Confirming calls model.deleteApp and then shows a loading dialog. That dialog is closed
     * later by onAppChanged on success or by onError2 on failure.
     */
    private void showDeleteDialog(final AppEntity appEntity) {
        new DialogBuilder()
                .setTitle(this.getString(AppCenterResources.string.enterprise_is_delete, appEntity.getAppName()))
                .setMessage(String.format(AppContextProvider.getAppContext().getString(AppCenterResources.string.remove_app_warm)))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setNegativeButton(AppContextProvider.getAppContext().getResources().getString(AppCenterResources.string.btn_dialog_cancel))
                .setPositiveButton(AppContextProvider.getAppContext().getString(AppCenterResources.string.delete))
                .setOnButtonClickListener(new MyDialogBase.ButtonClickListener() {
                    @Override
                    public void onBtnClick(View v) {
                        model.deleteApp(appEntity.getAppId(), appEntity);
                        LoadingDialogHelper.getInstance().show(getActivity(),
                                ResourceUtils.getString(AppCenterResources.string.app_center_1));
                    }
                })
                .build(getActivity())
                .show();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter indexes do not count header views. In category mode, with one divider
                // header, tapping the third row gives position 2, which maps to adapter index 1.
                AppEntity app = (AppEntity) appAdapter.getItem(position - listView.getHeaderViewsCount());
                if (app != null) {
                    AnalyticsUtils.traceEvent("app_detail_open",
                            TeamSettings.isAppManager() ? "应用管理员" : "普通用户");
                    AppDetailActivity.start(mActivity, app, false);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus receiver and model callback are registered here and released in onDestroy, so
        // the refresh paths work from creation until destruction.
        BusProvider.getInstance().register(portalChangeReceiver);
        model = new AppCenterModelOld();
        model.register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // bannerContainer is built in onCreateView, so these lifecycle forwards assume the view
        // was created.
        bannerContainer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerContainer.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null checks cover a detach that happens without onCreateView ever having run, when
        // neither object exists.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (bannerContainer != null) {
            bannerContainer.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消订阅
        BusProvider.getInstance().unregister(portalChangeReceiver);
        // Pairs with model.register in onCreate, so delete results stop reaching this fragment
        // once it is destroyed.
        model.unregister(this);
    }

    /**
     * 更新加载更多的状态
     */
    @Override
    public void updateFooterState(LoadingFooter.State state) {
        // The presenter drives the load-more footer state through this method.
        loadingFooter.setState(state);
    }

    @Override
    public void onOpenedAppsLoaded(List<AppEntity> appEntities) {
    }

    @Override
    public void onSearchAppsLoaded(List<AppEntity> appEntities) {
    }

    @Override
    public void onLoadFailed(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void onSearchFailed(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void showBanners(List<CommonAd> commonAds) {
        // The divider is hidden first and shown again only when the list is null or empty, so it
        // is visible exactly when there are no banners. It exists only in category mode.
        if (dividerLine != null) {//加载完广告把分割线隐藏掉
            dividerLine.setVisibility(View.GONE);
        }
        if (bannerContainer != null) {
            bannerContainer.setBanners(commonAds);
        }
        //如果没有显示广告，添加分割线
        if (commonAds == null || commonAds.isEmpty()) {
            if (dividerLine != null) {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLoadType(int type) {
        this.loadType = type;
    }

    @Override
    public void updateAppList(int page, List<AppEntity> data) {
        // Page 1 replaces the rows and any later page is appended. Example: page 1 with 20 items
        // shows 20 rows, and page 2 with 20 more shows 40.
        if (page == 1) {
            appAdapter.replaceData(data);
        } else {
            appAdapter.appendData(data);
        }
    }

    @Override
    public void setNoDataVisibility(int visibility) {
        // The presenter decides when the empty-state view is shown.
        noDataView.setVisibility(visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 reloads page 1 whatever the result code. Unlike the other refresh
        // paths, this one does so in search mode too.
        if (requestCode == 101) {
            presenter.loadApps(category, mCurrentPage, mCategory);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
