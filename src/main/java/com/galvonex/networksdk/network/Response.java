package com.galvonex.networksdk.network;

import com.galvonex.networksdk.exception.NetworkException;

/**
 * The outcome of a request: a result, or the error that stopped it.
 */
public class Response<T> {
    private final T result;
    private final NetworkException error;

    private Response(T result, NetworkException error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(NetworkException error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public NetworkException getError() {
        return error;
    }

    /**
     * Called on the main thread. A failure goes to onFail, which by default hands it on to
     * onFailure and then onError, so a listener overrides whichever name it uses.
     */
    public abstract static class Listener<T> {

        protected abstract void onSuccess(T t);

        protected void onFail(NetworkException e) {
            onFailure(e);
        }

        protected void onFailure(NetworkException e) {
            onError(e);
        }

        protected void onError(NetworkException e) {
        }
    }

    public abstract static class Callback<T> extends Listener<T> {
    }

    public abstract static class ResponseCallback<T> extends Listener<T> {
    }

    public abstract static class ResponseListener<T> extends Listener<T> {
    }
}
