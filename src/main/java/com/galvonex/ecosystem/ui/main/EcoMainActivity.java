package com.galvonex.ecosystem.ui.main;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 互联集团主界面 (路由表中的页面)
 */
public class EcoMainActivity extends SwipeBackActivity {
}
