package com.galvonex.checkin.homepage;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 签到 (路由表中的页面)
 */
public class DailyAttendHomePageActivity extends SwipeBackActivity {
}
