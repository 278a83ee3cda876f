/*
 * Opens the free-call waiting screen, passing the callee name and the phone number as the "callee"
 * and "phone" extras.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 免费电话: 等待接通
 */
public class FreeCallWaitingActivity extends SwipeBackActivity {

    public static void start(Activity activity, String callee, String phone) {
        activity.startActivity(new Intent(activity, FreeCallWaitingActivity.class)
                .putExtra("callee", callee).putExtra("phone", phone));
    }
}
