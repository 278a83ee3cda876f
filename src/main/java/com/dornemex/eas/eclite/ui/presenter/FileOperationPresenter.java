/*
 * Sits between the file preview screen and the network. File detail loads run on the network
 * executor and return on the main thread, read records are sent without a listener, and online
 * preview opens another activity by class name. Downloads go through one FileDownloader whose
 * callbacks are passed on to Callback. downloadingFile lets resume restart the current file after
 * a pause.
 */
package com.dornemex.eas.eclite.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.download.FileDownloader;
import com.google.gson.Gson;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.imsdk.concurrent.ImExecutors;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件预览页的数据与下载: 取文件详情、记录阅读、在线预览、下载(可暂停与继续)
 */
public class FileOperationPresenter implements FileDownloader.DownloadCallback {

    public interface Callback {
        void onFileDetailLoaded(FileDetail detail, Runnable onDetailLoad);

        void onDownloadStarted();

        void onDownloadProgress(int progress);

        void onDownloadSuccess();

        void onDownloadError();
    }

    private final Callback callback;
    private final FileDownloader downloader = new FileDownloader(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by startDownload, cleared by stopDownload and onDownloadFinished; pause keeps it.
     */
    private KdFileInfo downloadingFile;

    public FileOperationPresenter(Callback callback) {
        this.callback = callback;
    }

    /**
     * 取文件详情, 结果在主线程交给 onFileDetailLoaded; sharePerson 为分享人, 可为 null
     */
    public void loadFileDetail(final PersonDetail sharePerson, final KdFileInfo fileInfo, final Runnable onDetailLoad) {
        ImExecutors.getNetworkExecutor().execute(() -> {
            Response<String> response = NetworkClient.getInstance().executeSync(
                    new JSONRequest("docrest/file/detail", body(fileInfo, sharePerson), null));
            // A failed call or a null result yields an empty FileDetail instead of null.
            FileDetail detail = response.isSuccess() && response.getResult() != null
                    ? new Gson().fromJson(response.getResult(), FileDetail.class) : new FileDetail();
            handler.post(() -> callback.onFileDetailLoaded(detail, onDetailLoad));
        });
    }

    public void refreshFileDetail(PersonDetail sharePerson, KdFileInfo fileInfo, Runnable onDetailLoad) {
        loadFileDetail(sharePerson, fileInfo, onDetailLoad);
    }

    /**
     * 记下一次阅读; needCheck 为 1 时服务端同时校验阅读权限
     */
    public void loadShareData(int needCheck, KdFileInfo fileInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("fileId", fileInfo.getFileId());
            json.put("needCheck", needCheck);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The null listener means the outcome of the read record is ignored.
        NetworkClient.getInstance().enqueue(new JSONRequest("docrest/file/read", json.toString(), null));
    }

    /**
     * 打开在线预览页; disableDownload 为 true 时预览页不提供下载
     */
    public void openOnlinePreview(KdFileInfo fileInfo, boolean disableDownload, Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.dornemex.eas.eclite.ui.WebFilePreviewActivity");
        intent.putExtra("INTENT_FILE_INFO", fileInfo);
        intent.putExtra("EXTRA_DISABLE_DOWNLOAD", disableDownload);
        activity.startActivity(intent);
    }

    public void startDownload(KdFileInfo fileInfo) {
        downloadingFile = fileInfo;
        downloader.download(fileInfo);
    }

    /**
     * 暂停即停止本次下载, 继续时重新下载
     */
    public void pauseDownload() {
        downloader.stopDownload();
    }

    public void resumeDownload() {
        if (downloadingFile != null) {
            // FileDownloader has no partial resume: this restarts from zero with a new download
            // id, and the paused run's result is dropped.
            downloader.download(downloadingFile);
        }
    }

    public void stopDownload() {
        downloader.stopDownload();
        // Clearing the file makes a later resumeDownload do nothing.
        downloadingFile = null;
    }

    @Override
    public void showDownloadLoading() {
        callback.onDownloadStarted();
    }

    @Override
    public void onDownloadProgress(int progress) {
        callback.onDownloadProgress(progress);
    }

    @Override
    public void onDownloadFinished() {
        // Cleared first, so a resume after success does not download again.
        downloadingFile = null;
        callback.onDownloadSuccess();
    }

    @Override
    public void onDownloadError() {
        callback.onDownloadError();
    }

    private static String body(KdFileInfo fileInfo, PersonDetail sharePerson) {
        JSONObject json = new JSONObject();
        try {
            json.put("fileId", fileInfo.getFileId());
            // A null share person puts null, which org.json treats as removing the key, so the
            // body then has only fileId.
            json.put("sharePersonId", sharePerson == null ? null : sharePerson.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
