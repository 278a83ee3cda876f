/*
 * Keeps the download directory under the app's private files directory and keeps a preferences
 * file that maps each downloaded file's key to its saved path. saveDownloadRecord writes a record,
 * getLocalPath reads it back and checks that the file still exists, and removeLocalRecord drops
 * records by path. The same preferences file also holds JSON storage records under a storage_
 * prefix.
 */
package com.galvonex.filemanager.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.context.AppContextProvider;
import com.galvonex.filemanager.bean.YzjStorageData;

import java.io.File;

/**
 * 本地下载的文件: 存放位置、已下载标记与文件记录
 */
public class FileInfoHelper {

    private static SharedPreferences prefs() {
        return AppContextProvider.getAppContext().getSharedPreferences("downloaded_files", Context.MODE_PRIVATE);
    }

    public static File getDownloadDir() {
        return new File(AppContextProvider.getAppContext().getFilesDir(), "download");
    }

    /**
     * 文件下载后的保存路径
     */
    public static String getLocalFilePath(KdFileInfo fileInfo) {
        return new File(getDownloadDir(), fileInfo.getDownloadFileNameCompat()).getAbsolutePath();
    }

    public static void markFileDownloaded(KdFileInfo fileInfo) {
        saveDownloadRecord(fileInfo);
    }

    /**
     * 记下文件已下载到 getLocalFilePath
     */
    public static void saveDownloadRecord(KdFileInfo fileInfo) {
        prefs().edit().putString(key(fileInfo), getLocalFilePath(fileInfo)).apply();
    }

    /**
     * 已下载且文件仍在时返回其路径, 否则返回空串
     */
    public static String getLocalPath(KdFileInfo fileInfo) {
        String path = prefs().getString(key(fileInfo), "");
        // A record whose file has been deleted reads as empty, the same as no record.
        return !TextUtils.isEmpty(path) && new File(path).exists() ? path : "";
    }

    /**
     * 去掉指向 localPath 的下载记录
     */
    public static void removeLocalRecord(String localPath) {
        SharedPreferences.Editor editor = prefs().edit();
        // Matching is by value, so every key that points at the same path is removed; entries that
        // are not strings never match.
        for (java.util.Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (localPath.equals(e.getValue())) {
                editor.remove(e.getKey());
            }
        }
        editor.apply();
    }

    /**
     * 文件列表中显示的名字
     */
    public static String getDisplayName(KdFileInfo fileInfo) {
        return fileInfo.getFileName();
    }

    public static void saveStorageData(YzjStorageData data) {
        prefs().edit().putString("storage_" + data.fileKey, new Gson().toJson(data)).apply();
    }

    /**
     * 下载目录中与 fileName 同名的文件数, 用于给新下载的文件改名
     */
    public static int getNameRepeatValue(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String base = dot < 0 ? fileName : fileName.substring(0, dot);
        String ext = dot < 0 ? "" : fileName.substring(dot);
        int n = 0;
        // n counts the names already taken: with a.txt and a(1).txt present, the loop stops at 2;
        // with no a.txt, it returns 0.
        while (new File(getDownloadDir(), n == 0 ? fileName : base + "(" + n + ")" + ext).exists()) {
            n++;
        }
        return n;
    }

    private static String key(KdFileInfo fileInfo) {
        // Files without an id are keyed by url_ plus their download URL, which keeps them apart
        // from the id keys.
        return TextUtils.isEmpty(fileInfo.getFileId()) ? "url_" + fileInfo.getNoFileIdDownloadUrl() : fileInfo.getFileId();
    }
}
