/*
 * One shared constant: crop output is compressed as JPEG by default.
 */
package com.galvonex.func.imge;

import android.graphics.Bitmap;

/**
 * 裁剪输出的默认设置
 */
public final class CropConstants {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
}
