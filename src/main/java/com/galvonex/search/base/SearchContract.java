/*
 * Defines the two sides of the search screen. The Presenter's default methods route alias calls
 * into a few abstract ones: startSearch goes to searchWithText, requestSearch and
 * setFileSearchParam go to searchWithQuery, applySearchParams goes to setSearchParams, and
 * setCancelled(true) goes to release(false). Each View2 default passes the call to the next name
 * in its chain, and each chain ends in an empty method. A view that overrides any link receives
 * calls made on that link or on any earlier one. The chain stops at the overriding link unless
 * that override calls on.
 */
package com.galvonex.search.base;

import com.galvonex.search.SearchKeywordParams;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.file.FileSearchParam;
import com.melvenix.android.ui.view.LoadingFooter;

import java.util.List;

/**
 * 搜索界面与 SearchPresenter 之间的约定.
 * 各界面对同一回调用了不同的名字, 接口为每个名字给出默认实现, 依次转到下一个名字,
 * 界面覆写其中任意一个即可收到.
 */
public interface SearchContract {

    /**
     * The only abstract methods are setSearchParams, start, searchWithQuery, searchWithText,
     * release and doSearch. An implementation supplies these and gets every alias for free.
     */
    interface Presenter {

        void setSearchParams(SearchKeywordParams params);

        void start();

        /**
         * 按文件条件重新搜索
         */
        void searchWithQuery(FileSearchParam param);

        /**
         * 按关键字重新搜索
         */
        void searchWithText(String keyWord);

        void release(boolean closePage);

        void doSearch(FileSearchParam param);

        /**
         * The keyword goes through unchanged, so this behaves exactly like searchWithText.
         */
        default void startSearch(String keyword) {
            searchWithText(keyword);
        }

        /**
         * This is identical to setFileSearchParam below. Both land in searchWithQuery with the
         * same parameter object.
         */
        default void requestSearch(FileSearchParam param) {
            searchWithQuery(param);
        }

        /**
         * 切换了结果类型后按新的文件条件再搜一次
         */
        default void setFileSearchParam(FileSearchParam param) {
            searchWithQuery(param);
        }

        /**
         * Overriding only setSearchParams is enough to receive calls made through this alias.
         */
        default void applySearchParams(SearchKeywordParams params) {
            setSearchParams(params);
        }

        /**
         * 取消时停掉所有搜索器
         */
        default void setCancelled(boolean cancelled) {
            // Passing false does nothing at all. Passing true releases the searchers but leaves
            // the page open, because release is called with false.
            if (cancelled) {
                release(false);
            }
        }
    }

    /**
     * Every method here is a default, so an implementation needs only to override the links it
     * wants.
     */
    interface View2 {

        /**
         * presenter 创建时把自己交给界面
         */
        default void setPresenter(Presenter presenter) {
            // Chain: setPresenter, then bindPresenter, then attachPresenter. The later links take
            // Object, so they also accept presenters that are not of type Presenter.
            bindPresenter(presenter);
        }

        default void bindPresenter(Object presenter) {
            attachPresenter(presenter);
        }

        /**
         * This is the end of the presenter chain. Without an override, the presenter is dropped.
         */
        default void attachPresenter(Object presenter) {
        }

        /**
         * 某类搜索的一批结果
         */
        default void showResults(int searchType, List<SearchInfo> results, String keyword, boolean hasMore) {
            onSearchResult(searchType, results, keyword, hasMore);
        }

        default void onSearchResult(int searchType, List<SearchInfo> results, String keyword, boolean hasMore) {
            onResult(searchType, results, keyword, hasMore);
        }

        /**
         * This is the end of the result chain. Overriding onSearchResult instead means this method
         * is no longer reached.
         */
        default void onResult(int searchType, List<SearchInfo> results, String keyword, boolean hasMore) {
        }

        /**
         * 不经网络直接得到的结果(搜索历史、本地数据)
         */
        default void showHistory(List<SearchInfo> results, String keyword) {
            onSearchInfoLoaded(results, keyword);
        }

        default void onSearchInfoLoaded(List<SearchInfo> results, String keyword) {
            onResultList(results, keyword);
        }

        /**
         * This is the end of the history chain that starts at showHistory.
         */
        default void onResultList(List<SearchInfo> results, String keyword) {
        }

        /**
         * 列表底部的加载状态
         */
        default void setFooterState(LoadingFooter.State state) {
            onFooterStateChanged(state);
        }

        default void onFooterStateChanged(LoadingFooter.State state) {
            setLoadingState(state);
        }

        /**
         * This is the end of the footer chain that starts at setFooterState.
         */
        default void setLoadingState(LoadingFooter.State state) {
        }

        /**
         * 新一轮搜索开始
         */
        default void showLoading() {
            onSearchReset();
        }

        default void onSearchReset() {
            onStartSearch();
        }

        /**
         * This is the end of the reset chain that starts at showLoading.
         */
        default void onStartSearch() {
        }
    }
}
