/*
 * Unchecked exception holding only a message; inside this package its name shadows
 * java.lang.IllegalArgumentException.
 */
package com.dornemex.xuntong.lightapp.runtime.sa;

/**
 * JS 调用的参数或宿主不满足操作要求，消息作为失败原因回给 JS
 */
public class IllegalArgumentException extends RuntimeException {

    public IllegalArgumentException(String message) {
        super(message);
    }
}
