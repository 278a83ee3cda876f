/*
 * Gives static shortcuts into the app-center service. Every method fetches the AppCenterService
 * implementation from RouteLauncher and passes its arguments through unchanged, returning whatever
 * the service returns. The class keeps no state, so each call repeats the lookup rather than
 * holding a reference between calls.
 */
package com.galvonex.service.appcenter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.router.RouteLauncher;
import com.galvonex.service.appcenter.action.AppActionHandler;
import com.galvonex.service.appcenter.ad.AdManager;

import java.util.List;

public class AppCenterHelper {

    /**
     * Every other method here goes through this lookup, and each uses whatever RouteLauncher hands
     * back for the interface directly.
     */
    public static AppCenterService getAppCenterService() {
        return RouteLauncher.getService(AppCenterService.class);
    }

    public static AppActionHandler getAppActionHandler() {
        return getAppCenterService().getAppActionHandler();
    }

    public static AdManager getAdManager() {
        return getAppCenterService().getAdManager();
    }

    public static List<PersonDetail> queryPersonDetails(List<String> participantsIds) {
        return getAppCenterService().queryPersonDetails(participantsIds);
    }

    public static String saveAppPoster(Activity context, Bitmap bitmap, String createUrl, AppEntity appEntity) {
        return getAppCenterService().saveAppPoster(context, bitmap, createUrl, appEntity);
    }

    public static void refreshApp(String appId) {
        getAppCenterService().refreshApp(appId);
    }
}
