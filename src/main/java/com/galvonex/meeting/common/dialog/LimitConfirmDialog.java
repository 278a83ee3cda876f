/*
 * Shows an AlertDialog on the given activity and reports the choice through ConfirmCallback. The
 * positive button passes true and the neutral button passes false. The negative button only closes
 * the dialog and does not call back.
 */
package com.galvonex.meeting.common.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.galvonex.meeting.common.R;

/**
 * Description：参会人数超过上限时确认：发起并进入，或仅发起（会议最小化）
 */
public class LimitConfirmDialog {

    public interface ConfirmCallback {
        /**
         * @param notCreate true：发起并进入；false：仅发起
         */
        void onConfirm(boolean notCreate);
    }

    private final Activity activity;
    private final ConfirmCallback confirmCallback;

    public LimitConfirmDialog(Activity activity, ConfirmCallback confirmCallback) {
        this.activity = activity;
        this.confirmCallback = confirmCallback;
    }

    public void show() {
        // A new dialog is built on each show() call, and no reference to it is kept, so this class
        // cannot dismiss it later.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.meeting_limit_confirm_content)
                .setPositiveButton(R.string.meeting_limit_confirm_enter, (dialog, which) -> confirmCallback.onConfirm(true))
                .setNeutralButton(R.string.meeting_limit_confirm_only_create, (dialog, which) -> confirmCallback.onConfirm(false))
                .setNegativeButton(R.string.common_util_permission_cancel, null)
                .show();
    }
}
