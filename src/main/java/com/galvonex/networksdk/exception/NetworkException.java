package com.galvonex.networksdk.exception;

/**
 * 请求失败（provisional：会议部分用到的最小版本）
 */
public class NetworkException extends Exception {
    private final String errorMessage;

    public NetworkException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
