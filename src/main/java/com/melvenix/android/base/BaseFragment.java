package com.melvenix.android.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment 的最底层基类
 */
public class BaseFragment extends Fragment {
}
