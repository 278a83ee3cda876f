/*
 * Parses the JSON text a push notification carries into a mode, a room id and a ring-mute flag.
 */
package com.melvenix.android.domain;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushMessage implements Serializable {

    public int mode;
    public String yzjRoomId;
    public boolean muteRing;

    /**
     * 解析通知中以 JSON 字符串携带的推送消息; 不是合法 JSON 时返回 null
     */
    public static PushMessage fromJSON(String json) {
        try {
            JSONObject object = new JSONObject(json);
            PushMessage message = new PushMessage();
            // The opt readers do not throw on missing keys: absent fields become 0, an empty
            // string and false.
            message.mode = object.optInt("mode");
            message.yzjRoomId = object.optString("yzjRoomId");
            message.muteRing = object.optBoolean("muteRing");
            return message;
        } catch (Exception e) {
            return null;
        }
    }
}
