package com.galvonex.appcenter.ui;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 应用分类 (路由表中的页面)
 */
public class AppCategoryActivity extends SwipeBackActivity {
}
