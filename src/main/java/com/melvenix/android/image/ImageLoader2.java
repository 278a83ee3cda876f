package com.melvenix.android.image;

import android.media.MediaScannerConnection;

import com.galvonex.context.AppContextProvider;

/**
 * 图片文件的媒体库登记
 */
public class ImageLoader2 {

    /**
     * 让系统媒体库收录新拍的图片，相册中才看得到；完成时回调 callback（可为 null）
     */
    public static void scanFile(String path, MediaScannerConnection.OnScanCompletedListener callback) {
        MediaScannerConnection.scanFile(AppContextProvider.getContext(), new String[]{path}, null, callback);
    }
}
