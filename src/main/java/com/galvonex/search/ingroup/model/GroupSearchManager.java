/*
 * Holds in-group search state shared by one lazily created instance: the group's latest files and
 * the sender filter list, both filled asynchronously by network callbacks and read later through
 * getters or fields. Searches are routed by an integer type to either the chat-record request or
 * the file request, and are sent only when that type maps to a request. Callers should expect null
 * lists before a load succeeds and after release, which empties and drops both lists.
 */
package com.galvonex.search.ingroup.model;

import com.melvenix.android.util.ResourceUtils;
import com.galvonex.biz.search.R;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.search.dispatch.SearchDispatcher;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResult;
import com.galvonex.search.file.filter.FileSender;
import com.galvonex.search.ingroup.model.remote.SearchGroupChatRecordRequest;
import com.galvonex.search.ingroup.model.remote.SearchGroupFileRequest;
import com.galvonex.search.ingroup.model.remote.SearchGroupLastedFileRequest;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class GroupSearchManager {

    private static GroupSearchManager instance = null;
    private static final Object lock = new Object();
    /**
     * Stays null until loadLatestFiles succeeds, and becomes null again after release, so readers
     * of getLatestFiles must handle null.
     */
    private List<SearchInfo> latestFiles;
    /**
     * Starts as an empty list and is replaced wholesale by the fetched senders plus a trailing
     * "other" entry; it is null after release until the next successful loadFilters.
     */
    private List<FileSender> filters = new ArrayList<>();

    public static GroupSearchManager getInstance() {

        // Checked again inside the lock so that two threads racing past the first check still
        // create only one instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GroupSearchManager();
                }
            }
        }
        return instance;
    }

    public List<SearchInfo> getLatestFiles() {
        return latestFiles;
    }

    /**
     * Asks for the first page (both offsets "0") with a limit of "6" and stores the reply in
     * latestFiles when it arrives; until then getLatestFiles returns the previous value. A failure
     * leaves the field unchanged.
     */
    public void loadLatestFiles(String groupId) {
        SearchGroupLastedFileRequest lastedSearch = new SearchGroupLastedFileRequest(new Response.Callback<List<SearchInfo>>() {

            @Override
            protected void onFail(NetworkException error) {

            }

            @Override
            protected void onSuccess(List<SearchInfo> searchInfoList) {
                setLatestFiles(searchInfoList);
            }

            protected void setLatestFiles(List<SearchInfo> searchInfoList) {
                latestFiles = searchInfoList;
            }

        });
        lastedSearch.put("groupId", groupId);
        lastedSearch.put("fileOffset", "0");
        lastedSearch.put("folderOffset", "0");
        lastedSearch.put("type", "searchDoc");
        lastedSearch.put("limit", "6");
        NetworkClient.getInstance().enqueue(lastedSearch);
    }

    public void loadFilters(String groupId) {
        // 搜索筛选的发送者
        SearchDispatcher.fetchFileLastSenders(groupId, 3, new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                // The raw Consumer hands over an Object, so it is cast to the expected response
                // type here; a different type would throw ClassCastException.
                handleFilters((Response<List<FileSender>>) o);
            }

            public void handleFilters(Response<List<FileSender>> response) {
                // On failure or a null result, the previous filters stay in place. The "other"
                // sender is appended to the fetched list itself, so it always ends up last.
                if (response.isSuccess() && response.getResult() != null) {
                    filters = response.getResult();
                    FileSender otherSender = new FileSender();
                    otherSender.displayName = ResourceUtils.getString(R.string.search_filter_other_text);
                    otherSender.sender = "other";
                    filters.add(otherSender);
                }
            }

        });
    }


    /**
     * An unknown expectType produces no request, so nothing is sent and resultCallback is never
     * called.
     */
    public void search(int expectType, JSONObject paramObj, Response.Callback<SearchResult> resultCallback) {
        Request request = createRequest(expectType, paramObj, resultCallback);
        if (request != null) {
            NetworkClient.getInstance().enqueue(request);
        }
    }

    private Request createRequest(int type, JSONObject paramObj, Response.Callback<SearchResult> resultCallback) {
        Request request = null;

        // Type 1 selects chat-record search and type 2 selects file search; every other value
        // returns null.
        if (type == 1) {
            request = new SearchGroupChatRecordRequest(resultCallback, paramObj);
        } else if (type == 2) {
            request = new SearchGroupFileRequest(resultCallback, paramObj);
        }
        return request;
    }

    /**
     * Each list is cleared before it is dropped, so any caller still holding the same list
     * reference sees it empty.
     */
    public void release() {
        if (latestFiles != null) {
            latestFiles.clear();
            latestFiles = null;
        }
        if (filters != null) {
            filters.clear();
            filters = null;
        }
    }
}
