package com.galvonex.ecosystem.ui.linkspace;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 互联集团: 选择领域 (路由表中的页面)
 */
public class EcoLinkSpaceActivity extends SwipeBackActivity {
}
