/*
 * Uploads local files through one SendShareLocalFileRequest and reports the outcome to every
 * registered listener. On success the returned file infos are reduced to their ids in result order
 * and passed along with the original paths. On failure each listener receives the error message.
 */
package com.melvenix.android.ui.model;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传本地文件到文件服务，结果通知给注册的监听
 */
public class FileUploadModel {

    public interface UploadListener {
        void onUploadFailed(String errorMessage);

        /**
         * paths 为上传的本地路径，fileIds 为服务端返回的文件 id（顺序相同）
         */
        void onUploadSuccess(List<String> paths, List<String> fileIds);
    }

    private final List<UploadListener> listeners = new ArrayList<>();

    public void register(UploadListener listener) {
        listeners.add(listener);
    }

    public void unregister(UploadListener listener) {
        listeners.remove(listener);
    }

    /**
     * sync 为 true 时在当前线程上传；domain 为空时用默认文件服务
     */
    public void upload(final List<String> paths, boolean sync, String domain, String bizType) {
        // Listeners receive the same paths list object passed to upload; domain goes to the
        // request alongside this callback.
        SendShareLocalFileRequest request = new SendShareLocalFileRequest(new Response.Listener<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> result) {
                List<String> fileIds = new ArrayList<>();
                for (KdFileInfo info : result) {
                    fileIds.add(info.getFileId());
                }
                // Iterating over a copy lets a listener unregister itself during the callback
                // without a ConcurrentModificationException.
                for (UploadListener listener : new ArrayList<>(listeners)) {
                    listener.onUploadSuccess(paths, fileIds);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                for (UploadListener listener : new ArrayList<>(listeners)) {
                    listener.onUploadFailed(e.getErrorMessage());
                }
            }
        }, domain);
        request.setFilePaths(paths);
        request.setBizType(bizType);
        // Passes the inverse of sync, so sync true hands false to executeWithFlag; per the method
        // comment, that runs the upload on the current thread.
        NetworkClient.getInstance().executeWithFlag(!sync, request);
    }
}
