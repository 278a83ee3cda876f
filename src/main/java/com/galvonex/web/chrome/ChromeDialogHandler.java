/*
 * Turns WebView chrome events into Activity UI. JS alert, confirm and prompt calls and geolocation
 * requests become AlertDialogs whose buttons answer the page's callback, and progress and url
 * changes go to the listeners set through the delegate setters. A file request is kept in
 * fileCallback and sent out with startActivityForResult, so the host must forward onActivityResult
 * for the answer to reach the page. Full-screen video goes into the container the Activity
 * provides as a ContainerProvider and is removed by hideCustomView, which back presses and
 * onDestroy both call.
 */
package com.galvonex.web.chrome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.galvonex.web.settings.JsBridge;
import com.galvonex.web.settings.WebLogHelper;
import com.galvonex.web.ui.ContainerProvider;
import com.galvonex.web.view.ProgressListener;
import com.galvonex.web.view.UrlListener;

/**
 * WebChromeClient 的通用处理：JS 对话框、定位授权、进度与标题、文件选择、全屏视频
 */
public class ChromeDialogHandler implements WebChromeDelegate {

    /**
     * Request code for the chooser launch, so onActivityResult only takes its own result.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x1f01;

    /**
     * Answered from dialog buttons; cancel is only called by dialogs that have a cancel button.
     */
    public interface DialogCallback {
        void confirm();

        void cancel();
    }

    /**
     * confirm(String) carries the prompt text; showPrompt never calls the inherited no-argument
     * confirm.
     */
    public interface PromptCallback extends DialogCallback {
        void confirm(String value);
    }

    public interface GeolocationCallback {
        void invoke(String origin, boolean allow, boolean retain);
    }

    public interface CustomViewListener {
        void onCustomViewHidden();
    }

    private final Activity activity;
    private JsBridge jsBridge;
    private ProgressListener progressListener;
    private UrlListener urlListener;
    /**
     * The page's open file request; non-null only between showFileChooser and the matching result
     * or onDestroy.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * The full-screen view now shown; while it is non-null, customViewListener is set as well.
     */
    private View customView;
    private CustomViewListener customViewListener;

    public ChromeDialogHandler(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setJsBridge(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void setUrlListener(UrlListener urlListener) {
        this.urlListener = urlListener;
    }

    /**
     * Logs as "console: message (source:line)" and always returns false.
     */
    public boolean logConsoleMessage(String message, int line, String source) {
        WebLogHelper.log("console: " + message + " (" + source + ":" + line + ")");
        return false;
    }

    public void showGeolocationPrompt(String origin, GeolocationCallback callback) {
        // A finishing Activity cannot show a dialog, so the request is denied at once rather than
        // left unanswered.
        if (activity.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // The dialog is not cancelable, so one of its two buttons always answers. retain is always
        // false, so each request asks again.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取你的位置")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                .show();
    }

    public boolean showAlert(String message, DialogCallback callback) {
        // false tells the caller that no dialog was shown and the callback will not be called.
        if (activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.confirm())
                .show();
        return true;
    }

    public boolean showConfirm(String message, DialogCallback callback) {
        if (activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.confirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.cancel())
                .show();
        return true;
    }

    public boolean showPrompt(String message, String defaultValue, PromptCallback callback) {
        if (activity.isFinishing()) {
            return false;
        }
        // Prefilled with defaultValue; OK returns whatever the field holds at that moment, empty
        // text included.
        final EditText input = new EditText(activity);
        input.setText(defaultValue);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.confirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.cancel())
                .show();
        return true;
    }

    public void updateProgress(String url, int newProgress) {
        if (progressListener != null) {
            progressListener.onProgressChanged(newProgress);
        }
        // The url is reported on every progress step, not only when it changes; a null url is
        // skipped.
        if (urlListener != null && url != null) {
            urlListener.onUrlChanged(url);
        }
    }

    public void updateTitle(String title) {
        WebLogHelper.log("onReceivedTitle: " + title);
    }

    /**
     * 用系统的文件选择界面，结果在 onActivityResult 中交回页面
     */
    public boolean showFileChooser(ValueCallback<Uri[]> callback, String[] acceptTypes, int mode, boolean capture) {
        // A new request replaces the old one, so the older page request is answered with null
        // before it is dropped.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String type = acceptTypes != null && acceptTypes.length > 0 && !TextUtils.isEmpty(acceptTypes[0]) ? acceptTypes[0] : "*/*";
        intent.setType(type);
        // mode 1 is the multiple-files mode, which lets the picker return several items.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == 1);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes, or results that arrive when no request is open, are
        // left to other handlers.
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // Several picked files come back as ClipData, so three picks give an array of three
            // URIs. A single pick comes back through getData as a one-item array.
            if (intent.getClipData() != null) {
                result = new Uri[intent.getClipData().getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = intent.getClipData().getItemAt(i).getUri();
                }
            } else if (intent.getData() != null) {
                result = new Uri[]{intent.getData()};
            }
        }
        // A cancelled or empty result sends null. The request is closed in every case, so the page
        // can ask again.
        fileCallback.onReceiveValue(result);
        fileCallback = null;
    }

    /**
     * 全屏视频放进宿主提供的容器
     */
    public boolean showCustomView(View view, CustomViewListener listener) {
        // Without a ready container the view is refused and false is returned.
        if (!(activity instanceof ContainerProvider) || !((ContainerProvider) activity).isContainerReady()) {
            return false;
        }
        // While a view is already shown, the new one is turned away by telling its listener it is
        // hidden.
        if (customView != null) {
            listener.onCustomViewHidden();
            return true;
        }
        FrameLayout container = ((ContainerProvider) activity).getContainer();
        // The view fills the container, which is visible only while it holds the view.
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        customView = view;
        customViewListener = listener;
        return true;
    }

    public boolean hideCustomView() {
        if (customView == null) {
            return false;
        }
        // The cast holds because customView is only set after the ContainerProvider check in
        // showCustomView.
        FrameLayout container = ((ContainerProvider) activity).getContainer();
        container.removeView(customView);
        container.setVisibility(View.GONE);
        customView = null;
        // The listener is told only after the view is removed and the field cleared.
        customViewListener.onCustomViewHidden();
        customViewListener = null;
        return true;
    }

    @Override
    public boolean handleBackPressed() {
        return hideCustomView();
    }

    @Override
    public void onDestroy() {
        hideCustomView();
        // An open file request is answered with null, so the page is not left waiting.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }
}
