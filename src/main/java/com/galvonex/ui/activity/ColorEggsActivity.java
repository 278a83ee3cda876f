package com.galvonex.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 彩蛋(调试入口)
 */
public class ColorEggsActivity extends SwipeBackActivity {
}
