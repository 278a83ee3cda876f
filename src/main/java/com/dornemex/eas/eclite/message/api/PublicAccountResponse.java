/*
 * Decodes the data array into PersonDetail objects with Gson.
 */
package com.dornemex.eas.eclite.message.api;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 公众号列表: data 为公众号数组
 */
public class PublicAccountResponse extends Response {

    public List<PersonDetail> persons;

    @Override
    protected void decode(JSONObject json) throws Exception {
        JSONArray data = json.optJSONArray("data");
        // Without a data array, persons stays null, so callers must check it before use.
        if (data != null) {
            // The anonymous TypeToken keeps the generic List<PersonDetail> type for Gson.
            persons = new Gson().fromJson(data.toString(), new TypeToken<List<PersonDetail>>() {
            }.getType());
        }
    }
}
