/*
 * Parses a server reply into a title and a list of AppEntity objects.
 */
package com.galvonex.appcenter.request;

import com.galvonex.room.appcenter.AppEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按品牌或开发者取到的应用列表，title 为服务端给的标题（可为空）
 */
public class AppListResult {
    public String title;
    public List<AppEntity> apps = new ArrayList<>();

    /**
     * A missing title falls back to optString's default, and a missing apps array leaves the list
     * empty. Malformed JSON or an element that is not an object throws JSONException.
     */
    static AppListResult parse(String data) throws JSONException {
        JSONObject object = new JSONObject(data);
        AppListResult result = new AppListResult();
        result.title = object.optString("title");
        JSONArray array = object.optJSONArray("apps");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                result.apps.add(AppEntity.parse(array.getJSONObject(i)));
            }
        }
        return result;
    }
}
