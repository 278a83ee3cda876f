package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 通用设置
 */
public class GeneralSettingActivity extends SwipeBackActivity {
}
