/*
 * Receiver that copies the errorMessage extra of each broadcast into a static field and derives
 * PushState.registerSuccess from it.
 */
package com.melvenix.android.ui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 小米推送的回调: 注册失败时记下 SDK 报的错误, 供环境检测页显示
 */
public class XiaoMiMessageReceiver extends BroadcastReceiver {

    public static String errorMessage;

    @Override
    public void onReceive(Context context, Intent intent) {
        errorMessage = intent.getStringExtra("errorMessage");
        // A broadcast without the extra clears the error and sets the flag to true.
        PushState.registerSuccess = errorMessage == null;
    }
}
