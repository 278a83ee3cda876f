package com.galvonex.blueprinter.sdk;

/**
 * Thrown when the tags of a print message do not pair up.
 */
public class UnsafeSyntaxException extends Exception {

    public UnsafeSyntaxException(String message) {
        super(message);
    }
}
