package com.galvonex.account.login.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 创建企业
 */
public class CreateEnterpriseActivity extends SwipeBackActivity {
}
