package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.dornemex.eas.eclite.model.Group;
import com.melvenix.android.dao.PersonStore;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.KdFileInfo;

import org.apache.commons.io.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens from anywhere: a screen by its class, a file's preview, the chat picker
 * that forwards files and messages, sign-in; and clears what the user left on the device.
 */
public class FileOpenUtils {

    // Screens of other parts, named by class so that this class does not depend on their code.
    private static final String FILE_PREVIEW = "com.dornemex.eas.eclite.ui.FilePreviewActivity";
    private static final String GROUP_SELECT = "com.dornemex.eas.eclite.ui.GroupSelectListActivity";
    private static final String SIGN_IN = "com.galvonex.checkin.homepage.DailyAttendHomePageActivity";

    public static void launch(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void launchWithBundle(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void gotoActivity(Activity activity, Class<?> cls, Bundle bundle) {
        launchWithBundle(activity, cls, bundle);
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        launch(activity, cls);
    }

    /**
     * Opens the file's preview. forwardMode opens it to be forwarded as a document; startDownload
     * starts the download as soon as the preview shows.
     */
    public static void open(Context context, KdFileInfo fileInfo, boolean forwardMode, boolean startDownload) {
        Intent intent = new Intent().setClassName(context, FILE_PREVIEW);
        intent.putExtra("previewfile", fileInfo);
        intent.putExtra("forwardMode", forwardMode);
        intent.putExtra("startDownload", startDownload);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Forwards one file, local (filePath) or in the cloud (fileId, cloudType): the user picks the
     * chat, and the result comes back under requestCode.
     */
    public static void open(Activity activity, String filePath, String fileName, String fileIcon, String fileExt,
                            String fileId, String cloudType, int requestCode) {
        List<KdFileInfo> files = new ArrayList<>(1);
        files.add(new KdFileInfo(fileId, fileName, fileExt, 0, ""));
        Intent intent = new Intent().setClassName(activity, GROUP_SELECT);
        intent.putExtra("fileList", (Serializable) files);
        intent.putExtra("filePath", filePath);
        intent.putExtra("fileIcon", fileIcon);
        intent.putExtra("cloudType", cloudType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a link the server sent (a web page or an app scheme) in whatever handles it.
     */
    public static void open(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The chat picker; showExt also lists the chats with external persons, multiSelect lets the
     * user pick several.
     */
    public static void openSelectChat(Activity activity, boolean showExt, boolean multiSelect) {
        Intent intent = new Intent().setClassName(activity, GROUP_SELECT);
        intent.putExtra("isShowExt", showExt);
        intent.putExtra("isMulti", multiSelect);
        activity.startActivity(intent);
    }

    /**
     * Forwards the messages of the group one by one to the chats the user picks.
     */
    public static void forwardMessages(Context context, List msgs, Group group, int requestCode) {
        Intent intent = new Intent().setClassName(context, GROUP_SELECT);
        intent.putExtra("msgs", (Serializable) msgs);
        intent.putExtra("group", group);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The attendance sign-in app on its "type" page ("home", ...).
     */
    public static void openSignIn(Activity activity, String type) {
        Intent intent = new Intent().setClassName(activity, SIGN_IN);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Whether the company stops its members from inviting colleagues (the "invite_restricted"
     * setting).
     */
    public static boolean isInviteRestricted() {
        return AppPrefs.getPreferences().getBoolean("invite_restricted", false);
    }

    /**
     * Deletes the files the user downloaded.
     */
    public static void clearDownloads(Context context) {
        FileUtils.deleteQuietly(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
    }

    /**
     * Forgets the persons of the logged-out user.
     */
    public static void clearLocalData() {
        PersonStore.getInstance().clear();
    }

    /**
     * Clears the user's downloads and data before the app restarts; onDone (may be null) runs after.
     */
    public static void reset(Context context, Runnable onDone) {
        clearDownloads(context);
        clearLocalData();
        if (onDone != null) {
            onDone.run();
        }
    }
}
