/*
 * Shows two app center pages behind a TabLayout: page 0 is an AppCenterFragmentOld with show type
 * 3, page 1 an AppCategoryFragment. Each tab gets a custom view with a title and an indicator bar
 * sized to the title's text width. A tab listener shows or hides the indicator as the selection
 * changes. The title bar can take its back text from a backStr extra and has a search button.
 */
package com.galvonex.appcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ResourceUtils;
import com.galvonex.appcenter.R;
import com.galvonex.appcenter.adapter.SimpleFragmentPagerAdapter;
import com.galvonex.appcenter.apply.AppActivityUtils;
import com.galvonex.appcenter.view.AppOperatorViewPager;

public class AppOperatorActivity extends SwipeBackActivity {

    private TabLayout tabLayout;
    private AppOperatorViewPager viewPager;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Resolved when the activity is constructed. Its length sets the page count, and getTabTitle
     * indexes it directly, so positions run 0 to 1.
     */
    private String[] titles = new String[]{
            ResourceUtils.getString(R.string.app_sort_title1)
            , ResourceUtils.getString(R.string.app_sort_title2)};

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        Intent intent = getIntent();
        // The left button text changes only when the intent carries a backStr extra.
        if (intent != null && intent.hasExtra("backStr")) {
            String backStr = getIntent().getStringExtra("backStr");
            titleBar.setLeftBtnText(backStr);
        }

        titleBar.setTopTitle(TeamSettings.isAppcenterType3() ? R.string.ext_54 : R.string.app_center);
        titleBar.setRightBtnStatus(View.VISIBLE);
        titleBar.setRightBtnIcon(R.drawable.selector_nav_btn_search);
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_SHOW_TYPE", 2);
                AppActivityUtils.startActivity(AppOperatorActivity.this, AppCenterActivityOld.class,
                        bundle);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_operator);
        initActionBar(this);
        initViews();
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

    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tl_header);

        viewPager = (AppOperatorViewPager) findViewById(R.id.vp_content);
        // setCanSlide(false) is called on the custom pager, and the tab strip below is wired to it
        // with setupWithViewPager.
        viewPager.setCanSlide(false);


        pagerAdapter = new SimpleFragmentPagerAdapter(AppOperatorActivity.this, titles.length) {
            @Override
            public Fragment createFragment(int position) {
                KDBaseFragment fragment;
                // Position 1 gets the category fragment. Every other position, here only 0, gets
                // AppCenterFragmentOld with show type 3.
                if (position == 1) {
                    fragment = new AppCategoryFragment();
                } else {
                    fragment = new AppCenterFragmentOld();
                    ((AppCenterFragmentOld) fragment).setShowType(3);
                }
                return fragment;
            }

            @Override
            public CharSequence getTabTitle(int position) {
                return titles[position];
            }
        };

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The search button's visibility follows the selected page. It is hidden only for
                // position 2, and every other page gets it back with its search icon.
                if (position == 2) {
                    titleBar.setRightBtnStatus(View.INVISIBLE);
                } else {
                    titleBar.setRightBtnStatus(View.VISIBLE);
                    titleBar.setRightBtnIcon(R.drawable.selector_nav_btn_search);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tabs are created from the pager here, so the loop below must run after this call to find
        // them.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Inflated with the TabLayout as parent so layout params are built, but not attached.
            // The tab takes ownership of it through setCustomView.
            RelativeLayout tabLayoutItemLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tablayout_item_layout, tabLayout, false);
            final TextView tv_title = (TextView) tabLayoutItemLayout.findViewById(R.id.tv_title);
            final View v_indicator = tabLayoutItemLayout.findViewById(R.id.v_indicator);
            tv_title.setText(tabAt.getText());
            tabAt.setCustomView(tabLayoutItemLayout);

            // The first tab is selected and its indicator shown directly, because the selection
            // listener is added only after this loop.
            if (i == 0) {
                tabAt.select();
                v_indicator.setVisibility(View.VISIBLE);
            }


            final TextPaint textPaint = tv_title.getPaint();
            ViewGroup.LayoutParams layoutParams = v_indicator.getLayoutParams();
            // Sizes the indicator bar to the measured pixel width of the tab's title, so the bar
            // spans exactly the text.
            layoutParams.width = (int) textPaint.measureText(tabAt.getText() + "");
        }

        // Every tab got a custom view in the loop above, so getCustomView is set. The null check
        // covers a layout without an indicator.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final View v_indicator = tab.getCustomView().findViewById(R.id.v_indicator);
                if (v_indicator != null) {
                    v_indicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final View v_indicator = tab.getCustomView().findViewById(R.id.v_indicator);
                if (v_indicator != null) {
                    v_indicator.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


}
