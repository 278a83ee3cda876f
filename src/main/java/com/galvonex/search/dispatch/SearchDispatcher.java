/*
 * Sends search requests to remote search services, chosen by an integer search type, and reports
 * results through SearchCallback. dispatch and dispatchFile map a type code to a private builder.
 * The builder fills a request from the keyword, page size and page index, then enqueues it or
 * subscribes to it. It turns the response into a SearchInfo list. Contact, external-person,
 * public-account and group searches can fall back to local searchers, and the Rx-based ones chain
 * sources with concat and firstElement so the first source that yields an item wins.
 * Knowledge-document paging keeps a continuation index in AllSearchManager between calls, so its
 * pages must be requested in order starting from page 1.
 */
package com.galvonex.search.dispatch;

import android.text.TextUtils;

import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.search.SearchParams;
import com.galvonex.search.all.manager.AllSearchManager;
import com.galvonex.search.base.SearchManager;
import com.galvonex.search.contact.model.remote.SearchContactWebRequest;
import com.galvonex.search.contact.model.remote.SearchCooperationPersonRequest;
import com.galvonex.search.contact.model.remote.SearchExtPersonsWebRequest;
import com.galvonex.search.entity.AppSearchResult;
import com.galvonex.search.entity.GroupSearchResult;
import com.galvonex.search.entity.KnowledgeDocBean;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchKnowledgeDocResult;
import com.galvonex.search.entity.SearchParam;
import com.galvonex.search.entity.SearchResult;
import com.galvonex.search.file.FileSearchParam;
import com.galvonex.search.file.filter.FileSender;
import com.galvonex.search.file.model.remote.FileLastSenderRequest;
import com.galvonex.search.file.model.remote.SearchFileRequest;
import com.galvonex.search.file.model.remote.SearchKnowledgeFileRequest;
import com.galvonex.search.file.model.remote.SearchYunFileRequest;
import com.galvonex.search.groupchat.model.remote.SearchChatRecordHitRequest;
import com.galvonex.search.groupchat.model.remote.SearchChatRecordMoreRequest;
import com.galvonex.search.groupchat.model.remote.SearchChatRecordRequest;
import com.galvonex.search.groupchat.model.remote.SearchGroupRequest;
import com.galvonex.search.other.model.remote.SearchAppRequest;
import com.galvonex.search.other.model.remote.SearchApprovalRequest;
import com.galvonex.search.other.model.remote.SearchKnowledgeDocRequest;
import com.galvonex.search.other.model.remote.SearchPublicAccountRequest;
import com.galvonex.search.other.model.remote.SearchRobotRequest;
import com.galvonex.search.util.SearchResultFilter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. Listener-based searches report from their Response.Listener, and
 * Rx-based searches switch to the Android main thread before calling back.
 */
public final class SearchDispatcher {
    /**
     * One search may call this zero, one or two times. searchContactsWithCache can report both
     * type 110 and type 120. A merged search whose sources all complete empty reports nothing.
     */
    public interface SearchCallback {
        /**
         * key and searchType echo the request. hasMore says whether another page exists. Local
         * fallbacks pass fromCache as true and direct server results pass false, while the merged
         * paths forward the flag carried by the SearchResult.
         */
        void onSearchResult(String key, int searchType, List<SearchInfo> data, boolean hasMore, boolean fromCache);

        /**
         * httpError is the NetworkException message when a request fails, or an empty string when
         * a response arrives without a usable list.
         */
        void onSearchError(int searchType, String httpError);
    }

