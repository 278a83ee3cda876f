/*
 * Drives a search screen. start() turns the scope flags in SearchKeywordParams into per-kind
 * switches, then creates one SearchTask for each enabled result kind; every task is tagged with a
 * numeric search type and shares one callback. searchWithText or searchWithQuery stops the running
 * tasks, stores the keyword and sends the query to each created task. start() must run first,
 * because each per-kind search method returns early while its task is null. Results come back
 * through searchCallback, which drops answers for an outdated keyword, forwards them in global
 * mode, trims them to the limit and hands them to the view with a footer state.
 */
package com.galvonex.search;

import android.text.TextUtils;

import com.melvenix.android.ui.view.LoadingFooter;
import com.galvonex.log.Logger;
import com.galvonex.search.all.manager.AllSearchManager;
import com.galvonex.search.base.SearchContract;
import com.galvonex.search.base.SearchManager;
import com.galvonex.search.dispatch.SearchDispatcher;
import com.galvonex.search.dispatch.SearchTask;
import com.galvonex.search.dispatch.Searcher;
import com.galvonex.search.util.SearchResultFilter;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchParam;
import com.galvonex.search.file.FileSearchParam;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one optional Searcher per result kind; release() destroys them all but leaves the fields
 * assigned.
 */
public class SearchPresenter implements SearchContract.Presenter {

    /**
     * Receives results, history, loading signals and footer states; set once in the constructor.
     */
    private SearchContract.View2 view;

    /**
     * Each Searcher field is created in start() only when its kind is enabled and stays null
     * otherwise, so every use is null-checked; each carries the type code that onSearchError
     * switches on.
     */
    private Searcher recentContactSearcher;
    private Searcher contactSearcher;
    private Searcher groupSearcher;
    private Searcher publicAccountSearcher;
    private Searcher docSearcher;
    private Searcher multiWordSearcher;
    private Searcher localSearcher;
    private Searcher fileSearcher;
    private Searcher fileListSearcher;
    private Searcher globalSearcher;
    private Searcher orgSearcher;
    private Searcher messageSearcher;
    private Searcher extraSearcher1;
    private Searcher extraSearcher2;
    private Searcher extraSearcher3;

    /**
     * Serialises onSearchResult, so answers from different tasks reach the view one at a time;
     * onSearchError runs without it.
     */
    private final Object mLock = new Object();
    /**
     * Shared mutable state: start() rewrites its flags, doSearch overwrites its keyword, and the
     * callback compares incoming keywords against it.
     */
    private SearchKeywordParams searchParams;

