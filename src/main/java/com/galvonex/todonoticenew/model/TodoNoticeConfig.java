/*
 * Static lookup tables map an integer tab type to the string resource ids for its tab title and
 * its empty-list text, and tag helpers decide when two tag ids mean the same filter. A null, empty
 * or "all" tag id is treated as the "all" tag.
 */
package com.galvonex.todonoticenew.model;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.galvonex.biz.res.BizResources;

public final class TodoNoticeConfig {
    /**
     * Keys run from -2 to 3; SparseIntArray.get returns 0 for a key with no entry.
     */
    public static final SparseIntArray tabTitleResIds = new SparseIntArray();

    static {
        // Keys are not appended in ascending order; SparseIntArray.append falls back to a normal
        // put when a key is not larger than the last one, so lookups still work.
        tabTitleResIds.append(-1, BizResources.string.todo_tab_title_at_me);
        tabTitleResIds.append(0, BizResources.string.todo_tab_title_notifications);
        tabTitleResIds.append(1, BizResources.string.todo_tab_title_approvals);
        tabTitleResIds.append(2, BizResources.string.todo_tab_title_processed);
        tabTitleResIds.append(3, BizResources.string.todo_tab_title_later);
        tabTitleResIds.append(-2, BizResources.string.todo_tab_title_important_msgs);
    }

    /**
     * Has no entry for key -2, so get(-2) returns the default 0.
     */
    public static final SparseIntArray noDataTextResIds = new SparseIntArray();

    static {
        noDataTextResIds.append(-1, BizResources.string.todo_notice_nodata_at_me);
        noDataTextResIds.append(0, BizResources.string.todo_notice_nodata_notifications);
        noDataTextResIds.append(1, BizResources.string.todo_notice_nodata_approvals);
        noDataTextResIds.append(2, BizResources.string.todo_notice_nodata_processed);
        noDataTextResIds.append(3, BizResources.string.todo_notice_nodata_later);
    }

    /**
     * Null is the default tag id, which isAllTag treats as the "all" tag.
     */
    public final static String defaultTagId = null;
    private static final String allTagId = "all";

    public static boolean isSameTag(String first, String second) {
        //相等，或者都是 【全部】
        if (TextUtils.equals(first, second)) {
            return true;
        }

        // Different strings still match when both mean "all", e.g. isSameTag(null, "all") is true,
        // while isSameTag("", "a") is false.
        return isAllTag(first) && isAllTag(second);
    }

    //传入的Tag是否是“全部”
    public static boolean isAllTag(String tag) {
        return TextUtils.isEmpty(tag) || TextUtils.equals(allTagId, tag);
    }

}
