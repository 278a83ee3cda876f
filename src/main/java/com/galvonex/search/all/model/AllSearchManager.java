/*
 * Thin singleton facade over the manager-package AllSearchManager. Cache and limit queries are
 * forwarded to that singleton. targetModule is kept here on its own, apart from that manager's
 * comeFrom and pendingType.
 */
package com.galvonex.search.all.model;

/**
 * 主搜索页与“其他”页签看到的全部搜索状态: 缓存与是否受限取自全局搜索的管理器,
 * targetModule 是点“更多”后要定位的类型
 */
public final class AllSearchManager {

    private static final AllSearchManager INSTANCE = new AllSearchManager();

    /**
     * Stays -1 until selectSearchType or setTargetModule sets it.
     */
    private int targetModule = -1;

    public static AllSearchManager getInstance() {
        return INSTANCE;
    }

    public com.galvonex.search.all.manager.AllSearchManager.ResultCache getResultCache() {
        return com.galvonex.search.all.manager.AllSearchManager.getInstance().getResultCache();
    }

    /**
     * 该类结果在全局搜索里只展示了一部分
     */
    public boolean shouldLimit(int searchType) {
        return com.galvonex.search.all.manager.AllSearchManager.getInstance().isLimited(searchType);
    }

    public void selectSearchType(int searchType) {
        targetModule = searchType;
    }

    public int getTargetModule() {
        return targetModule;
    }

    public void setTargetModule(int targetModule) {
        this.targetModule = targetModule;
    }
}
