package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 邀请同事
 */
public class InviteColleagueActivity extends SwipeBackActivity {
}
