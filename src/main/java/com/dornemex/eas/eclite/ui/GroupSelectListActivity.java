package com.dornemex.eas.eclite.ui;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 选择群组 (路由表中的页面)
 */
public class GroupSelectListActivity extends SwipeBackActivity {
}
