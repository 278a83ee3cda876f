/*
 * Small bitmap helpers: reading a file's length, decoding a resource through the app Context, and
 * cutting a circle out of a bitmap.
 */
package com.galvonex.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.galvonex.context.AppContextProvider;

import java.io.File;

/**
 * 图片工具
 */
public class BitmapUtils {

    public static long getFileSize(String path) {
        // File.length() gives 0 when the file does not exist.
        return new File(path).length();
    }

    public static Bitmap fromResource(int resId) {
        return BitmapFactory.decodeResource(AppContextProvider.getContext().getResources(), resId);
    }

    /**
     * 裁成圆形头像
     */
    public static Bitmap createIcon(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader samples the source from its top-left corner, so a 300x200 source yields a
        // 200x200 circle taken from its left part; pixels outside the circle stay transparent.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
