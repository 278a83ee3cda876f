package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 我的企业 (路由表中的页面)
 */
public class MyCompanyActivity extends SwipeBackActivity {
}
