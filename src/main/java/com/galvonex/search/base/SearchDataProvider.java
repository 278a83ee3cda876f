/*
 * Operations the search module asks of its host: looking up persons, groups and member counts,
 * opening chats, links and results, sharing an image, computing a flag and supplying the
 * dispatcher. loadPersons returns nothing and delivers its person through PersonCallback.
 */
package com.galvonex.search.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.search.dispatch.SearchDispatcher;
import com.galvonex.search.entity.SearchInfo;

import java.util.List;

/**
 * 外部获取数据的接口定义
 */
public interface SearchDataProvider {
    PersonDetail getPersonById(String userId);

    Group loadGroup(String groupId);

    PersonDetail getSinglePerson(Group group);

    List<PersonDetail> loadPaticipant(String s);

    void openPersonChat(Activity context, String openId);

    void loadPersons(Context context, String selfOption, SearchDataProvider.PersonCallback personCallback);

    void shareImage(Context mContext, Bitmap clippingBitmap, String isFromCommunity);

    void openLink(Context mContext, String title, String content, String url);

    void openGroupChat(Activity context, String groupId);

    void openSearchInfo(Activity context, SearchInfo info);

    int updateFlag(String selfOption, boolean visitorUserType);

    SearchDispatcher getDispatcher();

    /**
     * Receives the person that loadPersons loads.
     */
    interface PersonCallback {
        void onPersonLoaded(PersonDetail personDetail);
    }

    /**
     * 获取群成员数
     */
    int getPersonCount(String groupId);
}
