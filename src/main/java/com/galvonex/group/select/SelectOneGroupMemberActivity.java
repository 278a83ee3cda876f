package com.galvonex.group.select;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 选择一个群成员 (路由表中的页面)
 */
public class SelectOneGroupMemberActivity extends SwipeBackActivity {
}
