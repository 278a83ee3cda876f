/*
 * Maps a tab position to the fragment that shows that tab's search results, and passes the
 * position on to the fragment's newInstance.
 */
package com.galvonex.search.home;

import com.galvonex.search.all.SearchAllFragment;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.file.SearchFileFragment;
import com.galvonex.search.groupchat.SearchChatRecordsFragment;
import com.galvonex.search.groupchat.SearchGroupsFragment;
import com.galvonex.search.other.SearchOtherFragment;

/**
 * 按页签位置建搜索页: 0 全部, 1 联系人, 2 群组, 3 聊天记录, 4 文件, 5 其他
 */
public final class SearchFragmentFactory {

    private SearchFragmentFactory() {
    }

    public static SearchBaseFragment createFragment(int pos) {
        switch (pos) {
            case 0:
            // Positions 0 and 1 both build SearchAllFragment, differing only in the pos handed to
            // it.
            case 1:
                return SearchAllFragment.newInstance(pos);
            case 2:
                return SearchGroupsFragment.newInstance(pos);
            case 3:
                return SearchChatRecordsFragment.newInstance(pos);
            case 4:
                return SearchFileFragment.newInstance(pos);
            // Any other position falls back to SearchOtherFragment, including 5, negative values
            // and values past 5.
            default:
                return SearchOtherFragment.newInstance(pos);
        }
    }
}
