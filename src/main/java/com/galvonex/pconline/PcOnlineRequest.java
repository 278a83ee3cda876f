/*
 * Builds a JSON body of the form {"userIds": [...]} from the ids set with setPersons, sends it to
 * the pcOnline endpoint, and parses the reply into a map of string keys to Boolean values.
 */
package com.galvonex.pconline;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PcOnlineRequest extends PureJSONRequest<Map<String, Boolean>> {

    private JSONArray persons;

    public PcOnlineRequest(Response.Listener<Map<String, Boolean>> listener) {
        super(UrlUtils.getFullUrl("xuntong/ecLite/convers/user/pcOnline") , listener);
    }

    public void setPersons(JSONArray persons) {
        this.persons = persons;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // putOpt skips a null value, so if setPersons was never called the body is just "{}".
        jsonObject.putOpt("userIds", this.persons);
        return jsonObject.toString();
    }

    @Override
    protected Map<String, Boolean> parse(String responseStr) throws ParseException {
        try {
            // The anonymous TypeToken subclass keeps the generic HashMap<String, Boolean> type so
            // Gson can build the map.
            Type type = new TypeToken<HashMap<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> onlineMap = new Gson().fromJson(responseStr, type);
            return onlineMap;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
