package com.galvonex.utils;

import android.content.Intent;
import android.net.Uri;

import com.galvonex.context.AppContextProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PathUtils {

    /**
     * Makes sure the directory that holds path exists.
     */
    public static void ensurePath(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * A file name without extension from the current time, e.g. "IMG_20240101_120000_123"; prefix
     * replaces "IMG" when given.
     */
    public static String generateName(String prefix) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return (prefix == null ? "IMG" : prefix) + "_" + time;
    }

    /**
     * Tells the media scanner about a new file so that galleries and file pickers show it.
     */
    public static void scanFile(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        AppContextProvider.getAppContext().sendBroadcast(intent);
    }
}
