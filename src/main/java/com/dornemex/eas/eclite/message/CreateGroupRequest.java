/*
 * Builds a create-group call whose JSON body carries the group name and the person ids, which are
 * added one at a time.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用选中的人员建群
 */
public class CreateGroupRequest extends Request {

    private String groupName;
    private final List<String> personIds = new ArrayList<>();

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void addPersonId(String personId) {
        personIds.add(personId);
    }

    @Override
    public void configure() {
        setMode(2);
        setUrl(3, "xuntong/ecLite/convers/createGroup.action");
    }

    @Override
    public RequestParam[] getParams() {
        // There are no form parameters; everything is sent in the JSON body.
        return new RequestParam[0];
    }

    @Override
    public boolean isJsonBody() {
        return true;
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject params = new JSONObject();
        params.put("groupName", groupName);
        // For name A and ids p1 and p2, the body is {"groupName":"A","userIds":["p1","p2"]}. A
        // null name leaves the groupName key out, because org.json put removes a key whose value
        // is null.
        params.put("userIds", new JSONArray(personIds));
        return params;
    }
}
