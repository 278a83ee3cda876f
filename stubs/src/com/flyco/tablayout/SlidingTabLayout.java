// Stand-in for FlycoTabLayout's SlidingTabLayout: the tabs of a ViewPager, titled from an array;
// a click turns the pager, a page change moves the current tab.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class SlidingTabLayout extends CommonTabLayout {

    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub makes no checks here; FlycoTabLayout throws IllegalStateException for a null
     * pager, a pager with no adapter, empty titles, or more or fewer titles than pages.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        viewPager = vp;
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (final String title : titles) {
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        setTabData(tabs);
        setCurrentTab(vp.getCurrentItem());
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
    }

    @Override
    void onTabClick(int position) {
        boolean changed = getCurrentTab() != position;
        super.onTabClick(position);
        if (changed) {
            viewPager.setCurrentItem(position);
        }
    }
}
