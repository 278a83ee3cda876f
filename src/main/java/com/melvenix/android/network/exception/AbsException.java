package com.melvenix.android.network.exception;

/**
 * A failure inside a NetworkCallHelper task; getMsg() is the text shown to the user.
 */
public class AbsException extends Exception {

    public AbsException(String message) {
        super(message);
    }

    public AbsException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public String getMsg() {
        return getMessage();
    }
}
