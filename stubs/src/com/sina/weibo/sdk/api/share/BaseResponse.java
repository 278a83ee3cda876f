// Stand-in for the Weibo SDK's BaseResponse: the result of a share sent back by the Weibo app.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}
