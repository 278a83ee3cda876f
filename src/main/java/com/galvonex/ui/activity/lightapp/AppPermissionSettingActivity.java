package com.galvonex.ui.activity.lightapp;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 轻应用权限设置
 */
public class AppPermissionSettingActivity extends SwipeBackActivity {
}
