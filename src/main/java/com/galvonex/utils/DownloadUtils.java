/*
 * Derives a download's file name and extension and stores both on a KdFileInfo.
 */
package com.galvonex.utils;

import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.melvenix.android.domain.KdFileInfo;

/**
 * 网页下载的辅助方法
 */
public class DownloadUtils {

    /**
     * 从下载头（Content-Disposition）、地址与 mime 类型推出文件名和扩展名，写入 fileInfo
     */
    public static void resolveFileInfo(String mimetype, String url, String contentDisposition, KdFileInfo fileInfo) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        String ext = null;
        int dot = fileName.lastIndexOf('.');
        // Takes the text after the last dot only if something follows it: "report.pdf" gives
        // "pdf", while "report." or "report" fall back to the mime type.
        if (dot >= 0 && dot < fileName.length() - 1) {
            ext = fileName.substring(dot + 1);
        } else {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
        }
        fileInfo.setFileName(fileName);
        fileInfo.setFileExt(ext);
    }
}
