package com.galvonex.group.select;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 选择群成员 (路由表中的页面)
 */
public class DefaultSelectGroupMemberActivity extends SwipeBackActivity {
}
