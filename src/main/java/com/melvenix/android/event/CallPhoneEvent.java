/*
 * Immutable event carrying the number to dial and the Activity a subscriber uses to start the
 * call.
 */
package com.melvenix.android.event;

import android.app.Activity;

/**
 * 要拨打电话, 由订阅者发起拨号
 */
public class CallPhoneEvent {

    public final String phone;
    public final Activity activity;

    public CallPhoneEvent(String phone, Activity activity) {
        this.phone = phone;
        this.activity = activity;
    }
}
