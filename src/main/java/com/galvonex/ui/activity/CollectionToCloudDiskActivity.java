/*
 * Takes files shared or opened into the app, resolves each one to a local path, uploads them
 * through FileUploadModel, and then saves every returned file id to the cloud disk. onCreate
 * attaches a spinner to a container found by findSuitableParent and dispatches on the intent
 * action. SEND, SEND_MULTIPLE and VIEW each have a handler, and any other action is handled as
 * SEND. When a handler returns false, the activity closes through finishWithDelay. Upload and save
 * results also end in finishWithDelay, which keeps the last message visible for three seconds
 * before finishing.
 */
package com.galvonex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.model.FileUploadModel;
import com.melvenix.android.util.ResourceUtils;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.ui.utils.FileShareUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.common.util.BitmapUtils;
import com.galvonex.common.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectionToCloudDiskActivity extends SwipeBackActivity {
    /**
     * uploadListener is registered on this uploader in uploadFiles and unregisters itself in
     * either callback.
     */
    private FileUploadModel fileUploader = new FileUploadModel();
    /**
     * Last value picked from a SEND intent: a Uri, a String or null.
     */
    private Object mData = null;
    private ProgressBar mProgressBar = null;
    /**
     * Each callback unregisters the listener first, so later events from the uploader no longer
     * reach this activity.
     */
    private FileUploadModel.UploadListener uploadListener = new FileUploadModel.UploadListener() {
        @Override
        public void onUploadFailed(String errorMessage) {
            CollectionToCloudDiskActivity.this.fileUploader.unregister(CollectionToCloudDiskActivity.this.uploadListener);
            // Duration 0 is Snackbar.LENGTH_LONG.
            Snackbar.make(CollectionToCloudDiskActivity.this.getWindow().getDecorView(), R.string.save_error, 0).show();
            CollectionToCloudDiskActivity.this.finishWithDelay();
        }

        @Override
        public void onUploadSuccess(List<String> list, List<String> fileIds) {
            CollectionToCloudDiskActivity.this.fileUploader.unregister(CollectionToCloudDiskActivity.this.uploadListener);
            // Each returned file id is saved separately, and each save result shows its own
            // snackbar and schedules its own delayed finish.
            for (String fileId : fileIds) {
                KdFileInfo kfi = new KdFileInfo();
                kfi.setFileId(fileId);
                FileShareUtils.saveToCloudDisk(kfi, new FileShareUtils.Callback() {
                    @Override
                    public void onError(int taskStatus, String msg) {
                        Snackbar.make(CollectionToCloudDiskActivity.this.getWindow().getDecorView(), R.string.save_error, 0).show();
                        CollectionToCloudDiskActivity.this.finishWithDelay();
                    }

                    @Override
                    public void onSuccess(String chatId) {
                        Snackbar.make(CollectionToCloudDiskActivity.this.getWindow().getDecorView(), R.string.save_success, 0).show();
                        CollectionToCloudDiskActivity.this.finishWithDelay();
                    }
                });
            }
        }
    };

    /**
     * Hides the spinner and finishes after 3000 ms, so the last snackbar stays readable.
     */
    private void finishWithDelay() {
        this.mProgressBar.setVisibility(View.GONE);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CollectionToCloudDiskActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner is added in code, centred in the container that findSuitableParent returns.
        ViewGroup parent = findSuitableParent(getWindow().getDecorView());
        LayoutInflater.from(parent.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.mProgressBar = new ProgressBar(parent.getContext());
        this.mProgressBar.setLayoutParams(params);
        parent.addView(this.mProgressBar);
        Intent it = getIntent();
        String action = it.getAction();
        if ("android.intent.action.SEND".equals(action)) {
            if (!handleSendIntent(this, it)) {
                finishWithDelay();
            }
        } else if ("android.intent.action.SEND_MULTIPLE".equals(action)) {
            if (!handleSendMultipleIntent(this, it)) {
                finishWithDelay();
            }
        } else if ("android.intent.action.VIEW".equals(action)) {
            if (!handleViewIntent(this, it)) {
                finishWithDelay();
            }
        } else if (!handleSendIntent(this, it)) {
            finishWithDelay();
        }
    }

    /**
     * Returns true once an upload has started. Returns false when there is no data, the path can't
     * be resolved, or the file is missing, empty or an oversized GIF.
     */
    private boolean handleViewIntent(Context context, Intent it) {
        if (it.getData() == null) {
            return false;
        }
        Uri data = it.getData();
        if (data == null) {
            return true;
        }
        String localPath = UriUtils.getFilePath(context, data, CommonConstants.CACHE_PATH);
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            Snackbar.make(getWindow().getDecorView(), R.string.personcontact_select_unsupport_file_format, 0).show();
            return false;
        } else if (file.length() == 0) {
            Snackbar.make(getWindow().getDecorView(), R.string.share_file_error, 0).show();
            return false;
        } else if (!isGifFile(localPath) || file.length() <= 10485760) {
            List<String> fileList = new ArrayList();
            fileList.add(localPath);
            uploadFiles(fileList);
            return true;
        } else {
            Snackbar.make(getWindow().getDecorView(), R.string.mp_gif_over_limit, 0).show();
            return false;
        }
    }

    /**
     * A case-insensitive suffix check on the path, so photo.GIF matches. No dot is required before
     * gif.
     */
    private boolean isGifFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            return path.toLowerCase().endsWith("gif");
        }
        return false;
    }

    /**
     * Takes the first non-null of EXTRA_STREAM, EXTRA_TEXT and the intent data, in that order.
     * Only a Uri can be uploaded, so plain text ends in the unsupported-format snackbar.
     */
    private boolean handleSendIntent(Context context, Intent it) {
        if (it.getExtras() == null) {
            return false;
        }
        this.mData = it.getExtras().getParcelable("android.intent.extra.STREAM");
        if (this.mData == null) {
            this.mData = it.getExtras().getString("android.intent.extra.TEXT");
        }
        if (this.mData == null) {
            this.mData = it.getData();
        }
        if (this.mData == null) {
            return false;
        }
        if (this.mData instanceof Uri) {
            List<String> fileList = new ArrayList();
            String localPath = UriUtils.getFilePath(context, (Uri) this.mData, CommonConstants.CACHE_PATH);
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (!file.exists()) {
                    Snackbar.make(getWindow().getDecorView(), R.string.personcontact_select_unsupport_file_format, 0).show();
                    return false;
                } else if (file.length() == 0) {
                    Snackbar.make(getWindow().getDecorView(), R.string.share_file_error, 0).show();
                    return false;
                } else if (!isGifFile(localPath) || file.length() <= 10485760) {
                    fileList.add(localPath);
                    uploadFiles(fileList);
                } else {
                    Snackbar.make(getWindow().getDecorView(), R.string.mp_gif_over_limit, 0).show();
                    return false;
                }
            }
            // An unresolvable path returns false without showing a snackbar.
            return !TextUtils.isEmpty(localPath);
        }
        Snackbar.make(getWindow().getDecorView(), R.string.unsupport_format, 0).show();
        return false;
    }

    /**
     * Resolves every streamed Uri. Entries with no path or no existing file are dropped silently,
     * but a single GIF over 10485760 bytes aborts the whole batch before anything is uploaded.
     */
    private boolean handleSendMultipleIntent(Context context, Intent it) {
        if (it.getExtras() == null) {
            return false;
        }
        List<String> fileList = new ArrayList();
        ArrayList<Uri> uriList = it.getExtras().getParcelableArrayList("android.intent.extra.STREAM");
        if (uriList != null && !uriList.isEmpty()) {
            for (Uri uri : uriList) {
                String localPath = UriUtils.getFilePath(context, uri, CommonConstants.CACHE_PATH);
                if (!TextUtils.isEmpty(localPath)) {
                    File file = new File(localPath);
                    // The GIF size here comes from BitmapUtils.getFileSize rather than
                    // File.length().
                    if (!isGifFile(localPath) || BitmapUtils.getFileSize(localPath) <= 10485760) {
                        if (file.exists()) {
                            fileList.add(localPath);
                        }
                    } else {
                        Snackbar.make(getWindow().getDecorView(), R.string.mp_gif_over_limit, 0).show();
                        return false;
                    }
                }
            }
        }
        // Also covers a missing or empty STREAM list.
        if (ResourceUtils.isEmpty(fileList)) {
            Snackbar.make(getWindow().getDecorView(), R.string.unsupport_format, 0).show();
            return false;
        }
        uploadFiles(fileList);
        return true;
    }

    private void uploadFiles(List<String> fileList) {
        // The listener is registered before the upload starts and removes itself in either
        // callback.
        this.fileUploader.register(this.uploadListener);
        this.fileUploader.upload(fileList, false, null, "kdyun");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Walks up the view tree to find a container the progress bar can be attached to
    private static ViewGroup findSuitableParent(View view) {
        // Ends up as the outermost FrameLayout seen on the way up. It is returned when neither a
        // CoordinatorLayout nor the content frame is found.
        ViewGroup fallback = null;
        // Walks only upward. A CoordinatorLayout ends the search at once, and the
        // android.R.id.content frame is returned as soon as it is met. Reaching a parent that is
        // not a View returns the fallback, which is null if no FrameLayout was seen.
        while (!(view instanceof CoordinatorLayout)) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
            if (view == null) {
                return fallback;
            }
        }
        return (ViewGroup) view;
    }
}
