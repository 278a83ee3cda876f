package com.melvenix.android.util;

// Provisional (im-files owns it): what KDBaseFragmentActivity calls.
public class ScreenShotUploader {

    /**
     * Records whether the user turned automatic screenshot upload on, and whether from the tip
     * shown after a screenshot.
     */
    public static void reportAutoUploadChoice(boolean enabled, boolean fromTip) {
        AnalyticsUtils.traceEvent(enabled ? "screenshot_auto_upload_on" : "screenshot_auto_upload_off",
                fromTip ? "tip" : "setting");
    }
}
