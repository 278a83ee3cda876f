/*
 * Base Runnable for delayed notification tasks that carries the Intent their notifications open;
 * its own run only logs, so subclasses override it.
 */
package com.galvonex.meeting.common.push;

import android.content.Intent;

import com.galvonex.log.Logger;

public class IntentRunnable implements Runnable {
    private Intent intent;
    private static final String TAG = "b";
    public IntentRunnable(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public void run() {
        Logger.d(TAG, "run: ");


    }
}
