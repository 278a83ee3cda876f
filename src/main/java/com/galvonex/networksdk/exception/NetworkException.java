package com.galvonex.networksdk.exception;

/**
 * A failed request: no connection, a server error or a body that could not be parsed.
 */
public class NetworkException extends Exception {
    private int errorCode;
    private String errorMessage;

    public NetworkException(Throwable cause) {
        super(cause);
        this.errorMessage = cause == null ? null : cause.getMessage();
    }

    public NetworkException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
