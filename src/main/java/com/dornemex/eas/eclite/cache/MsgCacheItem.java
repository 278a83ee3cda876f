/*
 * Tracks each message's send status in an in-memory map guarded by the class lock.
 */
package com.dornemex.eas.eclite.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地消息的发送状态: 发送中, 已发送, 发送失败
 */
public class MsgCacheItem {

    public static final int STATUS_SENDING = 3;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 5;

    private static final Map<String, Integer> sendStatus = new HashMap<>();

    public static synchronized void setStatus(String msgId, int status) {
        sendStatus.put(msgId, status);
    }

    public static synchronized int getStatus(String msgId) {
        Integer status = sendStatus.get(msgId);
        // A message with no recorded status is treated as sent.
        return status == null ? STATUS_SENT : status;
    }

    /**
     * 进程重启后没有发完的消息都改为发送失败
     */
    public static synchronized void cancelAllSending() {
        for (Map.Entry<String, Integer> entry : sendStatus.entrySet()) {
            if (entry.getValue() == STATUS_SENDING) {
                // Changing a value through the entry is not a structural change, so it is allowed
                // while the HashMap is being iterated.
                entry.setValue(STATUS_FAILED);
            }
        }
    }
}
