/*
 * Fetches a group's file list from the document endpoint, with query parameters taken from a
 * string map and an openToken header added. The reply's "content" array is read as SearchFileInfo
 * entries, and each entry is converted to a SearchInfo. Callers fill the map through put before
 * the request is enqueued.
 */
package com.galvonex.search.ingroup.model.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.emp.data.config.AccountConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.ingroup.model.entity.SearchFileInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchGroupLastedFileRequest extends Request<List<SearchInfo>> {

    private HashMap<String, String> paramObj;

    public SearchGroupLastedFileRequest(Response.Callback<List<SearchInfo>> resultCallback) {
        super(0, UrlUtils.getFullUrl("docrest/v1/group/file/list/type"), resultCallback);
        paramObj = new HashMap<>();
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is added on every call, and it overwrites any openToken header that the
        // superclass map already holds.
        Map<String, String> headers = super.getHeaders();
        headers.put("openToken", AccountConfig.getInstance().getOpenToken());
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        return paramObj;
    }

    public void put(String key, String value) {
        paramObj.put(key, value);
    }


    @Override
    protected List<SearchInfo> parse(String jsonStr) throws ParseException {
        try {
            // A blank reply gives null, while a reply without a usable "content" array gives an
            // empty list, so callers can tell the two apart.
            if (StringUtils.isBlank(jsonStr)) {
                return null;
            } else {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optJSONArray returns null when "content" is missing or is not an array; in that
                // case the loop below is skipped.
                JSONArray jsonArray = jsonObject.optJSONArray("content");
                List<SearchFileInfo> fileInfoList = null;
                if (jsonArray != null) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds SearchFileInfo objects rather than maps.
                    Type listType = new TypeToken<ArrayList<SearchFileInfo>>() {
                    }.getType();
                    fileInfoList = gson.fromJson(jsonArray.toString(), listType);
                }
                List<SearchInfo> searchInfoList = new ArrayList<>();
                if (fileInfoList != null && fileInfoList.size() > 0) {
                    for (SearchFileInfo fileInfo : fileInfoList) {
                        SearchInfo searchInfo = fileInfo.transformToSearchInfo();
                        // Entries whose conversion returns null are dropped, so the list can be
                        // shorter than the array. For example, 3 entries with 1 null conversion
                        // give 2 results.
                        if (searchInfo != null) {
                            searchInfoList.add(searchInfo);
                        }
                    }
                }
                return searchInfoList;
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
