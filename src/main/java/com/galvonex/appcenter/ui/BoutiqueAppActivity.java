/*
 * Lists boutique apps in a vertical RecyclerView. The data comes from AppCenterModel, which
 * reports back through the DataListener methods. Tapping an item opens its detail screen and the
 * open button launches the app. The add button branches on the app's open status: it adds the app
 * to the user, opens an access control or scope page, or launches the app. Any AppChangeEvent
 * reloads the model. The model listener and the EventBus listener are both removed in onDestroy.
 */
package com.galvonex.appcenter.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.StringUtils;
import com.galvonex.appcenter.R;
import com.galvonex.appcenter.adapter.BoutiqueAppAdapter;
import com.galvonex.appcenter.apply.AppApplyHelper;
import com.galvonex.appcenter.model.AppCenterModel;
import com.galvonex.newappcenter.event.AppChangeEvent;
import com.galvonex.newappcenter.ui.detail.AppDetailActivity;
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity;
import com.galvonex.newappcenter.util.AppItemLauncher;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.appcenter.AppWebLauncher;

import java.util.List;

/**
 * Acting as the model's DataListener, the activity receives each loaded list in onDataLoaded.
 */
public class BoutiqueAppActivity extends SwipeBackActivity implements AppCenterModel.DataListener {
    private BoutiqueAppAdapter adapter;
    private RecyclerView recyclerView;
    private AppCenterModel appCenterModel;
    private BoutiqueChangeListener appChangeListener = new BoutiqueChangeListener();

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.app_boutique);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_center_boutique);
        initActionBar(this);
        initViews();

        // Registered before the model is created, which is why BoutiqueChangeListener checks
        // appCenterModel for null.
        EventBus.register(appChangeListener);

        appCenterModel = new AppCenterModel();
        // The activity registers as listener before loadData, so the first result has a receiver.
        appCenterModel.register(this);

        appCenterModel.loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appCenterModel.unregister(this);
        EventBus.unregister(appChangeListener);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_app_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new BoutiqueAppAdapter(BoutiqueAppActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BoutiqueAppAdapter.ItemListener() {
            @Override
            public void onItemClick(int position, AppEntity app) {
                AppDetailActivity.start(BoutiqueAppActivity.this, app, false);
            }

            @Override
            public void onAddClick(int position, final AppEntity appEntity) {
                // An app without an id gets no action at all.
                if (StringUtils.isEmpty(appEntity.getAppId())) return;
                // Open status 0 or 2 adds the app to the user. Status 1 opens the access control
                // page when that is enabled with a non-empty URL, else the scope editor. Status 3
                // opens the app when reqStatus is 2, else adds it. Any other status does nothing.
                switch (appEntity.getOpenStatus()) {
                    case 0:
                    case 2:
                        AppApplyHelper.addAppToUser(BoutiqueAppActivity.this, appEntity, new AppApplyHelper.ApplyCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                // Once the apply call reports a result, the entity gets reqStatus
                                // 2 and the list redraws. That is the value case 3 tests before
                                // opening the app directly.
                                appEntity.setReqStatus(2);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(final String msg) {
                            }

                            @Override
                            public void onTextReady(final String msg) {
                            }
                        });
                        break;
                    case 1:
                        if (appEntity.getAccessControl() && !TextUtils.isEmpty(appEntity.getAccessControlIndexUrl())) {
                            AppWebLauncher.openAppAccessControlPage(BoutiqueAppActivity.this, appEntity);
                        } else {
                            AppModifyScopeActivity.launch(BoutiqueAppActivity.this, appEntity.getAppId(), appEntity.getAppName(), true);
                        }
                        break;
                    case 3:
                        // For example, a status-3 app first tapped with reqStatus 0 is added and
                        // set to 2. A second tap on it then opens it.
                        if (appEntity.getReqStatus() == 2) {
                            AppItemLauncher.openAppSimple(BoutiqueAppActivity.this, appEntity);
                        } else {
                            AppApplyHelper.addAppToUser(BoutiqueAppActivity.this, appEntity, new AppApplyHelper.ApplyCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {
                                    appEntity.setReqStatus(2);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(final String msg) {
                                }

                                @Override
                                public void onTextReady(final String msg) {
                                }
                            });
                        }
                        break;
                }
            }

            @Override
            public void onOpenClick(int position, AppEntity app) {
                AppItemLauncher.openAppSimple(BoutiqueAppActivity.this, app);
            }
        });
    }


    @Override
    public void onDataLoaded(List<AppEntity> apps) {
        // The list from the model replaces the adapter data and the whole list redraws.
        adapter.setData(apps);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {

    }

    public class BoutiqueChangeListener {
        @Subscribe
        public void onAppChangeEvent(AppChangeEvent event) {
            // Skips the reload when an event arrives before onCreate has created the model.
            if (appCenterModel != null) {
                appCenterModel.loadData();
            }
        }
    }
}
