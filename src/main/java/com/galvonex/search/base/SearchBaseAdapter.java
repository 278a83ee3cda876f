/*
 * Base for search result list adapters. It holds the result list and the SearchParams, implements
 * count, ids and item access, and offers add, replace and reset operations that can optionally
 * notify the view. Being abstract, it leaves getItem and getView to subclasses.
 */
package com.galvonex.search.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.galvonex.search.SearchParams;
import com.galvonex.search.entity.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表的适配器基类: 持有结果与搜索参数, 子类只负责行视图
 */
public abstract class SearchBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected SearchParams searchParams;
    protected List<SearchInfo> dataList = new ArrayList<>();
    /**
     * 为 true 时每行都显示“更多”, 否则按条目自己的 ifNextUpToLimit
     */
    protected boolean itemConfig;
    protected boolean isFromHistory;

    public SearchBaseAdapter(Context context, SearchParams searchParams) {
        this.mContext = context;
        this.searchParams = searchParams;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever the list changes.
        return position;
    }

    /**
     * 普通行、应用行、知识文档行
     */
    @Override
    public int getViewTypeCount() {
        // A subclass's getItemViewType must return 0, 1 or 2, because ListView sizes its view
        // recycler from this count.
        return 3;
    }

    public SearchInfo getSearchInfo(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to count-1.
        return dataList.get(position);
    }

    public SearchInfo getSearchItem(int position) {
        return getSearchInfo(position);
    }

    public List<SearchInfo> getDataList() {
        return dataList;
    }

    /**
     * 追加一批结果, notify 为 true 时立即刷新
     */
    public void addData(List<SearchInfo> list, boolean notify) {
        // A null list throws a NullPointerException here. With notify false, the caller must call
        // notifyDataSetChanged before the list is next drawn.
        dataList.addAll(list);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addItems(List<SearchInfo> list, boolean notify) {
        addData(list, notify);
    }

    /**
     * 换成这批结果
     */
    public void setItems(List<SearchInfo> list, boolean notify) {
        // The list is cleared first, so the result holds only the new batch; with notify false the
        // view is not told yet.
        dataList.clear();
        addData(list, notify);
    }

    public void setItems(List<SearchInfo> list) {
        setItems(list, true);
    }

    public void setResults(List<SearchInfo> list, boolean notify) {
        setItems(list, notify);
    }

    public void reset() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void setSearchParams(SearchParams searchParams) {
        this.searchParams = searchParams;
    }

    /**
     * 参数变了(如换了结果类型)时按新参数重绘
     */
    public void updateSearchParams(SearchParams searchParams) {
        this.searchParams = searchParams;
        // Redraws even though the rows are unchanged, so getView runs again with the new params.
        notifyDataSetChanged();
    }
}
