/*
 * Reports a group file search: one page of results on success, or a code and message on failure.
 */
package com.galvonex.chatfile.callback;

import com.galvonex.chatfile.data.response.GFSearchResult;

public interface SearchCallback {

    void onSearchSuccess(GFSearchResult result);

    void onSearchFailed(int code, String message);
}
