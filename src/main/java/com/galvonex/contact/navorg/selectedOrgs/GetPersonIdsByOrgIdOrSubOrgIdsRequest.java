/*
 * Posts orgId and getSubPerson as a JSON body, then parses each returned person into a
 * PersonDetail wrapped in a SelectedOrgInfo with its orgId, keyed by person id. Parsing also saves
 * every parsed person to PersonStore before returning, so the local store is updated whenever a
 * response parses.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import com.melvenix.android.dao.PersonStore;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 取一个部门（getSubPerson 为 "1" 时连同子部门）的全部人员，结果按人员 id 存放，人员同时存入本地人员库
 */
public class GetPersonIdsByOrgIdOrSubOrgIdsRequest extends PureJSONRequest<HashMap<String, SelectedOrgInfo>> {
    private String orgId;
    /**
     * Sent as a string; "1" also pulls in sub-departments, and it stays "0" unless setGetSubPerson
     * is called.
     */
    private String getSubPerson = "0";

    public GetPersonIdsByOrgIdOrSubOrgIdsRequest(Response.Listener<HashMap<String, SelectedOrgInfo>> listener) {
        super(UrlUtils.nm("/openaccess/contacts/getPersonIdsByOrgIdOrSubOrgIds"), listener);
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setGetSubPerson(String getSubPerson) {
        this.getSubPerson = getSubPerson;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops a key put with a null value, so if setOrgId is never called the body has
        // no orgId.
        json.put("orgId", orgId);
        json.put("getSubPerson", getSubPerson);
        return json.toString();
    }

    /**
     * 返回 {"persons":[{id,name,photoUrl,orgId,jobTitle}]}
     */
    @Override
    protected HashMap<String, SelectedOrgInfo> parse(String data) throws ParseException {
        try {
            // A missing persons array throws a JSONException, which is rethrown below as
            // ParseException.
            JSONArray array = new JSONObject(data).getJSONArray("persons");
            HashMap<String, SelectedOrgInfo> result = new HashMap<>();
            List<PersonDetail> persons = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                PersonDetail person = new PersonDetail();
                // optString gives an empty string for a missing field, so absent values end up as
                // "" rather than null.
                person.id = json.optString("id");
                person.name = json.optString("name");
                person.photoUrl = json.optString("photoUrl");
                person.jobTitle = json.optString("jobTitle");
                // Marked 1 so that OrganStructPresenter does not treat these persons as inactive.
                person.status = 1;
                SelectedOrgInfo info = new SelectedOrgInfo();
                info.orgId = json.optString("orgId");
                info.person = person;
                // A repeated id overwrites the earlier map entry, but both copies stay in the list
                // saved below.
                result.put(person.id, info);
                persons.add(person);
            }
            // Saved here, during parsing, before the listener sees the result.
            PersonStore.getInstance().savePersons(persons, false);
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
