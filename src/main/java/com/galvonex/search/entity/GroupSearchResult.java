/*
 * One page of group search results. It can be turned into SearchInfo rows with type 210, each
 * tagged with the page's hasMore flag.
 */
package com.galvonex.search.entity;

import com.dornemex.eas.eclite.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组搜索的一页结果
 */
public class GroupSearchResult {

    public List<Group> list;
    public boolean hasMore;

    /**
     * 每个群组成为一条类型 210 的结果
     */
    public List<SearchInfo> transformToSearchInfo() {
        // A null list gives an empty result instead of null.
        List<SearchInfo> infos = new ArrayList<>();
        if (list != null) {
            for (Group group : list) {
                SearchInfo info = new SearchInfo();
                info.searchType = 210;
                info.group = group;
                // Every row repeats the page-level flag, so any single row tells whether a next
                // page exists.
                info.hasMore = hasMore;
                infos.add(info);
            }
        }
        return infos;
    }
}
