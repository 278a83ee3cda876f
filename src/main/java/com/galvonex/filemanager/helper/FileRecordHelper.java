/*
 * Keeps one preference entry per local path under a download_ prefix, holding the extension and
 * the group id joined by a bar. A null group id is stored as an empty string. isDownloadRecorded
 * checks only that the key exists.
 */
package com.galvonex.filemanager.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * "我的文件"中的记录: 下载过与打开过的本地文件
 */
public class FileRecordHelper {

    private static SharedPreferences prefs() {
        return AppContextProvider.getAppContext().getSharedPreferences("file_records", Context.MODE_PRIVATE);
    }

    /**
     * 记下一次下载; ext 为扩展名, groupId 为来源群, 可为 null
     */
    public static void recordDownload(String localPath, String ext, String groupId) {
        recordFile(localPath, ext, groupId);
    }

    public static void recordFile(String localPath, String ext, String groupId) {
        prefs().edit().putString("download_" + localPath, ext + "|" + (groupId == null ? "" : groupId)).apply();
    }

    public static boolean isDownloadRecorded(String localPath) {
        return prefs().contains("download_" + localPath);
    }
}
