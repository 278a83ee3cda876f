package com.galvonex.utils;

import android.content.Context;

import com.galvonex.context.AppContextProvider;

import java.io.File;

/**
 * Directories of the app's cached files, all under the app's cache dir. Each getter creates its
 * directory when missing.
 */
public class CacheDirUtils {

    private static String ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static Context context() {
        return AppContextProvider.getAppContext();
    }

    /**
     * The app's cache dir: external when there is one, else internal.
     */
    public static String getCacheRoot() {
        File dir = context().getExternalCacheDir();
        if (dir == null) {
            dir = context().getCacheDir();
        }
        return ensureDir(dir);
    }

    /**
     * Root of the files the app caches itself; removing it clears them all.
     */
    public static String getCacheDirPath() {
        return ensureDir(new File(getCacheRoot(), "yzj"));
    }

    /** Cache of one app (mini app, light app). */
    public static String getCacheDir(String appId) {
        return ensureDir(new File(getCacheDirPath(), "app/" + appId));
    }

    /** Images of one app. */
    public static String getImageDir(String appId) {
        return ensureDir(new File(getCacheDir(appId), "image"));
    }

    public static String getImageCacheDir() {
        return ensureDir(new File(getCacheDirPath(), "image"));
    }

    /** Application cache of the web views. */
    public static String getAppCachePath() {
        return ensureDir(new File(getCacheDirPath(), "webcache"));
    }

    /** Geolocation database of the web views. */
    public static String getGeolocationDatabasePath() {
        return ensureDir(new File(getCacheDirPath(), "geolocation"));
    }
}
