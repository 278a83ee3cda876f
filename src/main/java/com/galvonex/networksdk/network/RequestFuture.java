package com.galvonex.networksdk.network;

/**
 * The pending result of NetworkClient.send(): the callback set here gets the Response on the main
 * thread, at once if it has already arrived.
 */
public class RequestFuture<T> {

    public interface Callback<T> {
        void onResponse(Response<T> response);
    }

    private Response<T> response;
    private Callback<T> callback;

    public synchronized void setCallback(Callback<T> callback) {
        this.callback = callback;
        if (response != null) {
            callback.onResponse(response);
        }
    }

    synchronized void complete(Response<T> response) {
        this.response = response;
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
