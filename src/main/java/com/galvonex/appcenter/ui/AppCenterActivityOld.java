/*
 * Hosts an AppCenterFragmentOld and forwards the show type and optional category from the intent
 * extras to it. The show type defaults to 0 when the extra is absent. When a category is present,
 * its name is set as the top title.
 */
package com.galvonex.appcenter.ui;

import android.os.Bundle;

import com.galvonex.appcenter.R;
import com.galvonex.appcenter.entity.AppCategory;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 旧应用中心的单列表页：BUNDLE_SHOW_TYPE 决定显示推荐(0)、某分类(1，分类在 BUNDLE_CATEGORY)、
 * 搜索(2)或我的应用(3)
 */
public class AppCenterActivityOld extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_appcenter_app_market);
        initActionBar(this);
        int showType = getIntent().getIntExtra("BUNDLE_SHOW_TYPE", 0);
        AppCategory category = (AppCategory) getIntent().getSerializableExtra("BUNDLE_CATEGORY");
        if (category != null) {
            titleBar.setTopTitle(category.getTagName());
        }
        AppCenterFragmentOld fragment = new AppCenterFragmentOld();
        fragment.setCategoryAndType(showType, category);
        // On recreation, replace puts the new fragment in place of any restored one instead of
        // stacking a second one on top.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.app_center);
    }
}