    /**
     * Returns the string from NetworkClient.enqueue for listener-based searches. It returns "-1"
     * for searches that run through an Rx subscription (types 220, 230 and 140). It also returns
     * "-1" when searchType matches no case; then nothing is sent and callback is never called.
     */
    public static String dispatch(SearchParams searchParams, String key, int pageRows, int pageIndex, int searchType, SearchCallback callback) {
        switch (searchType) {
            case 220:
                // 聊天记录
                searchChatRecords(searchParams, searchType, key, pageRows, pageIndex, callback);
                // Chat-record searches return no handle, so both 220 and 230 fall through to the
                // final "-1".
                break;
            case 230:
                // 聊天记录命中
                searchChatRecordHits(searchType, key, pageRows, pageIndex, callback);
                break;
            case 35:
                // 查看更多
                return searchChatRecordsMore(searchParams, key, pageRows, pageIndex, searchType, callback);
            case 210:
                // 群组
                return searchGroups(searchParams, key, pageRows, pageIndex, searchType, callback);
            case 130:
                // 协作人员
                return searchCooperationPersons(key, pageRows, pageIndex, searchType, callback);
            case 410:
                // 公众号
                return searchPublicAccounts(key, pageRows, pageIndex, searchType, callback);
            case 440:
                // 机器人
                return searchRobots(key, pageRows, pageIndex, searchType, callback);
            case 420:
                // 应用
                return searchApps(key, pageRows, pageIndex, searchType, callback);
            case 450:
                // 审批
                return searchApprovals(key, pageRows, pageIndex, searchType, callback);
            case 430:
                // 知识库文章
                return searchKnowledgeDocs(key, pageRows, pageIndex, searchType, callback);
            case 140:
                // 外部联系人
                return searchExtPersons(key, pageRows, pageIndex, searchType, callback);
        }
        // Reached for types 220 and 230 and for every type without a case.
        return "-1";
    }

    /**
     * Type 110 is a plain server request and type 120 a merged server-plus-local search. Any other
     * type sends nothing and never calls callback. The 110 path changes the caller's param by
     * setting its page to 1.
     */
    public static void searchContacts(final int searchType, final SearchParam param, final SearchCallback callback) {
        if (searchType == 110) {
            Response.Listener<SearchResult> c = new Response.Listener<SearchResult>() {

                @Override
                protected void onSuccess(SearchResult result) {
                    // hasMore and fromCache are always reported as false here, whatever the server
                    // returned, and the request is fixed to page 1.
                    callback.onSearchResult(param.keyword, searchType, result.infoList, false, false);
                }

                @Override
                protected void onFail(NetworkException ne) {
                    callback.onSearchError(searchType, ne.getErrorMessage());
                }
            };
            SearchContactWebRequest request = new SearchContactWebRequest(searchType, c);
            // 分页固定为1
            param.page = 1;
            request.setParamWrapper(param);
            NetworkClient.getInstance().enqueue(request);
        } else if (searchType == 120) {
            // Type 120 keeps param's own page and keyword, unlike the 110 branch.
            searchContactsFallback(searchType, param, callback);
        }
    }

    /**
     * param drives the first-page request (reported as type 110) and the cache key; wrapper drives
     * the merged network-plus-local request (reported as type 120). The two may differ in page and
     * keyword.
     */
    public static void searchContactsWithCache(SearchParam param, SearchParam wrapper, SearchCallback callback) {
        final String key = param.keyword;
        // The listener is null because the response is read only through requestObservable.
        final SearchContactWebRequest request = new SearchContactWebRequest(110, null);
        // This changes the caller's object. If param and wrapper are the same instance,
        // wrapper.page also becomes 1 and the caching branch in handleResult runs.
        param.page = 1;
        request.setParamWrapper(param);
        // web搜索
        final Observable<SearchResult> netObservable = requestObservable(request);
        //最近联系人缓存
        final Observable<SearchResult> contactResult = loadCachedContacts(key);
        // Receives either the first SearchResult emitted by the concat below, or null through the
        // completion Action when neither cache nor network produced one.
        final io.reactivex.functions.Consumer resultConsumer = new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                handleResult((SearchResult) obj);
            }

