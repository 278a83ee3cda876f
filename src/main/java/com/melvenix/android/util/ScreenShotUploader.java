package com.melvenix.android.util;

import com.galvonex.log.Logger;

/**
 * 截图自动上传: 记录用户在提示里的选择
 */
public class ScreenShotUploader {

    private static boolean autoUpload;

    public static void reportAutoUploadChoice(boolean enable, boolean fromTip) {
        autoUpload = enable;
        Logger.i("screenshot", "auto upload " + enable + (fromTip ? " from tip" : ""));
    }

    public static boolean isAutoUpload() {
        return autoUpload;
    }
}
