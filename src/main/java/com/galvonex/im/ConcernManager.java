/*
 * Answers whether a group or person is on the concern lists held in ConcernCache, and sends add,
 * remove and query requests to the server. Membership checks send ids ending in "_ext" to the
 * external-contact set and all other ids to the person set. syncConcernPersons queries the server
 * only when the cached update time is older than the one given. The response is then parsed on an
 * ImExecutors thread, replaces all three cached sets, posts a ConcernChangedEvent and stores the
 * new update time.
 */
package com.galvonex.im;

import android.text.TextUtils;

import com.melvenix.android.util.StringUtils;
import com.galvonex.im.event.ConcernChangedEvent;
import com.galvonex.imsdk.core.ConcernCache;
import com.galvonex.imsdk.concurrent.ImExecutors;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConcernManager {

    public static boolean isConcernGroup(String groupId){
        // A null or empty id returns false without reading the cache, and a null cached set also
        // counts as not followed.
        if(TextUtils.isEmpty(groupId)){
            return false;
        }
        Set<String> ids = ConcernCache.getConcernGroupIds();
        return ids != null && ids.contains(groupId);
    }

    public static boolean isConcernPerson(String personId) {
        if(TextUtils.isEmpty(personId)){
            return false;
        }
        Set<String> ids;
        // This suffix test must match the split in syncConcernPersons; otherwise a stored id would
        // be searched for in the wrong set.
        if (personId.endsWith("_ext")) {//外部联系人
            ids = ConcernCache.getConcernExternalIds();
        } else {
            ids = ConcernCache.getConcernPersonIds();
        }
        return ids != null && ids.contains(personId);
    }

    /**
     * 添加超级关注客户
     */
    public static void addConcernPerson(String personId, Response.Callback<String> callback) {
        // JSONObject.put with a null value removes the key, so a null personId sends "{}".
        JSONObject json = new JSONObject();
        try {
            json.put("personId", personId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();

        // The request is enqueued and its result reaches the caller only through callback; the
        // cached sets are not touched here and change only on a later sync.
        JSONRequest request = new JSONRequest("openapi/client/v1/msgassist/concern/addPerson", data, callback);
        NetworkClient.getInstance().enqueue(request);
    }

    /**
     * 取消超级关注客户
     */
    public static void removeConcernPerson(String personId, Response.Callback<String> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("personId", personId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();

        // Same body as addConcernPerson; only the endpoint differs.
        JSONRequest request = new JSONRequest("openapi/client/v1/msgassist/concern/delPerson", data, callback);
        NetworkClient.getInstance().enqueue(request);
    }

    /**
     * 查询超级关注
     */
    private static void queryConcernPersons(Response.Callback<String> callback) {
        // Sends no body; the callback in syncConcernPersons parses the reply as a JSON array.
        JSONRequest request = new JSONRequest("openapi/client/v1/msgassist/concern/queryPersons", null, callback);
        NetworkClient.getInstance().enqueue(request);
    }

    public static void syncConcernPersons(final long updateTime){
        // Skips the query when the cache is already at or past updateTime: with a cached 100, an
        // argument of 100 sends nothing and 101 sends a query.
        if(ConcernCache.getConcernUpdateTime() < updateTime){
            queryConcernPersons(new Response.Callback<String>() {
                @Override
                protected void onSuccess(String response) {
                    handleConcernResponse(response);
                }

                // A failure leaves the cached update time as it was, so a later call with the same
                // updateTime queries again.
                @Override
                protected void onFail(NetworkException e) {

                }

                protected void handleConcernResponse(final String response) {
                    // Parsing and cache writes run on the IM executor rather than the callback
                    // thread.
                    ImExecutors.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            JSONArray json = null;
                            try {
                                json = new JSONArray(response);
                            } catch (JSONException e){
                                e.printStackTrace();
                            }
                            // If the reply is not a JSON array, the sets and the event are
                            // skipped, but the update time is still stored below, so the same
                            // updateTime will not query again.
                            if (json != null) {
                                // Each set stays null until its first id arrives, so a reply with
                                // no type-1 entries stores null in all three, which the is* checks
                                // read as empty.
                                Set<String> groupIds = null;
                                Set<String> externals = null;
                                Set<String> persons = null;
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject jsonObject = json.optJSONObject(i);
                                    if (jsonObject != null) {
                                        int type = jsonObject.optInt("type");
                                        // Only type 1 entries count; a single entry may supply
                                        // both a groupId and a personId, and both are kept.
                                        if(type == 1){
                                            String groupId = jsonObject.optString("groupId");
                                            if(!StringUtils.isEmpty(groupId)){
                                                if(groupIds == null){
                                                    groupIds = new HashSet<>();
                                                }
                                                groupIds.add(groupId);
                                            }
                                            String personId = jsonObject.optString("personId");
                                            if(!StringUtils.isEmpty(personId)){
                                                if (personId.endsWith("_ext")) {
                                                    if(externals == null){
                                                        externals = new HashSet<>();
                                                    }
                                                    externals.add(personId);
                                                } else {
                                                    if(persons == null){
                                                        persons = new HashSet<>();
                                                    }
                                                    persons.add(personId);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The three sets are replaced, not merged, so any id absent from
                                // this reply is dropped from the cache.
                                ConcernCache.setConcernGroupIds(groupIds);
                                ConcernCache.setConcernExternalIds(externals);
                                ConcernCache.setConcernPersonIds(persons);

                                // Posted after the cache writes, so subscribers see the new sets.
                                EventBus.getDefault().post(new ConcernChangedEvent());
                            }
                            // Stored even when parsing failed.
                            ConcernCache.setConcernUpdateTime(updateTime);
                        }
                    });
                }
            });
        }
    }
}
