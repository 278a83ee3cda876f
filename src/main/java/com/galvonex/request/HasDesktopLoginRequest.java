/*
 * Posts an empty object and turns the JSON array answer into ResultModel items, one per element,
 * in array order.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户在哪些电脑端登录着：[{"id":..,"deviceName":..}]
 */
public class HasDesktopLoginRequest extends PureJSONRequest<List<HasDesktopLoginRequest.ResultModel>> {

    public HasDesktopLoginRequest(Response.Listener<List<ResultModel>> listener) {
        super(UrlUtils.getFullUrl("/openaccess/user/hasDesktopLogin"), listener);
    }

    @Override
    public String getPureJSON() {
        return "{}";
    }

    @Override
    protected List<ResultModel> parse(String data) throws ParseException {
        try {
            // The answer must be a top-level array; an object here throws JSONException, reported
            // as ParseException. An empty array gives an empty list.
            JSONArray array = new JSONArray(data);
            List<ResultModel> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if an element is not an object, so one bad element fails
                // the whole parse rather than being skipped.
                JSONObject item = array.getJSONObject(i);
                ResultModel model = new ResultModel();
                model.id = item.optString("id");
                // Missing id or deviceName keys become empty strings.
                model.deviceName = item.optString("deviceName");
                list.add(model);
            }
            return list;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Marked with IProguardKeeper; its public fields are filled directly by parse.
     */
    public static class ResultModel implements IProguardKeeper {
        public String id;
        public String deviceName;
    }
}
