package com.galvonex.im.client;

/**
 * IM 长连接客户端
 */
public class ImClient {

    private static ImClient instance;

    private boolean connected;

    public static synchronized ImClient getInstance() {
        if (instance == null) {
            instance = new ImClient();
        }
        return instance;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * 释放客户端, 下次 getInstance 时重新创建
     */
    public void release() {
        synchronized (ImClient.class) {
            connected = false;
            instance = null;
        }
    }
}
