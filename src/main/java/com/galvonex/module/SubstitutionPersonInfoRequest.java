/*
 * Network request that resolves an openId to person details. It posts a JSON body with the user's
 * open token and the id, and it parses the reply as an array of persons. ModuleRouteExecutor sends
 * it through NetworkClient and treats an empty result as failure.
 */
package com.galvonex.module;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.emp.config.user.UserConfig;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.parser.PersonAvatarHelper;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubstitutionPersonInfoRequest extends PureJSONRequest<List<PersonDetail>> {

    private String openIds;

    /**
     * Both constructors target the same endpoint; this one passes no listener and suits rxRequest.
     */
    public SubstitutionPersonInfoRequest(String openId) {
        super(UrlUtils.nm("openaccess/user/getPersonsByOids"), null);
        this.openIds = openId;
    }

    public SubstitutionPersonInfoRequest(String openId, Response.Listener<List<PersonDetail>> listener) {
        super(UrlUtils.nm("openaccess/user/getPersonsByOids"), listener);
        this.openIds = openId;
    }


    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // putOpt skips null values, so a null token or id leaves that key out of the body.
        jsonObject.putOpt("token", UserConfig.getInstance().getOpenToken());
        jsonObject.putOpt("oids", openIds);
        return jsonObject.toString();
    }

    @Override
    protected List<PersonDetail> parse(String result) throws ParseException {
        List<PersonDetail> lists = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    lists.add(PersonAvatarHelper.json2PersonDetail(jsonArray.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return lists;
    }
}
