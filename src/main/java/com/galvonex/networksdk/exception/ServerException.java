package com.galvonex.networksdk.exception;

/**
 * The server answered with success false, or with an HTTP error status.
 */
public class ServerException extends NetworkException {

    public ServerException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
