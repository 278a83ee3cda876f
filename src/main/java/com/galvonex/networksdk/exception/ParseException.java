package com.galvonex.networksdk.exception;

/**
 * The server answered, but the request's parse code could not read the data.
 */
public class ParseException extends NetworkException {

    public ParseException(Throwable cause) {
        super(cause);
    }
}
