/*
 * Lets a search screen hand new intents, activity results and person selections to one handler.
 */
package com.galvonex.search.base;

import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * 搜索页面的结果进行统一处理
 */
public interface SearchResultHandler {

    void onNewIntent(Intent intent);

    void onActivityResult(int selectPersonNewActivity, Intent data);

    void handleResultIntent(Intent intent);

    void onPersonSelected(PersonDetail personDetail, boolean isJoinGroup);
}
