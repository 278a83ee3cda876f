/*
 * Stores two longs per group in the msg_chg_time preferences, under "remote_" or "local_" plus the
 * group id, e.g. remote_g1 and local_g1. Getters return 0 for unset keys.
 */
package com.galvonex.imsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 每个群的消息变更时间: remote 为服务端通知的最新变更时间, local 为本地已同步到的时间
 */
public class MsgChgTimePrefs {

    private static final String NAME = "msg_chg_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getRemoteMsgChgUpdateTime(Context context, String groupId) {
        return prefs(context).getLong("remote_" + groupId, 0);
    }

    public static void setRemoteMsgChgUpdateTime(Context context, String groupId, long time) {
        // apply updates memory at once and writes to disk in the background.
        prefs(context).edit().putLong("remote_" + groupId, time).apply();
    }

    public static void clearRemoteMsgChgUpdateTime(Context context, String groupId) {
        // Only the remote key is removed, so its getter returns 0 again while the local value
        // stays.
        prefs(context).edit().remove("remote_" + groupId).apply();
    }

    public static long getLocalMsgChgTs(Context context, String groupId) {
        return prefs(context).getLong("local_" + groupId, 0);
    }

    public static void setLocalMsgChgTs(Context context, String groupId, long ts) {
        prefs(context).edit().putLong("local_" + groupId, ts).apply();
    }
}
