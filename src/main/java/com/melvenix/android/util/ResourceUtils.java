/*
 * Static shortcuts over the application context from AppContextProvider: string resources with
 * format arguments, a few system services, intents that open links, and view or screen sizes.
 * Every formatting alias ends in getString(int, Object...), which unwraps a single array argument
 * before formatting. Screen and AppInfo are nested helpers that read display metrics and the
 * installed version name from the same context.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.galvonex.context.AppContextProvider;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.UUID;

/**
 * 资源与常用系统能力, 通过 Application 的 Context 取得
 */
public class ResourceUtils {

    /**
     * Computed once when the class is loaded, so the application context must already be available
     * when any member of this class is first used.
     */
    public static final String versionName = AppInfo.getVersionName();

    /**
     * Held weakly so the stored activity can still be collected after it is destroyed.
     */
    private static WeakReference<Activity> topActivity;

    public static Context getAppContext() {
        return AppContextProvider.getAppContext();
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getAppContext().getString(resId, unwrap(args));
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static String s(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    /**
     * 格式参数本身也是字符串资源
     */
    public static String formatStringRes(int resId, int argResId) {
        // Resolves the argument first, then formats: for "Delete %s?" with an argument resource
        // "file", the result is "Delete file?".
        return getString(resId, getString(argResId));
    }

    public static String formatStringRes(int resId, int[] argResIds) {
        return getFormatStringWithResIds(resId, argResIds);
    }

    public static String getFormatStringWithResIds(int resId, int... argResIds) {
        // Arguments are resolved in order, so the i-th id fills the i-th placeholder; an empty
        // array formats with no arguments.
        Object[] args = new Object[argResIds.length];
        for (int i = 0; i < argResIds.length; i++) {
            args[i] = getString(argResIds[i]);
        }
        return getString(resId, args);
    }

    public static String getFilterName(int resId) {
        return getString(resId);
    }

    /**
     * Kotlin 以 arrayOf(...) 传入时, 参数是一个数组
     */
    private static Object[] unwrap(Object[] args) {
        // A call such as getString(id, arrayOf("a", "b")) arrives as one element holding the array
        // and is spread to ("a", "b"). Any single argument that is itself an Object array is
        // spread the same way.
        if (args.length == 1 && args[0] instanceof Object[]) {
            return (Object[]) args[0];
        }
        return args;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object o) {
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // uses the result, not here.
        return (T) o;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getVersionName() {
        return AppInfo.getVersionName();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public static void openUrl(Activity activity, String url) {
        // Throws ActivityNotFoundException when nothing on the device handles the link.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 用系统浏览器打开
     */
    public static void openInExternalBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The browsable category limits the candidates to activities that accept links opened from
        // a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        activity.startActivity(intent);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Screen.getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 值为 0 的一边保持不变
     */
    public static void setViewSize(View view, int height, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without params gets match-parent width and wrap-content height before the
            // overrides below.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Zero means unchanged, so setViewSize(v, 100, 0) sets only the height to 100, and a size
        // of 0 cannot be set through this method.
        if (height != 0) {
            lp.height = height;
        }
        if (width != 0) {
            lp.width = width;
        }
        view.setLayoutParams(lp);
    }

    public static class Screen {

        public static DisplayMetrics getDisplayMetrics() {
            return getAppContext().getResources().getDisplayMetrics();
        }

        public static int dip2px(float dip) {
            // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at
            // density 2.75 is 27.5 px, which gives 28.
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getDisplayMetrics()) + 0.5f);
        }
    }

    public static class AppInfo {

        public static String getVersionName() {
            Context context = getAppContext();
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
