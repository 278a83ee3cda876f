/*
 * Shows a list of apps for either a brand or a developer app id, chosen from intent extras, under
 * a header banner. onCreate reads the extras, sets the title, builds the list and sends a network
 * request for the matching app list. Each response goes through a NetworkCallHelper pass that sets
 * reqStatus 2 in the background on apps found in AppCacheManager. The adapter is filled only when
 * that pass succeeds. onResume re-runs the status pass on whatever the adapter holds, and an
 * AppChangeEvent on the EventBus repeats the whole load.
 */
package com.galvonex.appcenter.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.attosoft.imagechoose.compat.ImageLoadListener;
import com.squareup.otto.Subscribe;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.network.NetworkCallHelper;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;
import com.galvonex.appcenter.R;
import com.galvonex.appcenter.adapter.AppCenterAdapter;
import com.galvonex.appcenter.apply.AppActivityUtils;
import com.galvonex.appcenter.entity.LightAppBrand;
import com.galvonex.appcenter.request.AppGetAppListByBrandRequest;
import com.galvonex.appcenter.request.AppGetUnderlineDomainRequest;
import com.galvonex.appcenter.request.AppListResult;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.cache.AppCacheManager;
import com.galvonex.newappcenter.event.AppChangeEvent;
import com.galvonex.newappcenter.ui.detail.AppDetailActivity;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.appcenter.AppCenterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻应用分类列表界面
 */
