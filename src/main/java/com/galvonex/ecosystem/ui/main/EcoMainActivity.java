/*
 * Shows the user's spaces and leagues as tabbed pages and, in single mode, returns the picked tag
 * to the caller. onCreate reads the mode, observes the shared view model's data and tag streams,
 * and then asks it to load. Each data emission rebuilds the pager. A tag emission in single mode
 * puts type, id and name into the result intent and finishes the activity; in multi mode this
 * observer ignores it.
 */
package com.galvonex.ecosystem.ui.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvonex.biz.ecosystem.R;
import com.galvonex.ecosystem.data.EcoData;
import com.galvonex.ecosystem.data.LeagueBean;
import com.galvonex.ecosystem.data.SpaceBean;
import com.galvonex.ecosystem.model.EcoSysViewModel;
import com.galvonex.ecosystem.ui.one.league.EcoLeagueOneFragment;
import com.galvonex.ecosystem.ui.one.space.SpaceOneFragment;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 互联集团主界面：每个空间、每个联盟一页，勾选状态都在 EcoSysViewModel 里。
 * 单选时点中一项即带着该标签（type、id、name）返回
 */
public class EcoMainActivity extends SwipeBackActivity {

    /**
     * Read once in onCreate; when the extra is absent, selection is single.
     */
    public static final String EXTRA_IS_MULTI = "isMulti";
    /**
     * These result extras are written only in single mode, when a tag is emitted.
     */
    public static final String RESULT_TAG_TYPE = "tagType";
    public static final String RESULT_TAG_ID = "tagId";
    public static final String RESULT_TAG_NAME = "tagName";

    private boolean isMulti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eco_act_main);
        initActionBar(this);
        mTitleBar.setTopTitle(R.string.eco_main_title);
        isMulti = getIntent().getBooleanExtra(EXTRA_IS_MULTI, false);
        EcoSysViewModel viewModel = EcoSysViewModel.getInstance(this);
        // Each emission rebuilds every page and sets a new adapter instead of updating the old
        // one.
        viewModel.getEcoLiveData().observe(this, new Observer<EcoData>() {
            @Override
            public void onChanged(@Nullable EcoData ecoData) {
                showPages(ecoData);
            }
        });
        viewModel.getTagLiveData().observe(this, new Observer<EcoTagData>() {
            @Override
            public void onChanged(@Nullable EcoTagData ecoTagData) {
                if (!isMulti) {
                    Intent data = new Intent();
                    data.putExtra(RESULT_TAG_TYPE, ecoTagData.getType());
                    data.putExtra(RESULT_TAG_ID, ecoTagData.getId());
                    data.putExtra(RESULT_TAG_NAME, ecoTagData.getName());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        viewModel.loadEcoData();
    }

    private void showPages(EcoData ecoData) {
        final List<Fragment> pages = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        // Spaces are added first, so tabs list spaces and then leagues; for example, 2 spaces and
        // 3 leagues give 5 pages, with the first league at index 2.
        for (SpaceBean space : ecoData.getSpaces()) {
            pages.add(SpaceOneFragment.newInstance(space, isMulti));
            titles.add(space.getName());
        }
        for (LeagueBean league : ecoData.getLeagues()) {
            // League pages get plain values rather than the bean: the id, the league's own checked
            // flag, the mode and its enterprises.
            pages.add(EcoLeagueOneFragment.newInstance(league.getId(), league.isChecked(), isMulti, league.getEnterprises()));
            titles.add(league.getName());
        }
        ViewPager viewPager = findViewById(R.id.eco_main_vp);
        // 各页都留着，切换时勾选状态不丢
        viewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        // Only the visible page is resumed; the others stay created but are not resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.eco_main_tabs)).setupWithViewPager(viewPager);
    }
}