    /**
     * One instance serves every task, which is why results and errors carry the search type that
     * identifies their section.
     */
    private SearchDispatcher.SearchCallback searchCallback = new SearchDispatcher.SearchCallback() {
        @Override
        public void onSearchResult(String keyWord, int searchType, List<SearchInfo> datas, boolean hasMore, boolean isFromLocal) {
            synchronized (mLock) {
                if (datas != null) {
                    Logger.d("asos", "webSearchListener count = " + datas.size() + " hasMore = " + hasMore + " isFromLocal = " + isFromLocal);
                    // Drops stale answers: doSearch stores a new keyword before any task is asked
                    // again, so a late result for an older keyword no longer matches and is
                    // ignored.
                    if (!TextUtils.equals(searchParams.getKeyWord(), keyWord)) {
                        return;
                    }
                    // Global-mode listeners receive the untrimmed list, before the limit below is
                    // applied.
                    notifyAllSearch(searchType, datas, hasMore);
                    // Local results close the list immediately: they are shown flagged as local,
                    // and the footer becomes TheEnd whatever hasMore says.
                    if (isFromLocal) {
                        view.showResults(searchType, datas, keyWord, true);
                        view.setFooterState(LoadingFooter.State.TheEnd);
                        return;
                    }
                    int limit = searchParams.getLimit();
                    // Because && binds tighter than ||, the list is trimmed when (limit > 0 and
                    // the list is longer than the limit) or (any single-scope flag is set and
                    // hasMore is true). Example: limit 5 with 8 items trims. Limit 0,
                    // contacts-only and hasMore true also trims. Limit 0 in a mixed scope passes
                    // the list unchanged.
                    if (limit > 0 && datas.size() > limit || (searchParams.isContactsOnly() || searchParams.isOrgOnly()
                            || searchParams.isLocalOnly() || searchParams.isDocsOnly() || searchParams.isFilesOnly()
                            || searchParams.isMessagesOnly() || searchParams.isExtraOnly()) && hasMore) {
                        datas = SearchResultFilter.filterByLimit(datas, limit);
                    }
                }
                // A null list skips the keyword check and trimming above; it is shown as an empty
                // list with the reported hasMore.
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                view.showResults(searchType, datas, keyWord, isFromLocal);
                // More pages leave the footer Idle so paging can continue; otherwise it shows
                // TheEnd.
                view.setFooterState(!hasMore ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
            }
        }

        @Override
        public void onSearchError(int searchType, String error) {
            // Maps the failing code back to the task start() created with it and clears that
            // task's loading flag; a code with no case here only gets the footer and result update
            // below.
            switch (searchType) {
                case 120:
                    contactSearcher.setLoading(false);
                    break;
                case 130:
                    publicAccountSearcher.setLoading(false);
                    break;
                case 140:
                    groupSearcher.setLoading(false);
                    break;
                case 210:
                    localSearcher.setLoading(false);
                    break;
                case 220:
                    docSearcher.setLoading(false);
                    break;
                case 230:
                    multiWordSearcher.setLoading(false);
                    break;
                case 310:
                    fileSearcher.setLoading(false);
                    break;
                case 320:
                    fileListSearcher.setLoading(false);
                    break;
                case 420:
                    messageSearcher.setLoading(false);
                    break;
                case 430:
                    orgSearcher.setLoading(false);
                    break;
                case 431:
                    globalSearcher.setLoading(false);
                    break;
            }
            // Ends the list and pushes a null result list with an empty keyword for the failed
            // type.
            view.setFooterState(LoadingFooter.State.TheEnd);
            view.showResults(searchType, null, "", false);
        }
    };

    /**
     * Stores the params without expanding them; start() must still be called before any search can
     * reach a task.
     */
    public SearchPresenter(SearchContract.View2 view, SearchKeywordParams params) {
        this.view = view;
        this.searchParams = params;
        view.setPresenter(this);
    }

    @Override
    public void setSearchParams(SearchKeywordParams params) {
        // Swaps the params only; existing tasks are not rebuilt until start() runs again.
        searchParams = params;
    }

    @Override
    public void start() {
        // Without params no task is created, so every later search call returns early.
        if (searchParams == null) {
            return;
        }

        // All-search enables every kind except Extra1, which is explicitly turned off.
        if (searchParams.isAllSearch()) {
            searchParams.setContactsEnabled(true);
            searchParams.setRecentEnabled(true);
            searchParams.setGroupsEnabled(true);
            searchParams.setPublicEnabled(true);
            searchParams.setLocalEnabled(true);
            searchParams.setDocsEnabled(true);
            searchParams.setMultiWordEnabled(true);
            searchParams.setFilesEnabled(true);
            searchParams.setFileListEnabled(true);
            searchParams.setGlobalEnabled(true);
            searchParams.setMessagesEnabled(true);
            searchParams.setExtra1Enabled(false);
            searchParams.setOrgEnabled(true);
            searchParams.setExtra2Enabled(true);
            searchParams.setExtra3Enabled(true);
            searchParams.setExtra4Enabled(true);
        }

        // Org-only scope also pulls in messages, global and the extra kinds, with Extra1 again
        // forced off.
        if (searchParams.isOrgOnly()) {
            searchParams.setMessagesEnabled(true);
            searchParams.setExtra1Enabled(false);
            searchParams.setOrgEnabled(true);
            searchParams.setExtra2Enabled(true);
            searchParams.setGlobalEnabled(true);
            searchParams.setExtra3Enabled(true);
            searchParams.setExtra4Enabled(true);
        }

        // Each single-scope flag only switches its kinds on; nothing here switches a flag off
        // except Extra1, so kinds the caller enabled stay enabled.
        if (searchParams.isContactsOnly()) {
            searchParams.setContactsEnabled(true);
            searchParams.setRecentEnabled(true);
            searchParams.setPublicEnabled(true);
            searchParams.setGroupsEnabled(true);
        }
        if (searchParams.isLocalOnly()) {
            searchParams.setLocalEnabled(true);
        }
        if (searchParams.isDocsOnly()) {
            searchParams.setDocsEnabled(true);
            searchParams.setMultiWordEnabled(true);
        }
        if (searchParams.isFilesOnly()) {
            searchParams.setFilesEnabled(true);
            searchParams.setFileListEnabled(true);
        }

        // Each enabled kind gets a new SearchTask that shares searchParams and searchCallback; the
        // integer is the type code this task is tagged with.
        if (searchParams.hasRecent()) {
            recentContactSearcher = new SearchTask(searchParams, 110, searchCallback);
        }

        if (searchParams.hasContacts()) {
            contactSearcher = new SearchTask(searchParams, 120, searchCallback);
        }

        if (searchParams.hasGroups()) {
            groupSearcher = new SearchTask(searchParams, 140, searchCallback);
        }

        if (searchParams.hasPublicAccounts()) {
            publicAccountSearcher = new SearchTask(searchParams, 130, searchCallback);
        }

        if (searchParams.hasFiles()) {
            fileSearcher = new SearchTask(searchParams, 310, searchCallback);
        }

        if (searchParams.hasFileList()) {
            fileListSearcher = new SearchTask(searchParams, 320, searchCallback);
        }

        if (searchParams.hasGlobal()) {
            globalSearcher = new SearchTask(searchParams, 431, searchCallback);
        }

        if (searchParams.hasOrg()) {
            orgSearcher = new SearchTask(searchParams, 430, searchCallback);
        }

        if (searchParams.hasExtra2()) {
            extraSearcher2 = new SearchTask(searchParams, 440, searchCallback);
        }

        if (searchParams.hasExtra3()) {
            extraSearcher3 = new SearchTask(searchParams, 450, searchCallback);
        }


        if (searchParams.hasDocs()) {
            docSearcher = new SearchTask(searchParams, 220, searchCallback);
        }

        if (searchParams.hasMultiWord()) {
            multiWordSearcher = new SearchTask(searchParams, 230, searchCallback);
        }

        if (searchParams.hasMessages()) {
            messageSearcher = new SearchTask(searchParams, 420, searchCallback);
        }

        if (searchParams.hasLocal()) {
            localSearcher = new SearchTask(searchParams, 210, searchCallback);
        }

        if (searchParams.hasExtra1()) {
            extraSearcher1 = new SearchTask(searchParams, 410, searchCallback);
        }
    }

    @Override
    public void searchWithQuery(FileSearchParam param) {
        // Stops the running tasks first, then doSearch stores the new keyword and starts the
        // enabled ones.
        view.showLoading();
        reload();
        doSearch(param);
    }

    @Override
    public void searchWithText(String keyWord) {
        view.showLoading();
        reload();
        doSearch(new FileSearchParam(keyWord));
        // Local results also get an extra dispatcher pass after doSearch, unless the params rule
        // out remote lookups; see searchLocalResults.
        if (searchParams.hasLocal()) {
            searchLocalResults(keyWord);
        }
    }

    /**
     * 停止 searcher
     */
    private void stopSearchers(Searcher... searchers) {
        // Null entries are skipped; stopped tasks stay assigned and can be asked to search again.
        for (Searcher searcher : searchers) {
            if (searcher != null) {
                searcher.stop();
            }
        }
    }

    @Override
    public void release(boolean closePage) {
        // Destroys every task regardless of closePage; the fields are not cleared afterwards.
        destroySearchers(recentContactSearcher, contactSearcher, groupSearcher, publicAccountSearcher, docSearcher,
                multiWordSearcher, localSearcher, fileSearcher, fileListSearcher, globalSearcher, orgSearcher, messageSearcher,
                extraSearcher1, extraSearcher2, extraSearcher3
        );
    }

    /**
     * 销毁 searchers
     */
    private void destroySearchers(Searcher... searchers) {
        for (Searcher searcher : searchers) {
            if (searcher != null) {
                searcher.destroy();
            }
        }
    }

    @Override
    public void doSearch(FileSearchParam param) {
        // The keyword is stored before any task starts, so the callback's stale-result check
        // compares against this query.
        searchParams.setKeyWord(param.keyWord);
        // Recent-only mode skips all per-kind searches here; loadRecentResults starts its own
        // searches after history arrives.
        if (searchParams.isRecentOnly()) {
            loadRecentResults();
            return;
        }
        // When both contact kinds are enabled they go out as one combined request instead of two
        // separate ones.
        if (searchParams.hasRecent() && searchParams.hasContacts()) {
            searchContactsAndRecent();
        } else {
            if (searchParams.hasRecent()) {
                searchRecentContacts();
            }
            if (searchParams.hasContacts()) {
                searchContacts();
            }
        }
        if (searchParams.hasGroups()) {
            searchGroups();
        }

        if (searchParams.hasPublicAccounts()) {
            searchPublicAccounts();
        }
        // The same param object goes to searchFiles, searchFileList and searchGlobal; the last two
        // write fields on it (from, esPageIndex) before passing it on.
        if (searchParams.hasFiles()) {
            searchFiles(param);
        }
        if (searchParams.hasFileList()) {
            searchFileList(param);
        }

        if (searchParams.hasGlobal()) {
            searchGlobal(param);
        }

        if (searchParams.hasDocs()) {
            // searchAll, which the in-group "more" page sets, selects the type-35 record search instead of the plain one.
            if (param.searchAll) {
                searchDocsByType();
            } else {
                searchDocs();
            }
        }
        if (searchParams.hasMultiWord()) {
            searchMultiWord();
        }
        if (searchParams.hasMessages()) {
            searchMessages();
        }
        if (searchParams.hasExtra1()) {
            searchExtra1();
        }
        if (searchParams.hasOrg()) {
            searchOrg();
        }
        if (searchParams.hasExtra2()) {
            searchExtra2();
        }
        if (searchParams.hasExtra3()) {
            searchExtra3();
        }
        if (searchParams.hasLocal()) {
            searchLocal();
        }
    }

    /**
     * Only global-search mode reports to the AllSearchManager callback; other modes stay silent.
     */
    private void notifyAllSearch(int searchType, List<SearchInfo> datas, boolean hasMore) {
        if (searchParams.isGlobalSearch()) {
            AllSearchManager.getInstance().getCallback().onResult(searchType, datas, hasMore);
        }
    }

    private void loadRecentResults() {
        // The dispatcher hands back an untyped object, which is cast to the SearchInfo list before
        // handling.
        Consumer consumer = new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResult((List<SearchInfo>) o);
            }

            public void handleResult(List<SearchInfo> datas) {
                // An empty list skips the type check and trimming but is still shown as history;
                // only the first item's type decides whether the list is reported as type 410.
                if (!datas.isEmpty()) {
                    if (datas.get(0).searchType == 410) {
                        notifyAllSearch(410, datas, false);
                    }
                    if (searchParams.isGlobalSearch()) {
                        // In global mode the history list is trimmed to the limit after the
                        // untrimmed list has already been reported.
                        datas = SearchResultFilter.filterByLimit(datas, searchParams.getLimit());
                    }
                }
                // History is shown first, and only then do the follow-up searches start; scopes
                // other than all-search and org-only show history alone.
                view.showHistory(datas, searchParams.getKeyWord());
                FileSearchParam param = new FileSearchParam();
                param.keyWord = searchParams.getKeyWord();
                // These follow-up calls still depend on start() having created the tasks; each one
                // missing its task does nothing.
                if (searchParams.isAllSearch()) {
                    searchContactsAndRecent();
                    searchGroups();
                    searchPublicAccounts();
                    searchFiles(param);
                    searchFileList(param);
                    searchDocs();
                    searchMultiWord();
                    searchMessages();
                    searchLocal();
                    searchOrg();
                    searchExtra2();
                    searchExtra3();
                } else if (searchParams.isOrgOnly()) {
                    searchMessages();
                    searchOrg();
                    searchGlobal(param);
                    searchExtra2();
                    searchExtra3();
                }
            }
        };
        // Passes 0 as the second argument, unlike searchLocalResults, which uses the two-argument
        // form.
        SearchManager.getInstance().getDispatcher().searchAll(searchParams.getKeyWord(), 0, consumer);
    }

    /**
     * 搜索最近联系人 本地
     */
    private void searchRecentContacts() {
        // The recent-contacts page size is fixed at 6, independent of the params' page size.
        if (recentContactSearcher == null) {
            return;
        }
        recentContactSearcher.setLoading(true);
        SearchParam searchParam = new SearchParam();
        searchParam.keyword = searchParams.getKeyWord();
        searchParam.pageSize = 6;
        searchParam.addExtra("searchType", "recentContacts");
        searchParam.orgId = searchParams.getOrgId();
        recentContactSearcher.searchWithParam(searchParam);
    }

    /**
     * 同事搜索 contact
     */
    private void searchContacts() {
        if (contactSearcher == null) {
            return;
        }
        contactSearcher.setLoading(true);
        SearchParam searchParam = new SearchParam();
        searchParam.keyword = searchParams.getKeyWord();
        searchParam.pageSize = searchParams.getPageSize();
        searchParam.orgId = searchParams.getOrgId();
        // A department limit is passed as an extra, so the contact task can narrow its scope.
        if (searchParams.isDepartmentLimit()) {
            searchParam.addExtra("limitType", "department");
        }
        contactSearcher.searchWithParam(searchParam);
    }

    /**
     * 搜索联系人 本地+网络
     */
    private void searchContactsAndRecent() {
        // Both tasks are required; if either is null, neither contact search runs.
        if (contactSearcher == null || recentContactSearcher == null) {
            return;
        }
        recentContactSearcher.setLoading(true);
        SearchParam recentParam = new SearchParam();
        recentParam.keyword = searchParams.getKeyWord();
        recentParam.pageSize = 6;
        recentParam.orgId = searchParams.getOrgId();
        recentParam.addExtra("searchType", "recentContacts");
        contactSearcher.setLoading(true);
        SearchParam contactParam = new SearchParam();
        contactParam.keyword = searchParams.getKeyWord();
        contactParam.pageSize = searchParams.getPageSize();
        contactParam.orgId = searchParams.getOrgId();
        if (searchParams.isDepartmentLimit()) {
            contactParam.addExtra("limitType", "department");
        }
        // Only contactSearcher receives the request, carrying both param sets;
        // recentContactSearcher is just marked as loading.
        contactSearcher.searchWithParams(recentParam, contactParam);
    }

    /**
     * 公众号搜索
     */
    private void searchPublicAccounts() {
        if (publicAccountSearcher == null) {
            return;
        }
        publicAccountSearcher.setLoading(true);
        // Sends the stored keyword and the params' page size straight to the task.
        publicAccountSearcher.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }

    /**
     * 群组搜索
     */
    private void searchGroups() {
        if (groupSearcher == null) {
            return;
        }
        groupSearcher.setLoading(true);
        groupSearcher.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }

    /**
     * 文件搜索
     */
    private void searchFiles(FileSearchParam param) {
        if (fileSearcher == null) {
            return;
        }
        fileSearcher.setLoading(true);
        fileSearcher.searchWithParam(param, searchParams.getPageSize());
    }

    /**
     * 文件列表搜索，按场景设置来源
     */
    private void searchFileList(FileSearchParam param) {
        if (fileListSearcher == null) {
            return;
        }
        fileListSearcher.setLoading(true);
        // The source tag depends on the scope: files-only or global search uses FROM_GLOBAL, every
        // other scope FROM_LIST.
        if (searchParams.isFilesOnly() || searchParams.isGlobalSearch()) {
            param.from = "FROM_GLOBAL";
        } else {
            param.from = "FROM_LIST";
        }
        fileListSearcher.searchWithParam(param, searchParams.getPageSize());
    }

    /**
     * 全局搜索
     */
    private void searchGlobal(FileSearchParam param) {
        if (globalSearcher == null) {
            return;
        }
        // Paging for the global kind comes from AllSearchManager's page index, not from the
        // params.
        param.esPageIndex = AllSearchManager.getInstance().getPageIndex();
        globalSearcher.setLoading(true);
        globalSearcher.searchWithParam(param, searchParams.getPageSize());
    }

    /**
     * 组织结构内搜索
     */
    private void searchOrg() {
        if (orgSearcher == null) {
            return;
        }
        orgSearcher.setLoading(true);
        orgSearcher.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }

    /**
     * 企业空间搜索
     */
    private void searchDocs() {
        if (docSearcher == null) {
            return;
        }
        // The doc task's type is reset to 220 on each call, because searchDocsByType switches the
        // same task to 35.
        docSearcher.setSearchType(220);
        docSearcher.setLoading(true);
        docSearcher.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }

    /**
     * 企业空间多字搜索
     */
    private void searchMultiWord() {
        if (multiWordSearcher == null) {
            return;
        }
        // Runs only for keywords with at least two space-separated chunks. Example: "foo bar"
        // gives 2 chunks and searches, "foo" gives 1 and returns, and "foo " also gives 1, since
        // split drops trailing empty strings.
        String[] chunks = searchParams.getKeyWord().split(" ");
        if (chunks.length <= 1) {
            return;
        }
        multiWordSearcher.setSearchType(230);
        multiWordSearcher.setLoading(true);
        multiWordSearcher.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }

    /**
     * 企业空间类型搜索
     */
    private void searchDocsByType() {
        if (docSearcher == null) {
            return;
        }
        // Switches the shared doc task to type 35; a later searchDocs call sets it back to 220.
        docSearcher.setSearchType(35);
        docSearcher.setLoading(true);
        docSearcher.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }

    /**
     * 本地搜索
     */
    private void searchLocal() {
        if (localSearcher == null) {
            return;
        }
        localSearcher.setLoading(true);
        localSearcher.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }

    /**
     * 消息搜索
     */
    private void searchMessages() {
        if (messageSearcher == null) {
            return;
        }
        messageSearcher.setLoading(true);
        messageSearcher.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }

    /**
     * 额外的搜索逻辑1
     */
    private void searchExtra1() {
        if (extraSearcher1 == null) {
            return;
        }
        extraSearcher1.setLoading(true);
        extraSearcher1.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }

    /**
     * 额外的搜索逻辑2
     */
    private void searchExtra2() {
        if (extraSearcher2 == null) {
            return;
        }
        extraSearcher2.setLoading(true);
        extraSearcher2.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }

    /**
     * 额外的搜索逻辑3
     */
    private void searchExtra3() {
        if (extraSearcher3 == null) {
            return;
        }
        extraSearcher3.setLoading(true);
        extraSearcher3.search(searchParams.getKeyWord(), searchParams.getPageSize());
    }


    /**
     * 本地的搜索
     */
    private void searchLocalResults(final String keyword) {
        // The whole extra pass is skipped when the params forbid remote lookups.
        if (searchParams.isNoRemote()) {
            return;
        }
        Consumer consumer = new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResult((List<SearchInfo>) o);
            }

            public void handleResult(List<SearchInfo> datas) {
                // An empty answer changes nothing on screen; a non-empty one is reported with
                // hasMore true and shown as type 210, marked as not local.
                if (!datas.isEmpty()) {
                    notifyAllSearch(210, datas, true);
                    view.showResults(210, datas, keyword, false);
                }
            }
        };
        SearchManager.getInstance().getDispatcher().searchAll(keyword, consumer);
    }

    /**
     * 将 searchers 标记为加载中
     */
    public void cancelSearchers() {
        // Marks every task except recentContactSearcher as loading; no running search is stopped
        // here.
        showSearchers(contactSearcher, groupSearcher, publicAccountSearcher,
                docSearcher, multiWordSearcher, localSearcher, fileSearcher,
                fileListSearcher, globalSearcher, orgSearcher, messageSearcher,
                extraSearcher1, extraSearcher2, extraSearcher3
        );
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Stops all fifteen tasks, including the recent-contacts task that cancelSearchers leaves
        // out.
        stopSearchers(recentContactSearcher, contactSearcher, groupSearcher, publicAccountSearcher,
                docSearcher, multiWordSearcher, localSearcher, fileSearcher, fileListSearcher,
                globalSearcher, orgSearcher, messageSearcher, extraSearcher1, extraSearcher2, extraSearcher3
        );
    }


    /**
     * Only the loading flag is set; no search starts and null entries are skipped.
     */
    private void showSearchers(Searcher... searchers) {
        for (Searcher searcher : searchers) {
            if (searcher != null) {
                searcher.setLoading(true);
            }
        }
    }
}
