/*
 * A singleton that fetches person details for a list of ids on the network executor and keeps them
 * in a concurrent map keyed by person id. syncPersons returns at once, and getPerson sees a person
 * only after a fetch has finished, so it can return null right after a sync starts.
 */
package com.galvonex.contact.sync;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvonex.imsdk.concurrent.ImExecutors;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 从服务端补全本地缺少的人员资料
 */
public class PersonSyncManager {

    private static final PersonSyncManager INSTANCE = new PersonSyncManager();

    /**
     * A concurrent map lets the executor write while other threads read; a later fetch of the same
     * id overwrites the earlier entry.
     */
    private final Map<String, PersonDetail> persons = new ConcurrentHashMap<>();

    public static PersonSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * 在后台取 ids 的资料; type 为人员类型(1 为同事)
     */
    public void syncPersons(final List<String> ids, final int type) {
        ImExecutors.getNetworkExecutor().execute(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put("oids", new JSONArray(ids));
                json.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Response<String> response = NetworkClient.getInstance().executeSync(
                    new JSONRequest("openaccess/user/getPersonsByOids", json.toString(), null));
            // A failed or empty response leaves the map unchanged.
            if (response.isSuccess() && response.getResult() != null) {
                List<PersonDetail> list = new Gson().fromJson(response.getResult(), new TypeToken<List<PersonDetail>>() {
                }.getType());
                for (PersonDetail person : list) {
                    persons.put(person.id, person);
                }
            }
        });
    }

    /**
     * 已同步到的人, 没有时为 null
     */
    public PersonDetail getPerson(String id) {
        return persons.get(id);
    }
}
