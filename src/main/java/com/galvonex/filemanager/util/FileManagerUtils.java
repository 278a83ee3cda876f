/*
 * Helpers for local images and files: compressing an image into a JPEG copy, media scanning and
 * JPEG file naming.
 */
package com.galvonex.filemanager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import com.galvonex.context.AppContextProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 本地文件与图片的工具
 */
public class FileManagerUtils {

    /** 压缩后图片的长边上限（像素） */
    private static final int MAX_SIDE = 1280;

    /**
     * 把图片压成长边不超过 1280 的 JPEG（质量 80）存入 dir，返回新文件的路径；读不出图片时返回原路径
     */
    public static String saveCompressWebImageFile(String path, String dir) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits; for example, a 5000-pixel side gives a
        // sample of 4 and decodes at 1250. Unreadable bounds are 0, which leaves the sample at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            // A failed decode returns the input path unchanged, and so does a write failure below.
            return path;
        }
        File target = new File(dir, toImageFileName(new File(path).getName()));
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // recycle runs after the write or after its failure, freeing the bitmap in both cases.
            bitmap.recycle();
        }
    }

    /**
     * 让系统媒体库收录该文件
     */
    public static void scanMediaFile(String path, String mimeType, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(AppContextProvider.getAppContext(), new String[]{path},
                mimeType == null ? null : new String[]{mimeType}, listener);
    }

    /**
     * 图片文件名：去掉原扩展名后加 .jpg
     */
    public static String toImageFileName(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole: .png becomes .png.jpg, while
        // photo.png becomes photo.jpg.
        return (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
    }
}
