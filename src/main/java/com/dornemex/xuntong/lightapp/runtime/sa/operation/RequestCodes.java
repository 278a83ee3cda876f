/*
 * Distinct request codes, 0x2101 through 0x2108, used by bridge operations when they start
 * activities for a result, so a result handler can match requestCode to the step that returned.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

/**
 * JS 桥操作启动界面时用的请求码
 */
public class RequestCodes {
    public static final int REQUEST_CHOOSE_SOURCE = 0x2101;
    public static final int REQUEST_CAMERA_CAPTURE = 0x2102;
    public static final int REQUEST_CAMERA_CROP = 0x2103;
    public static final int REQUEST_ALBUM_SINGLE = 0x2104;
    public static final int REQUEST_ALBUM_SINGLE_COPY = 0x2105;
    public static final int REQUEST_MEDIA_PICK = 0x2106;
    public static final int REQUEST_PHOTO_FILTER = 0x2107;
    public static final int REQUEST_CROP_RESULT = 0x2108;
}
