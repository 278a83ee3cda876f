package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * JS 桥操作（provisional：会议部分用到的最小版本）
 */
public abstract class AbstractOperation {
    protected Activity mActivity;

    public AbstractOperation(Activity activity, Object... address) {
        mActivity = activity;
    }
}
