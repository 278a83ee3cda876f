/*
 * Shows the app market as a vertical list of category rows built from AppCenterModel's data. The
 * fragment registers as the model's listener and starts a load when its view is created.
 * onDataLoaded regroups the flat app list into one boutique row followed by one row per category.
 * Row clicks open app details, open or add an app, or navigate to a fuller list; a successful add
 * reloads the data so the rows refresh.
 */
package com.galvonex.appcenter.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.appcenter.R;
import com.galvonex.appcenter.adapter.AppCategoryAdapterNew;
import com.galvonex.appcenter.apply.AppActivityUtils;
import com.galvonex.appcenter.apply.AppApplyHelper;
import com.galvonex.appcenter.entity.AppCategory;
import com.galvonex.appcenter.entity.AppCategoryWrapper;
import com.galvonex.appcenter.model.AppCenterModel;
import com.galvonex.newappcenter.ui.detail.AppDetailActivity;
import com.galvonex.newappcenter.util.AppItemLauncher;
import com.galvonex.room.appcenter.AppEntity;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用市场：第一行是精品应用，其后每个分类一行；"更多"进入该分类的完整列表
 */
public class AppCategoryFragment extends KDBaseFragment implements AppCenterModel.DataListener {

    private final AppCenterModel model = new AppCenterModel();
    private AppCategoryAdapterNew adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_app_center_boutique, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_app_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AppCategoryAdapterNew();
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(new AppCategoryAdapterNew.CategoryListener() {
            @Override
            public void onAddClick(int pos, AppEntity appEntity) {
                AppApplyHelper.addAppToUser(getActivity(), appEntity, new AppApplyHelper.ApplyCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // Reloads whatever the success flag says; the refreshed list then arrives
                        // through onDataLoaded.
                        model.loadData();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.show(getActivity(), errorMsg);
                    }

                    @Override
                    public void onTextReady(String text) {
                    }
                });
            }

            @Override
            public void onMoreClick(AppCategoryWrapper item) {
                // This "more" ignores which row was tapped and always opens BoutiqueAppActivity
                // with no extras.
                AppActivityUtils.startActivity(getActivity(), BoutiqueAppActivity.class, null);
            }

            @Override
            public void onItemClick(int pos, AppEntity appEntity) {
                AppDetailActivity.Companion.start(getActivity(), appEntity, false);
            }

            @Override
            public void onOpenClick(int pos, AppEntity appEntity) {
                AppItemLauncher.openAppSimple(getActivity(), appEntity);
            }
        });
        adapter.setMoreListener(new AppCategoryAdapterNew.MoreListener() {
            @Override
            public void onMoreClick(AppCategoryWrapper item) {
                Bundle bundle = new Bundle();
                // Show type 1 makes AppCenterActivityOld list the category passed in
                // BUNDLE_CATEGORY, using its serialized app list instead of a server load.
                bundle.putInt("BUNDLE_SHOW_TYPE", 1);
                bundle.putSerializable("BUNDLE_CATEGORY", item.getCategory());
                AppActivityUtils.startActivity(getActivity(), AppCenterActivityOld.class, bundle);
            }

            @Override
            public void onItemClick(int pos, AppEntity appEntity) {
                AppDetailActivity.Companion.start(getActivity(), appEntity, false);
            }
        });
        // Registering before loadData matters, because a response that arrives while no listener
        // is registered is dropped.
        model.register(this);
        model.loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps a late response from reaching a fragment that may already be
        // detached, where getString would throw.
        model.unregister(this);
    }

    /**
     * 精品应用行放全部应用，其后按应用所属分类各一行
     */
    @Override
    public void onDataLoaded(List<AppEntity> apps) {
        List<AppCategoryWrapper> rows = new ArrayList<>();
        // The boutique row gets every app, so each app appears twice: once here and once in its
        // category row.
        AppCategory boutique = new AppCategory("app_boutique", getString(R.string.app_boutique));
        boutique.getApps().addAll(apps);
        rows.add(new AppCategoryWrapper(boutique, AppCategoryWrapper.ViewType.BOUTIQUE));
        // LinkedHashMap keeps categories in the order their first app appears; for example, apps
        // in categories 5, 2, 5 yield the rows boutique, 5, 2.
        Map<String, AppCategory> categories = new LinkedHashMap<>();
        for (AppEntity app : apps) {
            // String.valueOf turns the id into the map key, so ids that print the same share one
            // row. The row's name comes from whichever app first created it.
            String id = String.valueOf(app.getCategoryId());
            AppCategory category = categories.get(id);
            if (category == null) {
                category = new AppCategory(id, app.getCategoryName());
                categories.put(id, category);
            }
            category.getApps().add(app);
        }
        for (AppCategory category : categories.values()) {
            rows.add(new AppCategoryWrapper(category, AppCategoryWrapper.ViewType.NORMAL));
        }
        // An empty app list yields a single boutique row with no apps.
        adapter.setItems(rows);
        // A full notifyDataSetChanged fits here because the rows are rebuilt from scratch on every
        // load.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {
    }
}
