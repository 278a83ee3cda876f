/*
 * Parses the data array of the reply into Group objects.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户所在的群组列表，data 为群组数组
 */
public class GroupListResponse extends Response {

    /**
     * Starts as an empty list and keeps that value when the reply has no data array.
     */
    private List<Group> groupList = new ArrayList<>();

    public List<Group> getGroupList() {
        return groupList;
    }

    @Override
    protected void decode(JSONObject json) throws Exception {
        JSONArray data = json.optJSONArray("data");
        if (data != null) {
            // The array is turned back into text because JsonUtils.parseList takes a JSON string.
            groupList = JsonUtils.parseList(data.toString(), Group.class);
        }
    }
}
