/*
 * Base for a ViewPager adapter whose page count is fixed at construction. Subclasses build each
 * page's Fragment and title, and getItem and getPageTitle just forward to them.
 */
package com.galvonex.appcenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 固定页数的 Fragment 分页，页面与标题由子类给出
 */
public abstract class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private final int count;

    public SimpleFragmentPagerAdapter(FragmentActivity activity, int count) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, and the
        // other pages stay at most started.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    public abstract Fragment createFragment(int position);

    public abstract CharSequence getTabTitle(int position);

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
        // so createFragment should return a new instance.
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabTitle(position);
    }
}
