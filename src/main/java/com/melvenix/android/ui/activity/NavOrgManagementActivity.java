package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 组织架构管理(管理员) (provisional: web.md lists this class)
 */
public class NavOrgManagementActivity extends SwipeBackActivity {
}
