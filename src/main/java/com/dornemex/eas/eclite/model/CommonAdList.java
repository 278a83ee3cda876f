/*
 * Groups ads by module and offers a lookup over a list of such groups.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.List;

/**
 * 某个模块（如 "pop"）下的广告列表
 */
public class CommonAdList implements Serializable {

    public String module;
    public List<CommonAd> ads;

    /**
     * 取指定模块的广告，没有该模块时返回 null
     */
    public static List<CommonAd> getCommonAdsByModule(List<CommonAdList> adLists, String module) {
        if (adLists == null) {
            return null;
        }
        for (CommonAdList adList : adLists) {
            // The first group with an equal module wins, and null entries are skipped; module
            // itself must not be null.
            if (adList != null && module.equals(adList.module)) {
                return adList.ads;
            }
        }
        return null;
    }
}
