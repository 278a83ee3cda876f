/*
 * Keeps the file page's single shared search condition: a keyword plus time range, extension,
 * uploader and group filters. Each searchBy method changes one field and reruns the search through
 * the given presenter with the same object. Filters therefore accumulate until resetFilter or
 * clear is called. hasSearchContent reports whether a keyword or any filter is set.
 */
package com.galvonex.search.file.model;

import android.text.TextUtils;

import com.galvonex.search.base.SearchContract;
import com.galvonex.search.file.FileSearchParam;

/**
 * 文件页的搜索条件: 关键字与时间、扩展名、类型、来源筛选, 每次筛选改动后用同一份条件重新搜索
 */
public final class FileSearchManager {

    private static final FileSearchManager INSTANCE = new FileSearchManager();

    /**
     * This object is mutated in place and handed to the presenter each time. Callers that keep a
     * reference see later changes.
     */
    private final FileSearchParam searchParam = new FileSearchParam();

    public static FileSearchManager getInstance() {
        return INSTANCE;
    }

    public FileSearchParam getSearchParam() {
        return searchParam;
    }

    /**
     * 有关键字或任一筛选条件
     */
    public boolean hasSearchContent() {
        // endDate is not checked, so a range with only an end date counts as no content.
        return !TextUtils.isEmpty(searchParam.keyWord) || !TextUtils.isEmpty(searchParam.fileExt)
                || !TextUtils.isEmpty(searchParam.startDate) || !TextUtils.isEmpty(searchParam.personId)
                || !TextUtils.isEmpty(searchParam.groupId);
    }

    public void search(SearchContract.Presenter presenter) {
        // The whole accumulated condition is sent, not just the field that changed.
        presenter.searchWithQuery(searchParam);
    }

    public void searchByTimeRange(SearchContract.Presenter presenter, String startDate, String endDate) {
        searchParam.startDate = startDate;
        searchParam.endDate = endDate;
        search(presenter);
    }

    /**
     * 按扩展名(逗号分隔)
     */
    public void searchByType(SearchContract.Presenter presenter, String fileExt) {
        searchParam.fileExt = fileExt;
        search(presenter);
    }

    /**
     * 按发送人(逗号分隔的人员id)
     */
    public void searchByFileType(SearchContract.Presenter presenter, String fileType) {
        // Although the method is named for file type, it fills personId.
        searchParam.personId = fileType;
        search(presenter);
    }

    /**
     * 按群(逗号分隔的群id)
     */
    public void searchByOrigin(SearchContract.Presenter presenter, String moduleKey) {
        // The value fills groupId. SearchTask skips type 320 when groupId is set.
        searchParam.groupId = moduleKey;
        search(presenter);
    }

    /**
     * 清掉筛选条件, 保留关键字
     */
    public void resetFilter() {
        // The keyword is saved before reset and restored afterwards, so it survives whatever reset
        // clears.
        String keyWord = searchParam.keyWord;
        searchParam.reset();
        // The source and dates are cleared explicitly after reset, with empty dates rather than
        // null.
        searchParam.from = null;
        searchParam.startDate = "";
        searchParam.endDate = "";
        searchParam.keyWord = keyWord;
    }

    public void clear() {
        // Unlike resetFilter, this does not restore the keyword.
        searchParam.reset();
        searchParam.from = null;
        searchParam.startDate = "";
        searchParam.endDate = "";
    }
}
