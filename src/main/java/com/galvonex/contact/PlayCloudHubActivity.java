package com.galvonex.contact;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 玩转指南
 */
public class PlayCloudHubActivity extends SwipeBackActivity {
}
