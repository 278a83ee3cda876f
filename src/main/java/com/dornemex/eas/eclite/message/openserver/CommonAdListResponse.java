/*
 * Decodes the data array with Gson into per-module ad lists, which
 * CommonAdList.getCommonAdsByModule can search.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.CommonAdList;
import com.dornemex.eas.eclite.support.net.ServerResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按模块分组的广告位
 */
public class CommonAdListResponse extends ServerResponse {

    /**
     * Starts empty and keeps that value when the reply has no data array.
     */
    public List<CommonAdList> adLists = new ArrayList<>();

    @Override
    protected void decode(JSONObject json) throws Exception {
        JSONArray data = json.optJSONArray("data");
        if (data != null) {
            adLists = new Gson().fromJson(data.toString(), new TypeToken<List<CommonAdList>>() {
            }.getType());
        }
    }
}
