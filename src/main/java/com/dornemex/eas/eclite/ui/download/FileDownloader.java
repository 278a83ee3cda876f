/*
 * Fetches a file's bytes through NetworkClient on the network executor, writes them to
 * FileInfoHelper's local path, and reports on the main thread. Each download call bumps
 * downloadId. A result is saved and reported only while it belongs to the latest call and
 * stopDownload has not been called since, so a stopped or superseded run ends silently. Progress
 * is reported only as 0 at the start and 100 at the end.
 */
package com.dornemex.eas.eclite.ui.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.filemanager.helper.FileInfoHelper;
import com.galvonex.imsdk.concurrent.ImExecutors;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 把文件下载到本地(FileInfoHelper.getLocalFilePath), 进度与结果在主线程回调
 */
public class FileDownloader {

    public interface DownloadCallback {
        void showDownloadLoading();

        void onDownloadProgress(int progress);

        void onDownloadFinished();

        void onDownloadError();
    }

    private final DownloadCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all runs; download clears it, so stopping and then downloading again starts a
     * fresh run.
     */
    private volatile boolean stopped;
    /**
     * Increases on each download; a run whose id no longer matches has been replaced by a newer
     * one.
     */
    private final AtomicInteger downloadId = new AtomicInteger();

    public FileDownloader(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * 有文件 id 时按 id 下载, 否则用文件自带的下载地址
     */
    public void download(final KdFileInfo fileInfo) {
        // These two callbacks run on the caller's thread, before the request starts.
        stopped = false;
        final int id = downloadId.incrementAndGet();
        callback.showDownloadLoading();
        callback.onDownloadProgress(0);
        ImExecutors.getNetworkExecutor().execute(() -> {
            Response<byte[]> response = NetworkClient.getInstance().executeSync(new DownloadRequest(fileInfo));
            // Checked on the worker thread, so a stale or stopped run writes no file.
            boolean saved = response.isSuccess() && !stopped && id == downloadId.get()
                    && save(fileInfo, response.getResult());
            handler.post(() -> {
                // Checked again on the main thread, because stopDownload or a newer download may
                // arrive while the post is queued.
                if (stopped || id != downloadId.get()) {
                    return;
                }
                if (saved) {
                    callback.onDownloadProgress(100);
                    callback.onDownloadFinished();
                } else {
                    callback.onDownloadError();
                }
            });
        });
    }

    public void stopDownload() {
        stopped = true;
    }

    private static boolean save(KdFileInfo fileInfo, byte[] content) {
        File file = new File(FileInfoHelper.getLocalFilePath(fileInfo));
        // Creates missing parent folders; a null body is saved as an empty file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content == null ? new byte[0] : content);
            return true;
        } catch (Exception e) {
            // Any write error becomes onDownloadError through the false result.
            e.printStackTrace();
            return false;
        }
    }

    /** The answer is the file's own bytes, kept as they come, not a JSON envelope. */
    private static class DownloadRequest extends Request<byte[]> {
        private final KdFileInfo fileInfo;

        DownloadRequest(KdFileInfo fileInfo) {
            // Without a file id, the file's own download URL is used; otherwise
            // docrest/file/download, with the id sent as the fileId parameter.
            super(Method.GET, TextUtils.isEmpty(fileInfo.getFileId()) ? fileInfo.getNoFileIdDownloadUrl()
                    : UrlUtils.getFullUrl("docrest/file/download"), null);
            this.fileInfo = fileInfo;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("fileId", fileInfo.getFileId());
            return params;
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse networkResponse) {
            try {
                return Response.success(IOUtils.toByteArray(networkResponse.getInputStream()));
            } catch (Exception e) {
                return Response.error(new ParseException(e));
            }
        }

        /** Not reached: parseNetworkResponse above reads the bytes itself. */
        @Override
        protected byte[] parse(String data) {
            return null;
        }
    }
}
