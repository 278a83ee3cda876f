/*
 * Decodes the create-group reply into a Group that carries only an id and a name.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.BaseResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 建群的应答：新群的 id 和名字
 */
public class CreateGroupResponse extends BaseResponse {

    private final List<String> personIds = new ArrayList<>();
    private Group group;

    public void addPersonId(String personId) {
        personIds.add(personId);
    }

    public Group getGroup() {
        return group;
    }

    @Override
    protected void decode(JSONObject json) throws Exception {
        // getJSONObject throws if data is missing, which fails the decode; a missing id or name
        // inside data becomes an empty string.
        JSONObject data = json.getJSONObject("data");
        group = new Group();
        group.groupId = data.optString("groupId");
        group.groupName = data.optString("groupName");
    }
}
