/*
 * Holds the ad slots in memory in one shared instance: save replaces the whole list, setClosed
 * marks a module, and queryByModule filters by module. Every method locks the instance, so they
 * can be called from any thread.
 */
package com.melvenix.android.dao;

import com.dornemex.eas.eclite.model.CommonAdList;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器下发的广告位, 按模块保存; 已关闭的广告位标记为 closed
 */
public class CommonAdDao {

    private static final CommonAdDao instance = new CommonAdDao();

    private final List<CommonAdList> adLists = new ArrayList<>();
    private final List<String> closedModules = new ArrayList<>();

    public static CommonAdDao getInstance() {
        return instance;
    }

    public synchronized void save(List<CommonAdList> lists) {
        adLists.clear();
        adLists.addAll(lists);
    }

    public synchronized void setClosed(String module) {
        closedModules.add(module);
    }

    /**
     * 某模块的广告位; closed 为 false 时只取未关闭的
     */
    public synchronized List<CommonAdList> queryByModule(String module, boolean closed) {
        List<CommonAdList> result = new ArrayList<>();
        // With closed true, a closed module's slots are still returned; with false, a closed
        // module yields an empty list.
        if (!closed && closedModules.contains(module)) {
            return result;
        }
        for (CommonAdList list : adLists) {
            if (module.equals(list.module)) {
                result.add(list);
            }
        }
        return result;
    }
}
