/*
 * Entry object for the app-center service. It creates one action handler and one ad manager with
 * the instance and returns the same ones on every call, so ads kept by the ad manager live as long
 * as this provider. It also resolves person details from the local store after fetching the
 * missing ones, writes a poster image and builds its share text, and starts a full app list
 * refresh.
 */
package com.galvonex.newappcenter.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melvenix.android.dao.PersonStore;
import com.melvenix.android.util.FileOpenUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.log.Logger;
import com.galvonex.newappcenter.util.AppListSyncHelper;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.appcenter.AppCenterService;
import com.galvonex.service.appcenter.action.AppActionHandler;
import com.galvonex.service.appcenter.ad.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * AppCenterService实现类，经路由注册后由AppCenterHelper取用
 */
public class AppCenterServiceProvider implements AppCenterService {

    private final AppActionHandler actionHandler = new AppActionProvider();
    private final AdManager adManager = new AppAdProvider();

    @Override
    public AppActionHandler getAppActionHandler() {
        return actionHandler;
    }

    @Override
    public AdManager getAdManager() {
        return adManager;
    }

    /**
     * 从本地人员库取人员，库中没有的向服务端请求并存入库中，服务端也没有的跳过
     */
    @Override
    public List<PersonDetail> queryPersonDetails(List<String> participantsIds) {
        // Two passes. The first collects ids absent from the store and syncs them in one call. The
        // second reads every id again, so newly stored people are included. For [a, b, c] where
        // only b is stored locally and the server knows a, the result is [a, b]. Result order
        // follows participantsIds.
        List<String> missing = new ArrayList<>();
        for (String id : participantsIds) {
            if (PersonStore.getInstance().getPersonById(id) == null) {
                missing.add(id);
            }
        }
        if (!missing.isEmpty()) {
            // The second pass reads the store only after this call returns, so it sees whatever
            // the sync stored by then.
            FileOpenUtils.syncPersons(missing);
        }
        List<PersonDetail> persons = new ArrayList<>();
        for (String id : participantsIds) {
            PersonDetail person = PersonStore.getInstance().getPersonById(id);
            if (person != null) {
                persons.add(person);
            }
        }
        return persons;
    }

    /**
     * 应用海报：有图标时存为缓存目录下的图片，返回分享文字（提示语、应用名和应用地址）
     */
    @Override
    public String saveAppPoster(Activity context, Bitmap bitmap, String createUrl, AppEntity appEntity) {
        if (bitmap != null) {
            // The name depends only on the app id, so a newer poster for the same app overwrites
            // the older file. PNG is lossless, so the quality value 100 has no effect.
            File file = new File(context.getCacheDir(), "app_poster_" + appEntity.getAppId() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                // A failed write is only logged; the share text is still built and returned.
                Logger.e("AppCenterServiceProvider", "saveAppPoster: " + e.getMessage());
            }
        }
        // createUrl "Try", name "Mail" and address "A" give "Try\nMail\nA". An empty createUrl or
        // address is left out together with its newline.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(createUrl)) {
            text.append(createUrl).append('\n');
        }
        text.append(appEntity.getAppName());
        if (!TextUtils.isEmpty(appEntity.getAppAddress())) {
            text.append('\n').append(appEntity.getAppAddress());
        }
        return text.toString();
    }

    /**
     * 重新拉取应用列表
     */
    @Override
    public void refreshApp(String appId) {
        // The whole list is fetched whatever appId is given. The lambda ignores the success flag
        // and returns Unit.INSTANCE, as a Kotlin function type requires from Java.
        AppListSyncHelper.INSTANCE.fetchAllApps(success -> Unit.INSTANCE);
    }
}
