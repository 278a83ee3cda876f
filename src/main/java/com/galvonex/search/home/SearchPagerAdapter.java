/*
 * Serves the activity's prebuilt search fragments to the ViewPager from the shared SparseArray of
 * tabs, whose keys are expected to equal their indices. The page count, titles and items are all
 * read from that array.
 */
package com.galvonex.search.home;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    private SparseArray<SearchTab> tabs ;

    public SearchPagerAdapter(FragmentManager fm, SparseArray<SearchTab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.valueAt(position).fragment;
    }

    /**
     * Skipping the superclass call keeps each fragment attached when its page leaves the offscreen
     * range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // do nothing
    }
}