            public void handleResult(SearchResult searchResult) {
                // Caching and the type-110 callback happen only when wrapper is on page 1. On later
                // pages only the merged 120 results are reported. A cache hit is written back
                // under the same key.
                if (wrapper.page == 1) {//首页搜索则缓存
                    // A null searchResult means both the cache and the network completed empty. On
                    // page 1 that becomes a type-110 error with an empty message, and the merged
                    // 120 search below still runs with a null poll.
                    if (searchResult != null && searchResult.infoList != null) {
                        AllSearchManager.getInstance().getRecentContactCache().put(param.keyword, searchResult);
                        if (callback != null) {
                            callback.onSearchResult(param.keyword, 110, searchResult.infoList, searchResult.hasMore, searchResult.fromCache);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSearchError(110, "");
                        }
                    }
                }
                //合并网络与本地联系人结果
                SearchContactWebRequest requestCache = new SearchContactWebRequest(null);
                requestCache.setParamWrapper(wrapper);
                SearchDispatcher.mergeResultsWithFilter(requestObservable(requestCache), SearchManager.getInstance().getLocalSearcher().searchContacts(false, wrapper.keyword), searchResult, wrapper.keyword, 120, callback);
            }
        };
        // concat subscribes to the cache source first and subscribes to the network source only if
        // the cache completes without emitting. firstElement keeps the first item, so a cache hit
        // skips the network request. When both complete empty, firstElement completes without a
        // value and the Action passes null to the consumer. All of this is delivered on the main
        // thread.
        Observable.concat(contactResult, netObservable).firstElement().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(resultConsumer, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                resultConsumer.accept(null);
            }
        });
    }

    /**
     * load最近联系人缓存
     */
    private static Observable<SearchResult> loadCachedContacts(String key) {
        // Emits the cached result for key when one exists, then completes. With no entry it
        // completes empty, which lets the concat in searchContactsWithCache move on to the
        // network. The lookup runs on the io scheduler.
        return Observable.create(new ObservableOnSubscribe<SearchResult>() {
            @Override
            public void subscribe(ObservableEmitter<SearchResult> e) throws Exception {
                SearchResult cached = AllSearchManager.getInstance().getRecentContactCache().get(key);
                if (cached != null) {
                    Logger.d("search", "\u547d\u4e2d\u6700\u8fd1\u8054\u7cfb\u4eba\u7f13\u5b58:" + key);
                    e.onNext(cached);
                }
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * 文件搜索接口
     */
    public static String dispatchFile(String key, FileSearchParam searchParams, int pageRows, int pageIndex, int searchType, SearchCallback callback) {
        if (searchType == 310) {
            // key is passed in searchFiles' groupId position; the search word comes from
            // searchParams.keyWord instead.
            return searchFiles(key, searchParams, pageRows, pageIndex, searchType, callback);
        } else if (searchType == 320) {
            return searchYunFiles(searchType, pageRows, pageIndex, searchParams, callback);
        } else if (searchType == 431) {
            return searchKnowledgeFiles(searchType, pageRows, pageIndex, searchParams, callback);
        }
        // File types other than 310, 320 and 431 send nothing and never call callback.
        return "-1";
    }

    /**
     * 请求最近发送人
     */
    public static void fetchFileLastSenders(String groupId, int count, io.reactivex.functions.Consumer<Response<List<FileSender>>> obs) {
        // count limits how many recent senders are requested for groupId. obs receives the whole
        // Response on the main thread and must check success itself.
        FileLastSenderRequest request = new FileLastSenderRequest();
        request.count = count;
        request.groupId = groupId;
        NetworkClient.getInstance().sendRequest(request)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(obs);
    }

    /**
     * 联系人搜索兼容处理 合并网络与本地通讯录结果
     */
    private static void searchContactsFallback(int type, SearchParam param, SearchCallback callback) {
        // The server result is reported when it arrives; otherwise the local contact search result
        // is used, through mergeResults.
        SearchContactWebRequest request = new SearchContactWebRequest(null);
        request.setParamWrapper(param);
        mergeResults(requestObservable(request),
                SearchManager.getInstance().getLocalSearcher().searchContacts(false, param.keyword),
                param.keyword, type, callback);

    }

    /**
     * Searches external contacts on the server and falls back to local contacts. It always returns
     * "-1" because it subscribes instead of enqueueing.
     */
    private static String searchExtPersons(final String key, int pageRows, int pageIndex, final int searchType, final SearchCallback callback) {
        SearchExtPersonsWebRequest extPersonSearchRequest = new SearchExtPersonsWebRequest(null);
        // setBegin receives pageIndex as given, with no conversion to a row offset.
        extPersonSearchRequest.setBegin(pageIndex);
        extPersonSearchRequest.setCount(pageRows);
        extPersonSearchRequest.setWork(key);

        Observable<SearchResult> netObservable = requestObservable(extPersonSearchRequest);

        //本地通讯录查询
        Observable<SearchResult> localObservable = SearchManager.getInstance().getLocalSearcher().searchContacts(true, key);
        mergeResults(netObservable, localObservable, key, searchType, callback);

        return "-1";
    }

    /**
     * Emits the parsed result once when the response succeeds with a non-null result. A failed or
     * empty response completes without emitting. Because failures complete instead of erroring, a
     * concat in the merge methods falls through to its next source.
     */
    private static Observable<SearchResult> requestObservable(PureJSONRequest<SearchResult> request) {
        return NetworkClient.getInstance().sendRequest(request)
                .flatMap(new io.reactivex.functions.Function<Response<SearchResult>, ObservableSource<SearchResult>>() {
                    @Override
                    public ObservableSource<SearchResult> apply(Response<SearchResult> response) throws Exception {
                        if (response.isSuccess() && response.getResult() != null) {
                            return Observable.just(response.getResult());
                        }
                        return Observable.empty();
                    }
                });
    }

    /**
     * Prefers netObservable and uses localObservable only when the network completes empty. If
     * both complete empty, firstElement completes without a value and neither callback method
     * runs. The else branch covers a result whose infoList is null, reported as an error with an
     * empty message.
     */
    private static void mergeResults(final Observable<SearchResult> netObservable, final Observable<SearchResult> localObservable, final String key
            , final int searchType, final SearchCallback callback) {
        Observable.concat(netObservable, localObservable)
                .firstElement()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<SearchResult>() {
                    @Override
                    public void accept(SearchResult searchResult) throws Exception {
                        handleResult(searchResult);
                    }

                    public void handleResult(SearchResult searchResult) {
                        if (searchResult != null && searchResult.infoList != null) {
                            if (callback != null) {
                                callback.onSearchResult(key, searchType, searchResult.infoList, searchResult.hasMore, searchResult.fromCache);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSearchError(searchType, "");
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same source order as mergeResults. The chosen result first passes through
     * SearchResultFilter.filter together with poll, which is the earlier first-page result or
     * null.
     */
    private static void mergeResultsWithFilter(final Observable<SearchResult> netObservable, final Observable<SearchResult> localObservable, final SearchResult poll, final String key
            , final int searchType, final SearchCallback callback) {

        Observable.concat(netObservable, localObservable)
                .firstElement()
                .map(new io.reactivex.functions.Function<SearchResult, SearchResult>() {
                    @Override
                    public SearchResult apply(SearchResult result) throws Exception {
                        // The filter runs on the thread the upstream emits on, before observeOn
                        // switches to the main thread.
                        return SearchResultFilter.filter(result, poll);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<SearchResult>() {
                    @Override
                    public void accept(SearchResult searchResult) throws Exception {
                        handleResult(searchResult);
                    }

                    public void handleResult(SearchResult searchResult) {
                        if (searchResult != null && searchResult.infoList != null) {
                            if (callback != null) {
                                callback.onSearchResult(key, searchType, searchResult.infoList, searchResult.hasMore, searchResult.fromCache);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSearchError(searchType, "");
                            }
                        }
                    }
                });
    }

    /**
     * Builds one SearchInfo of type 420 per AppEntity, each carrying the page's hasMore flag. A
     * null list reports an error with an empty message, while an empty list reports success with
     * an empty list. With a null callback a success does nothing.
     */
    private static String searchApps(final String key, int pageRows, int pageIndex,
                                     final int searchType, final SearchCallback callback) {
        SearchAppRequest request = new SearchAppRequest(new Response.Listener<AppSearchResult>() {
            @Override
            protected void onSuccess(AppSearchResult result) {

                if (callback != null) {
                    List<SearchInfo> appInfoList = new ArrayList<>();
                    if (result.getList() == null) {
                        callback.onSearchError(searchType, "");
                        return;
                    } else if (!result.list.isEmpty()) {
                        List<AppEntity> appEntityList = result.getList();
                        for (AppEntity app : appEntityList) {
                            SearchInfo searchInfo = new SearchInfo();
                            searchInfo.searchType = 420;
                            searchInfo.setAppEntity(app);
                            searchInfo.hasMore = result.isHasMore();
                            appInfoList.add(searchInfo);
                        }

                    }
                    callback.onSearchResult(key, searchType, appInfoList, result.isHasMore(), false);
                }

            }

            @Override
            protected void onFail(NetworkException e) {
                if (callback != null) {
                    callback.onSearchError(searchType, e.getErrorMessage());
                }
            }
        });
        // eid is the current user's open_eid, read when the request is built.
        request.eid = Me.get().open_eid;
        request.count = pageRows;
        request.key = key;
        request.page = pageIndex;
        return NetworkClient.getInstance().enqueue(request);
    }

    /**
     * On failure, only the first page falls back to the local public-account search, reported with
     * hasMore false and fromCache true. A failure on any later page reports the exception message.
     */
    private static String searchPublicAccounts(final String key, final int pageRows, final int pageIndex,
                                               final int searchType, final SearchCallback callback) {
        SearchPublicAccountRequest request = new SearchPublicAccountRequest(new Response.Listener<SearchPublicAccountRequest.PublicAccountResult>() {

            @Override
            protected void onSuccess(SearchPublicAccountRequest.PublicAccountResult result) {
                if (callback != null) {
                    callback.onSearchResult(key, searchType, result.transformToSearchInfo(), result.hasMore, false);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                if (pageIndex == 1) {//首页网络失败则本地搜索
                    if (callback != null) {
                        SearchManager.getInstance().getLocalSearcher().searchPublicAccounts(key, 0, new io.reactivex.functions.Consumer<List<SearchInfo>>() {
                            @Override
                            public void accept(List<SearchInfo> searchInfos) throws Exception {
                                handleList(searchInfos);
                            }

                            public void handleList(List<SearchInfo> searchInfos) throws Exception {
                                if (callback != null)
                                    callback.onSearchResult(key, searchType, searchInfos, false, true);
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        callback.onSearchError(searchType, e.getErrorMessage());
                    }
                }
            }
        });
        // currentUserId is the current user's id, read when the request is built.
        request.currentUserId = Me.get().id;
        request.name = key;
        request.pageRows = pageRows;
        request.pageIndex = pageIndex;
        return NetworkClient.getInstance().enqueue(request);
    }

    /**
     * Forwards the robot list converted by transformToSearchInfo, or the failure message; there is
     * no local fallback.
     */
    private static String searchRobots(final String key, int pageRows, int pageIndex, final int searchType, final SearchCallback callback) {
        SearchRobotRequest request = new SearchRobotRequest(new Response.Listener<SearchRobotRequest.RobotResult>() {
            @Override
            protected void onSuccess(SearchRobotRequest.RobotResult result) {
                if (callback != null) {
                    callback.onSearchResult(key, searchType, result.transformToSearchInfo(), result.hasMore, false);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                if (callback != null) {
                    callback.onSearchError(searchType, e.getErrorMessage());
                }
            }
        });
        request.robotName = key;
        request.pageRows = pageRows;
        request.pageIndex = pageIndex;
        return NetworkClient.getInstance().enqueue(request);
    }

    /**
     * Approvals are paged by row offset. hasMore is worked out by the result from the same
     * pageRows and pageIndex.
     */
    private static String searchApprovals(final String key, final int pageRows, final int pageIndex,
                                          final int searchType, final SearchCallback callback) {
        SearchApprovalRequest request = new SearchApprovalRequest(new Response.Listener<SearchApprovalRequest.ApprovalResult>() {
            @Override
            protected void onSuccess(SearchApprovalRequest.ApprovalResult result) {
                if (callback != null) {
                    callback.onSearchResult(key, searchType, result.transformToSearchInfo(), result.isHasMore(pageRows, pageIndex), false);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                if (callback != null) {
                    callback.onSearchError(searchType, e.getErrorMessage());
                }
            }
        });
        request.title = key;
        // Turns the 1-based page into a row offset: pageIndex 3 with pageRows 20 gives begin 40,
        // so rows 40 to 59 are requested. pageIndex 1 gives 0.
        request.begin = (pageIndex - 1) * pageRows;
        request.count = pageRows;
        return NetworkClient.getInstance().enqueue(request);
    }

    /**
     * Type 35 fetches further chat-record matches. It is scoped by groupId and personId from
     * searchParams and by the sender, date and notification filters in keywordParams.
     */
    private static String searchChatRecordsMore(SearchParams searchParams, final String key, int pageRows, int pageIndex,
                                                final int searchType, final SearchCallback callback) {
        SearchChatRecordMoreRequest request = new SearchChatRecordMoreRequest(new Response.Listener<SearchResult>() {
            @Override
            protected void onSuccess(SearchResult result) {
                if (callback != null) {
                    callback.onSearchResult(key, searchType, result.infoList, result.hasMore, false);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                if (callback != null) {
                    callback.onSearchError(searchType, e.getErrorMessage());
                }
            }
        });
        request.word = key;
        request.page = pageIndex;
        request.groupId = searchParams.getGroupId();
        request.personId = searchParams.getPersonId();
        request.count = pageRows;
        String senderId = searchParams.keywordParams.senderId;
        // 是否搜索机器人发送人
        request.senderId = searchParams.keywordParams.isRobotSender ? StringUtils.join(senderId, "ROBOT") : senderId;
        request.startDate = searchParams.keywordParams.startDate;
        request.endDate = searchParams.keywordParams.endDate;
        // notifyTo stays null unless notifySelf sets it to the current user's id. notifyAll then
        // joins "all" onto it, so both flags can apply together.
        String notifyTo = null;
        if (searchParams.keywordParams.notifySelf) {
            notifyTo = Me.get().id;
        }

        // 消息是否包含通知全员或by @所有人
        request.notifyTo = searchParams.keywordParams.notifyAll ? StringUtils.join(notifyTo, "all") : notifyTo;
        return NetworkClient.getInstance().enqueue(request);
    }

    /**
     * Takes groupId from keywordParams rather than from getGroupId() as searchChatRecordsMore
     * does. The response arrives through an Rx subscription on the main thread, so dispatch gets
     * no request handle.
     */
    private static void searchChatRecords(SearchParams searchParams, final int searchType, final String key,
                                          int pageRows, int pageIndex, final SearchCallback callback) {
        SearchChatRecordRequest request = new SearchChatRecordRequest();
        request.count = pageRows;
        request.page = pageIndex;
        request.word = key;
        request.personId = searchParams.getPersonId();
        String senderId = searchParams.keywordParams.senderId;
        // 是否搜索机器人发送人
        request.senderId = searchParams.keywordParams.isRobotSender ? StringUtils.join(senderId, "ROBOT") : senderId;
        request.groupId = searchParams.keywordParams.groupId;
        request.startDate = searchParams.keywordParams.startDate;
        request.endDate = searchParams.keywordParams.endDate;
        String notifyTo = null;
        if (searchParams.keywordParams.notifySelf) {
            notifyTo = Me.get().id;
        }

        // 消息是否包含通知全员或by @所有人
        request.notifyTo = searchParams.keywordParams.notifyAll ? StringUtils.join(notifyTo, "all") : notifyTo;
        NetworkClient.getInstance().sendRequest(request).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Response<SearchResult>>() {
                    @Override
                    public void accept(Response<SearchResult> response) throws Exception {
                        handleResponse(response);
                    }

                    public void handleResponse(Response<SearchResult> response) {
                        if (response.isSuccess()) {
                            SearchResult res = response.getResult();
                            callback.onSearchResult(key, searchType, res.infoList, res.hasMore, false);
                        } else {
                            // On failure the message comes from the Response's error rather than
                            // from a listener's NetworkException.
                            callback.onSearchError(searchType, response.getError().getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Type 230 matches chat records by keyword alone, with no group, person, sender, date or
     * notification filters. It reports through the same success and error split as
     * searchChatRecords.
     */
    private static void searchChatRecordHits(final int searchType, final String key, int pageRows, int pageIndex, final SearchCallback callback) {
        SearchChatRecordHitRequest request = new SearchChatRecordHitRequest();
        request.count = pageRows;
        request.page = pageIndex;
        request.word = key;
        NetworkClient.getInstance().sendRequest(request).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Response<SearchResult>>() {

                    @Override
                    public void accept(Response<SearchResult> response) throws Exception {
                        handleResponse(response);
                    }

                    public void handleResponse(Response<SearchResult> response) {
                        if (response.isSuccess()) {
                            SearchResult res = response.getResult();
                            callback.onSearchResult(key, searchType, res.infoList, res.hasMore, false);
                        } else {
                            callback.onSearchError(searchType, response.getError().getErrorMessage());
                        }
                    }
                });
    }

    /**
     * groupId is whatever dispatchFile passed as its key. A null result on success calls neither
     * callback method.
     */
    private static String searchFiles(final String groupId, final FileSearchParam fileSearchParam, int pageRows, int pageIndex,
                                      final int searchType, final SearchCallback callback) {
        SearchFileRequest request = new SearchFileRequest(new Response.Listener<SearchResult>() {
            @Override
            protected void onSuccess(SearchResult result) {
                if (result != null) {
                    if (callback != null)
                        callback.onSearchResult(fileSearchParam.keyWord, searchType, result.infoList, result.hasMore, false);
                }
            }

            @Override
            protected void onFail(NetworkException networkException) {
                if (callback != null)
                    callback.onSearchError(searchType, networkException.getErrorMessage());
            }
        });
        request.word = fileSearchParam.keyWord;
        request.page = pageIndex;
        // An empty or null groupId falls back to the group stored in fileSearchParam.
        if (TextUtils.isEmpty(groupId)) {
            request.groupId = fileSearchParam.groupId;
        } else {
            request.groupId = groupId;
        }
        request.time = fileSearchParam.timeLimit;
        request.senderId = fileSearchParam.personId;
        request.fileExt = fileSearchParam.fileExt;
        request.startDate = fileSearchParam.startDate;
        request.endDate = fileSearchParam.endDate;
        request.count = pageRows;
        return NetworkClient.getInstance().enqueue(request);
    }

    /**
     * callback is called without a null check. A null result on success calls nothing.
     */
    private static String searchYunFiles(int searchType, int pageRows, final int pageIndex, FileSearchParam param, final SearchCallback callback) {
        SearchYunFileRequest searchYunFileRequest =
                new SearchYunFileRequest(new Response.Listener<SearchResult>() {
                    @Override
                    protected void onSuccess(SearchResult result) {
                        if (result != null) {
                            callback.onSearchResult(param.keyWord, searchType, result.infoList, result.hasMore, false);
                        }
                    }

                    @Override
                    protected void onFail(NetworkException networkException) {
                        callback.onSearchError(searchType, networkException.getErrorMessage());
                    }
                });
        searchYunFileRequest.keyword = param.keyWord;
        // Each page asks for half of pageRows, with matching offsets. For pageRows 20 and
        // pageIndex 3, count is "10" and begin is "20". Odd sizes round down, so 21 also gives 10,
        // and pageRows 1 gives a count of "0".
        searchYunFileRequest.count = String.valueOf(pageRows / 2);
        searchYunFileRequest.begin = String.valueOf((pageIndex - 1) * (pageRows / 2));
        searchYunFileRequest.fileExt = param.fileExt;
        searchYunFileRequest.timeLimit = param.timeLimit;
        searchYunFileRequest.timeLimitType = param.timeLimitType;
        searchYunFileRequest.sender = param.personId;
        searchYunFileRequest.from = param.from;
        searchYunFileRequest.startDate = param.startDate;
        searchYunFileRequest.endDate = param.endDate;
        return NetworkClient.getInstance().enqueue(searchYunFileRequest);
    }

    /**
     * Sends both the caller's pageIndex and a separate esPageIndex, together with the sender, file
     * type and the lt/gt values taken from param.
     */
    private static String searchKnowledgeFiles(int searchType, int pageRows, int pageIndex, FileSearchParam param,
                                               final SearchCallback callback) {
        SearchKnowledgeFileRequest searchKnowledgeFileRequest
                = new SearchKnowledgeFileRequest(new Response.Listener<SearchResult>() {
            @Override
            protected void onSuccess(SearchResult result) {
                if (result != null) {
                    callback.onSearchResult(param.keyWord, searchType, result.infoList, result.hasMore, false);
                }
            }

            @Override
            protected void onFail(NetworkException networkException) {
                callback.onSearchError(searchType, networkException.getErrorMessage());
            }
        });
        searchKnowledgeFileRequest.keyword = param.keyWord;
        searchKnowledgeFileRequest.pageRows = pageRows;
        searchKnowledgeFileRequest.pageIndex = pageIndex;
        // esPageIndex restarts at 1 on the first page. Later pages use the continuation value the
        // caller kept in param.
        if (pageIndex == 1) {
            searchKnowledgeFileRequest.esPageIndex = 1;
        } else {
            searchKnowledgeFileRequest.esPageIndex = param.esPageIndex;
        }
        searchKnowledgeFileRequest.fileType = param.fileExt;
        searchKnowledgeFileRequest.sendPersonId = param.personId;
        searchKnowledgeFileRequest.lt = param.lt;
        searchKnowledgeFileRequest.gt = param.gt;
        return NetworkClient.getInstance().enqueue(searchKnowledgeFileRequest);
    }

    /**
     * Pages through knowledge-base articles with two indexes: pageIndex from the caller and
     * esPageIndex, a continuation value kept in AllSearchManager. Each non-empty page stores the
     * server's esPageIndex there and the next request reads it back, so pages must be requested
     * one after another. A null list reports an error with an empty message.
     */
    private static String searchKnowledgeDocs(final String key, final int pageRows,
                                              final int pageIndex, final int searchType, final SearchCallback callback) {
        SearchKnowledgeDocRequest request =
                new SearchKnowledgeDocRequest(new Response.Listener<SearchKnowledgeDocResult>() {
                    @Override
                    protected void onSuccess(SearchKnowledgeDocResult result) {
                        if (callback != null) {
                            List<SearchInfo> docInfoList = new ArrayList<>();
                            if (result.getList() == null) {
                                callback.onSearchError(searchType, "");
                                return;
                            } else if (!result.list.isEmpty()) {
                                List<KnowledgeDocBean> docBeans = result.getList();
                                for (KnowledgeDocBean bean : docBeans) {
                                    SearchInfo searchInfo = new SearchInfo();
                                    searchInfo.searchType = 430;
                                    searchInfo.setKnowledgeDocBean(bean);
                                    docInfoList.add(searchInfo);
                                }
                                // The index is saved only when the page has items. An empty page
                                // leaves the previous value in place for the next request.
                                AllSearchManager.getInstance().setEsPageIndex(result.esPageIndex);
                            }
                            callback.onSearchResult(key, searchType, docInfoList, result.isHasMore(), false);
                        }
                    }

                    @Override
                    protected void onFail(NetworkException e) {
                        callback.onSearchError(searchType, e.getErrorMessage());
                    }
                });
        request.keyword = key;
        request.pageRows = pageRows;
        request.pageIndex = pageIndex;
        // Page 1 always restarts at 1 and ignores any stored value.
        if (pageIndex == 1) {
            request.esPageIndex = 1;
        } else {
            request.esPageIndex = AllSearchManager.getInstance().getEsPageIndex();
        }
        return NetworkClient.getInstance().enqueue(request);
    }

    /**
     * Both a failed request and a successful but null result fall back to the local group search,
     * reported with hasMore false and fromCache true. This method never calls onSearchError.
     */
    private static String searchGroups(final SearchParams searchParam, final String key, int pageRows, int pageIndex,
                                       final int searchType, final SearchCallback callback) {
        SearchGroupRequest request = new SearchGroupRequest(new Response.Listener<GroupSearchResult>() {
            @Override
            protected void onSuccess(GroupSearchResult result) {
                if (result != null) {
                    callback.onSearchResult(key, searchType, result.transformToSearchInfo(), result.hasMore, false);
                } else {
                    SearchManager.getInstance().getLocalSearcher().searchGroups(key, 0, new io.reactivex.functions.Consumer<List<SearchInfo>>() {
                        @Override
                        public void accept(List<SearchInfo> searchInfos) throws Exception {
                            handleList(searchInfos);
                        }

                        public void handleList(List<SearchInfo> searchInfos) {
                            callback.onSearchResult(key, searchType, searchInfos, false, true);
                        }
                    });
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                SearchManager.getInstance().getLocalSearcher().searchGroups(key, 0, new io.reactivex.functions.Consumer<List<SearchInfo>>() {
                    @Override
                    public void accept(List<SearchInfo> searchInfos) throws Exception {
                        handleList(searchInfos);
                    }

                    public void handleList(List<SearchInfo> searchInfos) {
                        callback.onSearchResult(key, searchType, searchInfos, false, true);
                    }
                });
            }

        });
        request.put("pageIndex", pageIndex);
        request.put("pageRows", pageRows);
        request.put("criteria", key);
        request.put("groupType", searchParam.keywordParams.groupType);
        request.put("personIds", searchParam.keywordParams.personIds);
        // sort is sent only when a field name is set, as a JSON object that maps that field to
        // "DESC". For example, a sort of "name" becomes {"name":"DESC"}.
        if (!TextUtils.isEmpty(searchParam.keywordParams.sort)) {
            JSONObject sort = new JSONObject();
            try {
                sort.put(searchParam.keywordParams.sort, "DESC");
            } catch (JSONException e) {
            }
            request.put("sort", sort);
        }
        return NetworkClient.getInstance().enqueue(request);
    }

    /**
     * A null result and a network failure both report an error with an empty message, so the
     * caller cannot tell them apart by the message.
     */
    private static String searchCooperationPersons(final String key, int pageRows, int pageIndex,
                                                   final int searchType, final SearchCallback callback) {
        SearchCooperationPersonRequest request = new SearchCooperationPersonRequest(new Response.Listener<SearchResult>() {
            @Override
            protected void onSuccess(SearchResult result) {
                if (result != null) {
                    callback.onSearchResult(key, searchType, result.infoList, result.hasMore, false);
                } else {
                    if (callback != null) {
                        callback.onSearchError(searchType, "");
                    }
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                if (callback != null) {
                    callback.onSearchError(searchType, "");
                }
            }
        });
        request.keyword = key;
        request.count = pageRows;
        request.page = pageIndex;
        return NetworkClient.getInstance().enqueue(request);
    }
}
