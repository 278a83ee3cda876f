package com.galvonex.group.add_manager;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 添加群管理员 (路由表中的页面)
 */
public class AddManagerActivity extends SwipeBackActivity {
}
