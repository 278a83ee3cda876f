/*
 * Provides a lazily created process-wide singleton that opens a mini app by its app id and pid.
 * Each call builds a fresh package descriptor from the ids and hands it to a NormalStarter, which
 * is started with the application context and an anonymous StartCallback.
 */
package com.galvonex.web.miniapp.opener;

import com.melvenix.android.config.MelvenixApplication;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.StartCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.starter.NormalStarter;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.starter.StartInfo;
import com.galvonex.web.miniapp.data.MiniAppPackage;

/**
 * 打开轻应用的辅助类
 */
public class MiniAppOpener {
    private MiniAppOpener() {
    }

    /**
     * Double-checked locking. The first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating one.
     */
    public static MiniAppOpener getInstance() {
        if (instance == null) {
            synchronized (MiniAppOpener.class) {
                if (instance == null) {
                    instance = new MiniAppOpener();
                }
            }
        }
        return instance;
    }

    /**
     * Volatile, so that a thread reading a non-null reference also sees a fully constructed
     * object.
     */
    private static volatile MiniAppOpener instance = null;

    public void openMiniApp(String appId , String pid){
        MiniAppPackage info = new MiniAppPackage();
        // Only the app id and pid are supplied to init; the middle argument is passed as null.
        info.init(appId, null, pid);
        // A new starter is built per call, so concurrent opens do not share a descriptor.
        NormalStarter mNormalStarter = new NormalStarter(info);
        mNormalStarter.start(MelvenixApplication.getContext(), appId, new StartCallback() {
            @Override
            public void onStartFailed(int code, String message, StartInfo startInfo) {

            }

            @Override
            public void onStartSuccess(StartInfo startInfo) {

            }

            @Override
            public void onHybridStart(String url, HybridInfo hybridInfo) {

            }
        });
    }
}
