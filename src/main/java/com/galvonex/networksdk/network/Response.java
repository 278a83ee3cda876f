package com.galvonex.networksdk.network;

import com.galvonex.networksdk.exception.NetworkException;

/**
 * 请求的结果（provisional：会议部分用到的最小版本）
 */
public class Response<T> {

    /**
     * 请求结果的回调
     */
    public static abstract class Listener<T> {

        protected abstract void onSuccess(T t);

        protected abstract void onFail(NetworkException e);
    }
}
