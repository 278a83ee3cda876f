/*
 * PagerAdapter for the workbench's common apps, where each page is a list of CommonAppBean.
 * instantiateItem builds a page in code, as rows of up to 4 inflated app views. Tapping an app
 * copies its fields into an AppEntity and opens it through AppItemLauncher. Because
 * getItemPosition always reports POSITION_NONE, replacing the data with setData and then calling
 * notifyDataSetChanged rebuilds every page.
 */
package com.galvonex.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melvenix.android.image.ImageLoader;
import com.galvonex.domain.CommonAppBean;
import com.galvonex.newappcenter.util.AppItemLauncher;
import com.galvonex.room.appcenter.AppEntity;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台常用应用的分页：每页每行 4 个应用，点击按应用中心的逻辑打开
 */
public class AppListViewPager extends PagerAdapter {
    private static final int COLUMNS = 4;

    private final Activity activity;
    /**
     * Starts empty, so getCount is 0 until setData is called. setData keeps the caller's list
     * without copying it.
     */
    private List<List<CommonAppBean>> pages = new ArrayList<>();

    public AppListViewPager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only swaps the list. The pager reflects it after notifyDataSetChanged, and it must not be
     * given null, because getCount calls size on it.
     */
    public void setData(List<List<CommonAppBean>> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the key object returned by instantiateItem, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 数据整体替换，页面全部重建
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        List<CommonAppBean> apps = pages.get(position);
        for (int i = 0; i < apps.size(); i++) {
            // A new row starts at every multiple of COLUMNS. For example, 6 apps give one row for
            // indices 0 to 3 and a second row for indices 4 and 5.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                // The weight sum is fixed at 4, so a short last row keeps the same cell width and
                // is left with an empty space rather than stretching.
                row.setWeightSum(COLUMNS);
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(createItem(row, apps.get(i)));
        }
        // PagerAdapter requires the page to be added to the container here and removed in
        // destroyItem.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private View createItem(ViewGroup parent, final CommonAppBean app) {
        View item = LayoutInflater.from(activity).inflate(R.layout.workbench_common_app_item, parent, false);
        ImageView logo = item.findViewById(R.id.iv_app_logo);
        // 内置应用用本地图标，其余加载 logoUrl
        if (app.getLogo() != 0) {
            logo.setImageResource(app.getLogo());
        } else {
            ImageLoader.loadImage(activity, app.getLogoUrl(), logo, R.drawable.app_img_app_normal);
        }
        ((TextView) item.findViewById(R.id.tv_app_name)).setText(app.getAppName());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEntity entity = new AppEntity();
                // A null app id is replaced with an empty string. The other fields are copied
                // unchanged.
                entity.setAppId(app.getAppId() == null ? "" : app.getAppId());
                entity.setAppName(app.getAppName());
                entity.setAppType(app.getAppType());
                entity.setPid(app.getPid());
                entity.setAppAddress(app.getAppUrl());
                // Only the entity is supplied to the launcher. The remaining arguments are passed
                // as null, null and -1.
                AppItemLauncher.openApp(activity, entity, null, null, -1);
            }
        });
        return item;
    }
}
