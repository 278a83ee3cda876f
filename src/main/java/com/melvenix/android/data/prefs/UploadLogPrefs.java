/*
 * Keeps the log upload bookkeeping in one SharedPrefs instance; each value has a setter and,
 * except the upload time, a getter.
 */
package com.melvenix.android.data.prefs;

import com.melvenix.android.util.SharedPrefs;

/**
 * 日志上传的记录: 上次自动上传的日期, 上次上传到的日志文件名, 上次上传时间
 */
public class UploadLogPrefs {

    private static final SharedPrefs prefs = new SharedPrefs("upload_log");

    public static void setLastAutoUploadDay(String day) {
        prefs.putString("lastAutoUploadDay", day);
    }

    public static String getLastAutoUploadDay() {
        // Passes an empty default for a missing key, the same as the two log name getters below.
        return prefs.getString("lastAutoUploadDay", "");
    }

    public static void setLastImserviceLogName(String name) {
        prefs.putString("lastImserviceLogName", name);
    }

    public static String getLastImserviceLogName() {
        // Same empty default as the auto upload day.
        return prefs.getString("lastImserviceLogName", "");
    }

    public static void setLastMainLogName(String name) {
        prefs.putString("lastMainLogName", name);
    }

    public static String getLastMainLogName() {
        return prefs.getString("lastMainLogName", "");
    }

    public static void setLastUploadTime(long time) {
        prefs.putLong("lastUploadTime", time);
    }
}
