/*
 * Request parameters for contact searches, as serialized by SearchContactWebRequest.
 */
package com.galvonex.search.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人搜索的请求参数
 */
public class SearchParam {

    public String keyword;
    public String orgId;
    /**
     * Pages start at 1.
     */
    public int page = 1;
    public int pageSize;
    /**
     * Each entry becomes an extra top-level body key. addExtra replaces any earlier value with the
     * same key.
     */
    public Map<String, String> extras = new HashMap<>();

    public void addExtra(String key, String value) {
        extras.put(key, value);
    }
}
