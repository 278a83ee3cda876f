package com.melvenix.android.ui.fragment;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 关于
 */
public class AboutActivity extends SwipeBackActivity {
}
