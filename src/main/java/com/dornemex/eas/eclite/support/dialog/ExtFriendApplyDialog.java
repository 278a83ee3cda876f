/*
 * Builds an AlertDialog around a single EditText for the apply message. The left button passes the
 * EditText to its listener at once. The right button sends a friend request for the one userId
 * with the typed text, and calls its listener only when ExtFriendHelper reports a result.
 */
package com.dornemex.eas.eclite.support.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.dornemex.eas.eclite.ui.callback.ResultCallback;
import com.galvonex.account.helper.ExtFriendHelper;
import com.galvonex.utils.dialog.MyDialogBase;

import java.util.Collections;

/**
 * 外部好友申请: 填写附言后发送申请, 发送成功后回调右侧按钮
 */
public class ExtFriendApplyDialog {

    public static void show(final Activity activity, final String userId, final String phone,
                            String leftText, final MyDialogBase.OnButtonClickListener left,
                            String rightText, final MyDialogBase.OnButtonClickListener right,
                            boolean cancelable, boolean canceledOnTouchOutside) {
        final EditText input = new EditText(activity);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setNegativeButton(leftText, (d, which) -> {
                    if (left != null) {
                        left.onBtnClick(input);
                    }
                })
                .setPositiveButton(rightText, (d, which) -> ExtFriendHelper.addExtFriends(activity, phone,
                        Collections.singletonList(userId), input.getText().toString(), new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                // Runs for any result object, because the callback does not
                                // inspect the result.
                                if (right != null) {
                                    right.onBtnClick(input);
                                }
                            }
                        }))
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
