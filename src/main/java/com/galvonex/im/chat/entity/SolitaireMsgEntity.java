/*
 * Holds parsed solitaire entries; SolitaireContent copies three fields out of one JSON object.
 */
package com.galvonex.im.chat.entity;

import org.json.JSONObject;

/**
 * 接龙消息
 */
public class SolitaireMsgEntity {

    /**
     * 接龙中的一条: 参与人与内容
     */
    public static class SolitaireContent {
        public String personId;
        public String personName;
        public String content;

        public SolitaireContent(JSONObject json) {
            personId = json.optString("personId");
            personName = json.optString("personName");
            // Entry text comes from the key "ct"; missing keys do not throw.
            content = json.optString("ct");
        }
    }
}
