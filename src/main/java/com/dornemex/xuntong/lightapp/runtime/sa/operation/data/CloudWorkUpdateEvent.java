/*
 * Wraps one JSONObject by reference: the field is final, but the object itself stays mutable and
 * may be null.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import org.json.JSONObject;

/**
 * 工作台卡片更新事件，携带推送下来的 JSON
 */
public class CloudWorkUpdateEvent {

    private final JSONObject jsonObject;

    public CloudWorkUpdateEvent(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
