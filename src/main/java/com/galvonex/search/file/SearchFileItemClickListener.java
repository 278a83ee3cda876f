/*
 * Handles a tap on a file search result: it hides the soft keyboard, logs analytics events and
 * opens the item through SearchInGroupRouter. The source flags in SearchParams choose the extra
 * event, and searchType, set from outside, chooses the success event.
 */
package com.galvonex.search.file;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.util.AnalyticsUtils;
import com.galvonex.biz.search.ResourceIds;
import com.galvonex.common.util.KeyboardUtils;
import com.galvonex.search.SearchParams;
import com.galvonex.search.base.SearchBaseAdapter;
import com.galvonex.search.router.SearchInGroupRouter;
import com.galvonex.search.entity.SearchInfo;

import java.util.HashMap;

public class SearchFileItemClickListener implements AdapterView.OnItemClickListener {

    public SearchFileItemClickListener(Activity activity,
                                       SearchBaseAdapter adapter, SearchParams searchParams) {
        mActivity = activity;
        this.adapter = adapter;
        this.searchParams = searchParams;
    }

    private int searchType;

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is ignored while any constructor argument is null; the adapter itself is only
        // checked here, and the item is read from the list's own adapter.
        if (mActivity == null || adapter == null || searchParams == null) {
            return;
        }
        SearchInfo clickedItem = (SearchInfo) parent.getAdapter().getItem(position);
        if (clickedItem == null) {
            return;
        }
        // 点搜索结果时,隐藏软键盘
        if (KeyboardUtils.isKeyboardShowing(mActivity)) {
            KeyboardUtils.hideKeyboard(mActivity);
        }
        final HashMap<String, String> map = new HashMap<String, String>();
        // Only taps from a message search or a collection search send the extra search_result_open
        // event, each with its own source label; other sources skip it.
        if (searchParams.isFromMessage()) {
            map.put(mActivity.getString(ResourceIds.string.search_file_text),
                    mActivity.getString(ResourceIds.string.search_file_from_msg_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", map);

        } else if (searchParams.isFromCollection()) {
            map.put(mActivity.getString(ResourceIds.string.search_file_text),
                    mActivity.getString(ResourceIds.string.search_file_from_col_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", map);

        }
        SearchInGroupRouter.open(mActivity, clickedItem);
        // searchType 2 logs the group file event; any other value, including the default 0, logs
        // the click event with both source flags and the row position.
        if (searchType == 2) {
            AnalyticsUtils
                    .trackEvent("group_search_file_success");
        } else {
            AnalyticsUtils.trackClickEvent(
                    "search_kdrive_success_click", searchParams.isFromMessage(),
                    searchParams.isFromCollection(), position);
        }

    }

    private Activity mActivity;
    private SearchBaseAdapter adapter;
    private SearchParams searchParams;
}
