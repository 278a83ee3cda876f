package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 消息中心 (路由表中的页面)
 */
public class NewMsgActivity extends SwipeBackActivity {
}
