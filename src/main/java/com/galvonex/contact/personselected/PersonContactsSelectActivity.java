package com.galvonex.contact.personselected;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 选择人员 (路由表中的页面)
 */
public class PersonContactsSelectActivity extends SwipeBackActivity {
}
