/*
 * Turns an app id into a display name: an empty id gives null, an id whose app entity has a
 * non-empty name gives that name, and any other id is returned unchanged as the fallback.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.text.TextUtils;

import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.app.AppServiceFacade;

public class AppNameResolver 
{
    public static String resolveAppName(String appId){
        if(TextUtils.isEmpty(appId)){
            return null;
        }

        AppEntity appEntity = AppServiceFacade.getAppEntity(appId);
        if(appEntity!=null){
            String name = appEntity.getAppName();
            if(!TextUtils.isEmpty(name)){
                return name;
            }
        }

        return appId;
    }
}
