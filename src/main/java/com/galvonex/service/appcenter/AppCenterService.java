/*
 * Declares the app-center operations that AppCenterHelper reaches through RouteLauncher: access to
 * the action handler and ad manager, a person-detail lookup by a list of ids, saving a poster
 * bitmap for an app to a returned string, and refreshing one app by id.
 */
package com.galvonex.service.appcenter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.appcenter.action.AppActionHandler;
import com.galvonex.service.appcenter.ad.AdManager;

import java.util.List;

public interface AppCenterService {
    AppActionHandler getAppActionHandler();

    AdManager getAdManager();

    List<PersonDetail> queryPersonDetails(List<String> participantsIds);

    String saveAppPoster(Activity context, Bitmap bitmap, String createUrl, AppEntity appEntity);

    void refreshApp(String appId);
}