public class AppCenterNetActivity extends SwipeBackActivity {
    private ListView listView;
    private View noDataView;
    private ImageView bannerView;
    private AppCenterAdapter adapter;
    /**
     * Brand takes precedence over developerAppId wherever both are checked: onCreate, the title
     * choice and AppChangeListener.
     */
    private LightAppBrand brand;
    private String developerAppId;
    private boolean showBanner;
    /**
     * Set to the brand id or the developer app id, following the same precedence as the title.
     */
    private String mCategory;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so reload events arrive
     * only while the activity is alive.
     */
    private AppChangeListener appChangeListener = new AppChangeListener();
    /**
     * Holds only the most recent NetworkCallHelper request id. Each status pass or load pass
     * overwrites it, so onDestroy cancels only the last one started.
     */
    private int netRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fag_app_center);
        initActionBar(this);
        titleBar.setVisibility(View.VISIBLE);
        parseIntent(getIntent());
        titleBar.setVisibility(View.VISIBLE);
        // The title comes from the brand name or, for a developer id, from a fixed string
        // resource. With neither extra, the title is left as initTitleBar set it.
        if (brand != null) {
            titleBar.setTopTitle(brand.brandName);
            mCategory = brand.brandId;
        } else if (!TextUtils.isEmpty(developerAppId)) {
            titleBar.setTopTitle(R.string.ext_55);
            mCategory = developerAppId;
        }
        // Must run before any load starts, because the response callbacks and the banner code
        // below use adapter, noDataView and bannerView.
        initViews();

        if (brand != null) {
            loadBrandApps(brand);
            // The banner is shown only when the brand has a non-empty bannerPath and the intent
            // did not turn showBanner off. That extra defaults to true.
            if (!StringUtils.isEmpty(brand.bannerPath) && showBanner) {
                bannerView.setVisibility(View.VISIBLE);
                ImageLoader.display(this, brand.bannerPath, bannerView, R.drawable.appstore_img_bannerplaceholder, new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                        bannerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else if (!TextUtils.isEmpty(developerAppId)) {
            loadAppByDeveloperId(developerAppId);
        } else {
            // Without a brand or developer id no request is sent, and the empty view is shown at
            // once.
            noDataView.setVisibility(View.VISIBLE);
        }

        // Registered after the views and adapter exist, so a reload triggered by an event finds
        // them ready.
        EventBus.register(appChangeListener);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The default title depends on TeamSettings.isAppcenterType3(). onCreate may replace it
        // with the brand name, and a load response may replace it with a server title.
        titleBar.setTopTitle(TeamSettings.isAppcenterType3() ? R.string.ext_54 : R.string.app_center);
        titleBar.setRightBtnStatus(View.VISIBLE);
        titleBar.setRightBtnIcon(R.drawable.selector_nav_btn_search);
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The search button opens AppCenterActivityOld with BUNDLE_SHOW_TYPE 2, the same
                // value the other app center screens send.
                bundle.putInt("BUNDLE_SHOW_TYPE", 2);
                AppActivityUtils.startActivity(AppCenterNetActivity.this, AppCenterActivityOld.class, bundle);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks install status on every resume, so apps added or removed on another screen
        // show the right state on return.
        refreshAppStatus();
    }


    /**
     * Returns early when initViews has not yet created the adapter. Otherwise it walks the
     * adapter's current list in the background and sets reqStatus 2 for apps found in
     * AppCacheManager, 0 for the rest. It redraws on success. For example, with app A cached and B
     * not, A becomes 2 and B becomes 0. Unlike the load passes, this pass also resets apps to 0.
     */
    private void refreshAppStatus() {
        if (adapter == null) {
            return;
        }
        netRequestId = NetworkCallHelper.request(null, new NetworkCallHelper.NetworkCallback<Object>() {
            @Override
            public void onFail(Object o, AbsException exception) {

            }

            @Override
            public void onSuccess(Object o) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doInBackground(Object o) throws AbsException {
                if (adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
                    return;
                }
                for (AppEntity entity : adapter.getDataList()) {
                    if (AppCacheManager.findAppById(entity.getAppId()) != null) {
                        entity.setReqStatus(2);
                    } else {
                        entity.setReqStatus(0);
                    }
                }
            }
        });
    }


    private void initViews() {
        noDataView = findViewById(R.id.app_center_nodata);
        listView = (ListView) findViewById(R.id.app_center_listview);
        View headView = LayoutInflater.from(this).inflate(R.layout.auto_pager_app_item, null);
        bannerView = (ImageView) headView.findViewById(R.id.iv_pager_item);
        ResourceUtils.setViewSize(bannerView, 0, ResourceUtils.getScreenWidth(this));
        // The header is added as non-selectable, so taps on the banner are not treated as list
        // items. It does shift every list position by one.
        listView.addHeaderView(headView, null, false);
        adapter = new AppCenterAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header offset is removed before the adapter is indexed. With one header, a
                // tap on the first app arrives as position 1 and reads item 0.
                AppEntity entity = (AppEntity) adapter.getItem(position - listView.getHeaderViewsCount());
                if (entity == null) {
                    return;
                }
                // Apps of type 5 go to the shared action handler by pid. Every other type opens
                // the detail screen.
                if (entity.getAppType() == 5) {
                    AppCenterHelper.getAppActionHandler().handleAppClick(AppCenterNetActivity.this, entity.getPid());
                } else {
                    AppDetailActivity.start(AppCenterNetActivity.this, entity, false);
                }
            }
        });
    }


    /**
     * Sends the by-brand request. A network failure only shows the empty view. On success,
     * onLoaded checks that the activity is still valid and may retitle the screen. It then starts
     * a helper pass that marks cached apps with reqStatus 2, and fills the adapter when that pass
     * succeeds. This pass never sets 0.
     */
    private void loadBrandApps(LightAppBrand brand) {
        AppGetAppListByBrandRequest request = new AppGetAppListByBrandRequest(
                new Response.ResponseListener<AppListResult>() {
                    @Override
                    protected void onFailure(NetworkException exception) {
                        noDataView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onSuccess(AppListResult appListResult) {
                        onLoaded(appListResult);
                    }

                    protected void onLoaded(AppListResult listResult) {
                        // Stops here when AppActivityUtils reports the activity invalid, so no
                        // title or list update is made after it has gone.
                        if (AppActivityUtils.isActivityInvalid(AppCenterNetActivity.this)) {
                            return;
                        }
                        final List<AppEntity> apps = listResult.apps;
                        // A server title replaces the current one only when it is non-empty.
                        // Otherwise the brand name or fixed title stays.
                        if (!StringUtils.isEmpty(listResult.title)) {
                            titleBar.setTopTitle(listResult.title);
                        }
                        // The id is stored so that onDestroy can cancel this pass if the screen
                        // closes while it runs.
                        netRequestId = NetworkCallHelper.request(null, new NetworkCallHelper.NetworkCallback<Object>() {
                            @Override
                            public void onFail(Object o, AbsException exception) {
                                // A failed status pass shows the empty view but leaves whatever
                                // the adapter already holds.
                                noDataView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                // A null or empty result clears the list and shows the no-data
                                // view.
                                if (apps != null && !apps.isEmpty()) {
                                    noDataView.setVisibility(View.GONE);
                                    adapter.setDataList(apps);
                                } else {
                                    adapter.setDataList(new ArrayList<AppEntity>());
                                    noDataView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void doInBackground(Object o) throws AbsException {
                                if (apps != null && !apps.isEmpty()) {
                                    for (AppEntity app : apps) {
                                        if (AppCacheManager.findAppById(app.getAppId()) != null) {
                                            app.setReqStatus(2);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
        // The brand id is set on the request after the listener is built and before it is sent.
        request.brandId = brand.brandId;
        NetworkClient.getInstance().send(request);
    }

    /**
     * Follows the same flow as loadBrandApps, but uses AppGetUnderlineDomainRequest keyed by the
     * developer id through request.appId.
     */
    private void loadAppByDeveloperId(String developerId) {
        AppGetUnderlineDomainRequest request = new AppGetUnderlineDomainRequest(new Response.ResponseListener<AppListResult>() {
            @Override
            protected void onFailure(NetworkException exception) {
                noDataView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSuccess(AppListResult appListResult) {
                onLoaded(appListResult);
            }

            protected void onLoaded(AppListResult listResult) {
                if (AppActivityUtils.isActivityInvalid(AppCenterNetActivity.this)) {
                    return;
                }
                final List<AppEntity> apps = listResult.apps;
                if (!StringUtils.isEmpty(listResult.title)) {
                    titleBar.setTopTitle(listResult.title);
                }
                netRequestId = NetworkCallHelper.request(null, new NetworkCallHelper.NetworkCallback<Object>() {
                    @Override
                    public void onFail(Object o, AbsException exception) {
                        noDataView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // A null or empty result clears the list and shows the empty view. Any
                        // other result hides the empty view and replaces the adapter's list.
                        if (apps != null && !apps.isEmpty()) {
                            noDataView.setVisibility(View.GONE);
                            adapter.setDataList(apps);
                        } else {
                            adapter.setDataList(new ArrayList<AppEntity>());
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void doInBackground(Object o) throws AbsException {
                        if (apps != null && !apps.isEmpty()) {
                            for (AppEntity app : apps) {
                                if (AppCacheManager.findAppById(app.getAppId()) != null) {
                                    app.setReqStatus(2);
                                }
                            }
                        }
                    }
                });
            }
        });

        request.appId = developerId;
        NetworkClient.getInstance().send(request);
    }


    /**
     * A null intent finishes the activity. Otherwise the brand is read as a serialized
     * LightAppBrand, and showBanner defaults to true when its extra is absent.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        brand = (LightAppBrand) intent.getSerializableExtra("bundle_extra_lightapp");
        developerAppId = intent.getStringExtra("bundle_extra_developer_appid");
        showBanner = intent.getBooleanExtra("bundle_extra_banner", true);
    }

    @Override
    protected void onDestroy() {
        // Cancels the last helper request before the base class tears down. The EventBus listener
        // is removed after that.
        NetworkCallHelper.getInstance().getManager().cancelRequest(netRequestId, true);
        super.onDestroy();
        EventBus.unregister(appChangeListener);
    }

    /**
     * Otto calls this on each AppChangeEvent. It re-runs the same brand, developer or empty choice
     * as onCreate, which sends a fresh request and replaces the list.
     */
    public class AppChangeListener {
        @Subscribe
        public void onAppChangeEvent(AppChangeEvent event) {
            if (brand != null) {
                loadBrandApps(brand);
            } else if (!TextUtils.isEmpty(developerAppId)) {
                loadAppByDeveloperId(developerAppId);
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

}
