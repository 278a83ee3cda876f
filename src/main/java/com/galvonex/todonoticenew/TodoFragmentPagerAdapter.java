package com.galvonex.todonoticenew;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TodoFragmentPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private ArrayList<TodoNoticeFragment> mFragments;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    TodoFragmentPagerAdapter(FragmentManager fm, ArrayList<TodoNoticeFragment> frgs) {
        super(fm);
        fragmentManager = fm;
        mFragments = new ArrayList<>();
        mFragments.addAll(frgs);
    }

    /**
     * Left empty so a page leaving the pager is not destroyed and its fragment keeps its state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Do Nothing! 防止销毁Fragment
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged treat every item as changed.
     */
    @Override
    public int getItemPosition(Object object) {
        // 返回 POSITION_NONE 表示通知界面刷新
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public TodoNoticeFragment getFragment(int pos) {
        return mFragments.get(pos);
    }
}
