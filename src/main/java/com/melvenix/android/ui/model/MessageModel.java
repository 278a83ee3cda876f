/*
 * Provides one shared instance whose send methods write one log line per image or file, with the
 * original, toSelf and target values; nothing is sent.
 */
package com.melvenix.android.ui.model;

import android.util.Log;

import java.util.List;

/**
 * 发送图片与文件消息. 这里没有消息通道, 只记入日志
 */
public class MessageModel {

    private static final String TAG = "MessageModel";
    private static final MessageModel INSTANCE = new MessageModel();

    public static MessageModel getInstance() {
        return INSTANCE;
    }

    /**
     * original: 是否发原图; toSelf: 是否发到自己的文件助手; target: 目标会话, 为 null 时即文件助手
     */
    public void sendImages(List<Object> paths, boolean original, boolean toSelf, Object target) {
        // An empty list logs nothing; each element and the target appear through string
        // concatenation, so null prints as null.
        for (Object path : paths) {
            Log.i(TAG, "send image " + path + " original=" + original + " toSelf=" + toSelf + " target=" + target);
        }
    }

    public void sendFiles(List<Object> files, boolean original, boolean toSelf, Object target) {
        for (Object file : files) {
            Log.i(TAG, "send file " + file + " original=" + original + " toSelf=" + toSelf + " target=" + target);
        }
    }
}
