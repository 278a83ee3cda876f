package com.galvonex.contact;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 选择手机联系人 (路由表中的页面)
 */
public class MobileContactSelectorActivity extends SwipeBackActivity {
}
