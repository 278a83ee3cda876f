/*
 * Fetches the user's group list off the main thread and fans the answer out. The first fetchGroups
 * sends GroupListRequest synchronously on its executor and saves the groups to Cache only on
 * success. It then posts a type-10 dispatch to the main handler. The callback form registers a
 * type-10 listener and then fetches internal groups, handing the list to the callback once
 * dispatched.
 */
package com.galvonex.im.group;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.listener.ResponseDispatcher;
import com.dornemex.eas.eclite.listener.ResponseListener;
import com.dornemex.eas.eclite.message.GroupListResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.RequestParam;
import com.galvonex.common.util.AppHandlers;
import com.galvonex.common.util.ThreadPools;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * 从服务端同步当前用户的群组：存入缓存后把应答（类型 10）交给 ResponseDispatcher
 */
public class GroupSyncManager {

    public static final int TYPE_GROUP_LIST = 10;

    private static final GroupSyncManager instance = new GroupSyncManager();

    private final ExecutorService executor = ThreadPools.newNamedExecutor("GroupSync-%d");

    public static GroupSyncManager getInstance() {
        return instance;
    }

    /**
     * isExt 为 true 时取外部群组
     */
    public void fetchGroups(final boolean isExt, final String openId) {
        executor.execute(() -> {
            GroupListResponse response = new GroupListResponse();
            NetSender.send(new GroupListRequest(isExt, openId), response);
            // A failed response is still dispatched, so listeners run on failure too.
            if (response.isSuccess()) {
                Cache.saveGroups(response.getGroupList());
            }
            AppHandlers.getMainHandler().post(() -> ResponseDispatcher.dispatch(TYPE_GROUP_LIST, response));
        });
    }

    /**
     * 取 openId 用户的内部群组, 应答到达后把群组列表交给 callback
     */
    public void fetchGroups(String openId, Consumer<List<Group>> callback) {
        // Registered before the fetch starts, so the listener exists before any dispatch for this
        // fetch is posted.
        ResponseDispatcher.register(new ResponseListener() {
            @Override
            public void onResponse(com.dornemex.eas.eclite.support.net.Response response) {
                // Casts to GroupListResponse, the type that fetchGroups dispatches under type 10.
                callback.accept(((GroupListResponse) response).getGroupList());
            }

            @Override
            public int getType() {
                return TYPE_GROUP_LIST;
            }
        });
        fetchGroups(false, openId);
    }

    private static class GroupListRequest extends Request {
        private final boolean ext;
        private final String openId;

        GroupListRequest(boolean ext, String openId) {
            this.ext = ext;
            this.openId = openId;
        }

        @Override
        public void configure() {
            setMode(1);
            setUrl(0, "/xuntong/ecLite/convers/v2/groupList");
        }

        @Override
        public RequestParam[] getParams() {
            // ext travels as "1" for external groups and "0" otherwise, beside the openId.
            return new RequestParam[]{
                    new RequestParam("openId", openId),
                    new RequestParam("ext", ext ? "1" : "0")
            };
        }
    }
}
