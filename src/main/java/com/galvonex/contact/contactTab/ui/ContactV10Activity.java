package com.galvonex.contact.contactTab.ui;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 通讯录
 */
public class ContactV10Activity extends SwipeBackActivity {
}
