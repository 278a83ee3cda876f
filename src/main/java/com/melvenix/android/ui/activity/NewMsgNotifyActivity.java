package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 新消息通知设置
 */
public class NewMsgNotifyActivity extends SwipeBackActivity {
}
