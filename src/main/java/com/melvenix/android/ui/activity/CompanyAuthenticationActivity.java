package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 企业认证
 */
public class CompanyAuthenticationActivity extends SwipeBackActivity {
}
