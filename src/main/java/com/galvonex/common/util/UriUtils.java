/*
 * Turns a Uri into a local path: file Uris return their path, content Uris are copied into
 * cacheDir under the provider's display name, and other schemes give null.
 */
package com.galvonex.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转本地文件路径
 */
public class UriUtils {

    /**
     * file:// 直接取路径；content:// 的内容拷贝到 cacheDir 下（用原文件名），返回拷贝的路径。取不到时返回 null
     */
    public static String getFilePath(Context context, Uri uri, String cacheDir) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // The last path segment is the fallback name when the query fails or returns no display
        // name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File target = new File(cacheDir, new File(name).getName());
        target.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
