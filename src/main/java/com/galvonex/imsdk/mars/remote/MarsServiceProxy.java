/*
 * Singleton whose session id comes from the push client: "1" once ImClient has finished its
 * handshake, "0" otherwise.
 */
package com.galvonex.imsdk.mars.remote;

import com.galvonex.im.client.ImClient;

/**
 * IM 长连接服务的代理
 */
public class MarsServiceProxy {

    private static final MarsServiceProxy instance = new MarsServiceProxy();

    public static MarsServiceProxy getInstance() {
        return instance;
    }

    /**
     * 长连接的会话 id: 连接着时为正数, 否则为 "0"
     */
    public String getSessionId() {
        return ImClient.getInstance().isConnected() ? "1" : "0";
    }
}
