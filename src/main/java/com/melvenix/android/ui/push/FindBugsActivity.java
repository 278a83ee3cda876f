package com.melvenix.android.ui.push;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 调试: 问题排查
 */
public class FindBugsActivity extends SwipeBackActivity {
}
