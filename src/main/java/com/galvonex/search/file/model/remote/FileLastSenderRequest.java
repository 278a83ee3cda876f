/*
 * Asks the server for the people who most recently sent files in a group. The caller sets groupId
 * and count, getPureJSON turns them into a JSON body, and parse reads the reply as a JSON array of
 * FileSender.
 */
package com.galvonex.search.file.model.remote;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.file.filter.FileSender;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 群里最近发过文件的人, 最多 count 个
 */
public class FileLastSenderRequest extends PureJSONRequest<List<FileSender>> {
    public String groupId;
    public int count;

    public FileLastSenderRequest() {
        super(UrlUtils.getFullUrl("docrest/v1/group/file/lastSenders"), null);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("groupId", groupId);
        obj.put("count", count);
        return obj.toString();
    }

    @Override
    protected List<FileSender> parse(String jsonStr) throws ParseException {
        try {
            // The anonymous TypeToken keeps the List element type so Gson builds FileSender
            // objects, and any Gson error becomes a ParseException.
            return new Gson().fromJson(jsonStr, new TypeToken<List<FileSender>>() {
            }.getType());
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
