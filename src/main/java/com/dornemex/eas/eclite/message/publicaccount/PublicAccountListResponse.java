/*
 * Collects the id of each object in the data array, in order.
 */
package com.dornemex.eas.eclite.message.publicaccount;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅的公众号 id
 */
public class PublicAccountListResponse extends Response {

    public final List<String> publicIds = new ArrayList<>();

    @Override
    protected void decode(JSONObject json) throws Exception {
        JSONArray list = json.optJSONArray("data");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            // An element that is not an object makes getJSONObject throw; an object without an id
            // adds an empty string.
            publicIds.add(list.getJSONObject(i).optString("id"));
        }
    }
}
