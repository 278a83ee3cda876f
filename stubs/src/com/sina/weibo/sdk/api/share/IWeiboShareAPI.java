// Stand-in for the Weibo SDK's IWeiboShareAPI: reads a share result from an intent.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    /**
     * Passes the result that the intent carries to the handler; false when it carries none.
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
