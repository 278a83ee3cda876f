// Stand-in for the X5 web view's WebView: only its crash information, empty as X5 never loads.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView {

    public static String getCrashExtraMessage(Context context) {
        return "";
    }
}
