/*
 * Receives the result of a Weibo share, shows it in a toast and rebroadcasts it as a share-result
 * intent before closing.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiBoShareResponseActivity extends SwipeBackActivity implements IWeiboHandler.Response {

    private IWeiboShareAPI shareApi;

    /**
     * If the activity is reused, the share result arrives in a new intent. It is handled only once
     * onCreate has created the API.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareApi != null) {
            shareApi.handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shareApi == null) {
            shareApi = WeiboShareSDK.createWeiboAPI(this, "");
            shareApi.handleWeiboResponse(getIntent(), this);
        }
    }

    /**
     * Weibo code 0 maps to success with errCode 0, and code 1 maps to cancel with -2. Any other
     * code keeps -1, isSuccess false and the unknown-error message.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        Intent intent = new Intent("com.galvonex.share.invitejoingroup");
        int errCode = -1;
        int msgId = R.string.errcode_unknown;
        boolean isSuccess = false;
        switch (baseResponse.errCode) {
            case 0: // ok
                msgId = R.string.errcode_success;
                isSuccess = true;
                errCode = 0;
                break;
            case 1: // cancelled
                errCode = -2;
                msgId = R.string.errcode_cancel;
                break;
        }
        Toast.makeText(this, msgId, Toast.LENGTH_LONG).show();
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("extra_errCode", errCode);
        intent.putExtra("extra_transaction", baseResponse.transaction);
        intent.putExtra("extra_share_from", "weibo");
        sendBroadcast(intent);
        finish();
    }
}
