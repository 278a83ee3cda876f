/*
 * Singleton holding state shared between the All tab and the other tabs. The callback stores each
 * type's results in ResultCache and records in limitedTypes whether that type has more results.
 * Other tabs read the cache and isLimited from here. release resets the per-search state but keeps
 * the selected jump target.
 */
package com.galvonex.search.all.manager;

import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * “全部”页签的共享状态: 全局搜索按类型缓存的结果(别的页签切过去时直接展示)、最近联系人缓存、
 * 知识中心的翻页游标, 以及从“更多”跳转时要定位的类型
 */
public final class AllSearchManager {

    private static final AllSearchManager INSTANCE = new AllSearchManager();

    private final ResultCache resultCache = new ResultCache();
    /**
     * Keyed by string. This class only exposes and clears it; callers fill it.
     */
    private final Map<String, SearchResult> recentContactCache = new HashMap<>();
    /**
     * 全局搜索里还有更多(只展示了一部分)的类型
     */
    private final Set<Integer> limitedTypes = new HashSet<>();
    /**
     * Starts at 1, and release puts it back to 1.
     */
    private int esPageIndex = 1;
    private int comeFrom = -1;
    /**
     * A value of -1 means no type is chosen. release does not touch comeFrom or pendingType, so a
     * choice survives a new search until it is set again.
     */
    private int pendingType = -1;

    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(int searchType, List<SearchInfo> results, boolean hasMore) {
            // Replaces any earlier list for that type. The list reference is stored as is, not
            // copied.
            resultCache.put(searchType, results);
            // Example: type 310 arriving with hasMore true makes isLimited(310) true; a later
            // result for 310 with hasMore false removes it again.
            if (hasMore) {
                limitedTypes.add(searchType);
            } else {
                limitedTypes.remove(searchType);
            }
        }
    };

    public static AllSearchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Alias of getInstance; getCache, isFlagged and getPageIndex below are aliases in the same
     * way.
     */
    public static AllSearchManager instance() {
        return INSTANCE;
    }

    /**
     * 全局搜索的结果经此存入缓存
     */
    public ResultCallback getCallback() {
        return callback;
    }

    public ResultCache getResultCache() {
        return resultCache;
    }

    public ResultCache getCache() {
        return resultCache;
    }

    public Map<String, SearchResult> getRecentContactCache() {
        return recentContactCache;
    }

    public boolean isLimited(int searchType) {
        return limitedTypes.contains(searchType);
    }

    public boolean isFlagged(int searchType) {
        return limitedTypes.contains(searchType);
    }

    public int getEsPageIndex() {
        return esPageIndex;
    }

    public int getPageIndex() {
        return esPageIndex;
    }

    public void setEsPageIndex(int esPageIndex) {
        this.esPageIndex = esPageIndex;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public int getPendingType() {
        return pendingType;
    }

    public void setPendingType(int pendingType) {
        this.pendingType = pendingType;
    }

    /**
     * 从“全部”页点了某类的“更多”: 对应页签据此定位到该类
     */
    public void selectSearchType(int searchType) {
        comeFrom = searchType;
        // Sets both fields to the same type, so a reader of either one sees the choice.
        pendingType = searchType;
    }

    /**
     * 新一轮搜索开始前清空缓存
     */
    public void release() {
        resultCache.clearAll();
        limitedTypes.clear();
        recentContactCache.clear();
        esPageIndex = 1;
    }

    public interface ResultCallback {
        void onResult(int searchType, List<SearchInfo> results, boolean hasMore);
    }

    /**
     * 按类型缓存的结果, 每类取用一次后由调用方清掉
     */
    public static class ResultCache {
        /**
         * Every access is synchronized on the cache object, so puts and removals from different
         * threads do not interleave inside the map.
         */
        private final Map<Integer, List<SearchInfo>> results = new HashMap<>();

        /**
         * Package-private, as is clearAll: only the manager writes or wipes the cache, while
         * outside code can read or remove one type.
         */
        synchronized void put(int searchType, List<SearchInfo> list) {
            results.put(searchType, list);
        }

        public synchronized List<SearchInfo> getResults(int searchType) {
            return results.get(searchType);
        }

        public synchronized List<SearchInfo> getItems(int searchType) {
            return results.get(searchType);
        }

        public synchronized void removeResults(int searchType) {
            results.remove(searchType);
        }

        public synchronized void clear(int searchType) {
            results.remove(searchType);
        }

        synchronized void clearAll() {
            results.clear();
        }
    }
}
