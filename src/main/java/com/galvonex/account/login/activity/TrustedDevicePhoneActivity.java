/*
 * Launching goes through start, which puts the phone number under the "phone" extra; the class
 * adds nothing else to SwipeBackActivity.
 */
package com.galvonex.account.login.activity;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 验证设备: 向绑定的手机发验证码
 */
public class TrustedDevicePhoneActivity extends SwipeBackActivity {

    public static void start(Activity activity, String phone) {
        activity.startActivity(new Intent(activity, TrustedDevicePhoneActivity.class).putExtra("phone", phone));
    }
}
