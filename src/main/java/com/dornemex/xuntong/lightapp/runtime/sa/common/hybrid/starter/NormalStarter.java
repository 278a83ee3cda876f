/*
 * Opens a mini-app package for a given app id through MiniAppRouter. start checks the id, builds
 * MiniAppParams from it and from the package's pid and url, reports the built url via
 * onHybridStart, routes, and then reports success.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.starter;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.StartCallback;
import com.galvonex.web.miniapp.MiniAppParams;
import com.galvonex.web.miniapp.data.MiniAppPackage;
import com.galvonex.web.miniapp.launch.MiniAppRouter;

/**
 * 以小程序界面打开一个小程序包
 */
public class NormalStarter {

    private final MiniAppPackage appPackage;

    public NormalStarter(MiniAppPackage appPackage) {
        this.appPackage = appPackage;
    }

    public void start(Context context, String appId, StartCallback callback) {
        StartInfo startInfo = new StartInfo(appId);
        // TextUtils.isEmpty treats null as empty too, so both fail with code -1 before any launch,
        // and no other callback runs.
        if (TextUtils.isEmpty(appId)) {
            callback.onStartFailed(-1, "appId is empty", startInfo);
            return;
        }
        MiniAppParams.Builder builder = new MiniAppParams.Builder()
                .setAppId(appId)
                .setPid(appPackage.getPid())
                .setUrl(appPackage.getUrl());
        // Runs before routing and uses the url from a separate build() of the same builder that is
        // then passed to the router.
        callback.onHybridStart(builder.build().getUrl(), new HybridInfo(appId, appPackage.getPid()));
        MiniAppRouter.startWithBuilder(context, builder, true);
        // Reported as soon as startWithBuilder returns; nothing here waits for the page to open.
        callback.onStartSuccess(startInfo);
    }
}
