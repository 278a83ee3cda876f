/*
 * Fragment base that caches its host activity when attached.
 */
package com.melvenix.android.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Fragment 的最底层基类
 */
public class BaseFragment extends Fragment {
    /**
     * 所在的 Activity，onAttach 时赋值
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set from getActivity during attach, so it is usable in later callbacks.
        mActivity = getActivity();
    }
}
