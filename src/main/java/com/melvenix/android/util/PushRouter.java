/*
 * Hands a clicked push to DelegateHelper; its action runs only when parsePush accepts the message,
 * and otherwise nothing happens.
 */
package com.melvenix.android.util;

import android.content.Context;

import com.galvonex.delegate.DelegateHelper;
import com.melvenix.android.domain.PushMessage;

/**
 * 点击推送后跳转: 有模块认得这条推送时, 由模块执行它的动作
 */
public class PushRouter {

    public static void route(Context context, PushMessage message) {
        if (DelegateHelper.INSTANCE.parsePush(message)) {
            DelegateHelper.INSTANCE.actionPush(message);
        }
    }
}
