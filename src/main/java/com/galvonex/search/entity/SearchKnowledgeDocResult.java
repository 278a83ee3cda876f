/*
 * One page of knowledge-document results with a more-pages flag and the esPageIndex cursor for the
 * next request.
 */
package com.galvonex.search.entity;

import java.util.List;

/**
 * 知识中心文档搜索的一页结果, esPageIndex 是下一页要带上的游标
 */
public class SearchKnowledgeDocResult {

    public List<KnowledgeDocBean> list;
    public boolean hasMore;
    public int esPageIndex;

    public List<KnowledgeDocBean> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
