package com.galvonex.networksdk.exception;

/**
 * Given to the listener of a request that was canceled before its result arrived.
 */
public class CanceledException extends NetworkException {

    public CanceledException() {
        super(-1, "canceled");
    }
}
