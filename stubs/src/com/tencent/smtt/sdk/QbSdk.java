// Stand-in for the X5 web view's QbSdk: the X5 core never loads on this host, so it reports no
// core and the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static int getTbsSdkVersion() {
        return 0;
    }

    public static int getTbsVersion(Context context) {
        return 0;
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static boolean isTbsCoreInited() {
        return false;
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    public static void setTbsListener(TbsListener listener) {
    }

    /**
     * Finishes at once, without the X5 core.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
