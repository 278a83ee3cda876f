/*
 * Sends the ids joined into one comma-separated string and reads the answer with Gson as a JSON
 * array of PersonDetail.
 */
package com.galvonex.request;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The details of the persons of the ids (comma separated in "ids"); an id the server does not
 * know is left out of the answer.
 */
public class GetPersonsByIdsRequest extends PureJSONRequest<List<PersonDetail>> {

    private final List<String> ids;

    /**
     * Builds the same request with no listener attached.
     */
    public GetPersonsByIdsRequest(List<String> ids) {
        this(ids, null);
    }

    public GetPersonsByIdsRequest(List<String> ids, Response.Listener<List<PersonDetail>> listener) {
        super(UrlUtils.nm("openaccess/user/getPersonsByIds"), listener);
        this.ids = ids;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // For ["a","b"] the body is {"ids":"a,b"}; an empty list gives {"ids":""}.
        json.put("ids", String.join(",", ids));
        return json.toString();
    }

    @Override
    protected List<PersonDetail> parse(String data) throws ParseException {
        try {
            // Any exception, including malformed JSON, is wrapped as ParseException. Arrays.asList
            // returns a fixed-size list backed by the parsed array, so items cannot be added to or
            // removed from it.
            return Arrays.asList(new Gson().fromJson(data, PersonDetail[].class));
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
