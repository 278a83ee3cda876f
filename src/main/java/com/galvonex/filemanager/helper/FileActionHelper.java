/*
 * Acts on files that are already downloaded. It looks up the local path through FileInfoHelper,
 * wraps it in a content URI from the app's FileProvider, and starts a view or send intent with a
 * MIME type guessed from the extension. Every launch goes through start.
 */
package com.galvonex.filemanager.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;

import java.io.File;

/**
 * 对本地已下载文件的操作: 打开、分享、用 WPS 打开
 */
public class FileActionHelper {

    private static final String WPS_PACKAGE = "cn.wps.moffice_eng";

    public static String getLocalPath(KdFileInfo fileInfo) {
        return FileInfoHelper.getLocalPath(fileInfo);
    }

    public static boolean isDownloaded(KdFileInfo fileInfo) {
        // True only when a record exists and the file is still on disk, because getLocalPath
        // returns an empty string otherwise.
        return !TextUtils.isEmpty(getLocalPath(fileInfo));
    }

    public static void removeLocalRecord(String localPath) {
        FileInfoHelper.removeLocalRecord(localPath);
    }

    /**
     * 下载目录所在存储的可用字节数
     */
    public static long getAvailableSize() {
        File dir = FileInfoHelper.getDownloadDir();
        // The directory is created first because getUsableSpace returns 0 for a path that does not
        // exist.
        dir.mkdirs();
        return dir.getUsableSpace();
    }

    /**
     * 支持加密保护的文件类型: Office 文档与 PDF
     */
    public static boolean isEncryptSupported(KdFileInfo fileInfo) {
        String ext = fileInfo.getFileExt();
        // Commas around both the list and the extension stop partial matches: pdf matches, but df
        // or docxx does not. Case is ignored, so PDF also matches.
        return ext != null && ",doc,docx,xls,xlsx,ppt,pptx,pdf,".contains("," + ext.toLowerCase() + ",");
    }

    public static void openFile(Context context, KdFileInfo fileInfo) {
        handleFile(context, fileInfo, false);
    }

    /**
     * share 为 true 时发给其他应用, 否则用其他应用打开
     */
    public static void handleFile(Context context, KdFileInfo fileInfo, boolean share) {
        String path = getLocalPath(fileInfo);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(context, R.string.file_error);
            return;
        }
        Uri uri = uriOf(context, path);
        Intent intent;
        if (share) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeTypeOf(fileInfo));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent = Intent.createChooser(intent, fileInfo.getFileName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeTypeOf(fileInfo));
        }
        start(context, intent);
    }

    public static void openWps(Context context, KdFileInfo fileInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, getLocalPath(fileInfo)), mimeTypeOf(fileInfo));
        intent.setPackage(WPS_PACKAGE);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // The read grant lets the receiving app open the content URI, and NEW_TASK allows the
        // launch from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, R.string.file_no_app_to_open);
        }
    }

    private static Uri uriOf(Context context, String path) {
        // The authority is the package name plus .imfiles. It must match a FileProvider declared
        // for the app whose paths cover the download directory, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".imfiles", new File(path));
    }

    private static String mimeTypeOf(KdFileInfo fileInfo) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileInfo.getFileExt());
        // Unknown extensions fall back to the wildcard type.
        return type == null ? "*/*" : type;
    }
}
