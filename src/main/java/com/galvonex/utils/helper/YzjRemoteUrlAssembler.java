package com.galvonex.utils.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;

/**
 * Addresses of files kept on the server's file store.
 */
public class YzjRemoteUrlAssembler {

    /** What to download: the file itself, or a thumbnail of the given width. */
    public enum DownloadType {
        NONE(null), W260("w260");

        private final String thumbnail;

        DownloadType(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Download address of a file; bizKey, when given, names the business the file belongs to.
     */
    public static String assemble(String fileId, DownloadType type, String bizKey) {
        Uri.Builder builder = Uri.parse(UrlUtils.buildUrl("/docrest/file/downloadfile/" + fileId)).buildUpon();
        if (type != null && type.thumbnail != null) {
            builder.appendQueryParameter("thumbnail", type.thumbnail);
        }
        if (!TextUtils.isEmpty(bizKey)) {
            builder.appendQueryParameter("bizKey", bizKey);
        }
        return builder.build().toString();
    }

    public static String getDownloadUrl(String fileId, DownloadType type, String bizKey) {
        return assemble(fileId, type, bizKey);
    }
}
