/*
 * Sends chat group file requests (listing docs, media and folders, deleting, creating and renaming
 * folders) through the shared NetworkClient and turns each response into a view model update or a
 * toast. Every request goes through execute, which delivers the Response on the main thread to a
 * per-call handler and tracks the subscription so cancelRequests can stop all of them. Successful
 * results are written into the ChatFileViewModel data holders. Failures show a toast with the
 * server message, falling back to a fixed string for delete, create and rename. deleteFiles also
 * drops deleted message ids from FileCacheStore, and subclasses reuse execute and the protected
 * viewModel and fileCache fields.
 */
package com.galvonex.chatfile.filemanage;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.model.ChatFileViewModel;
import com.galvonex.chatfile.model.FileCacheStore;
import com.galvonex.chatfile.data.response.CreateDirResult;
import com.galvonex.chatfile.data.response.FolderResult;
import com.galvonex.chatfile.data.response.ListFileResult;
import com.galvonex.chatfile.request.GAllFolderListRequest;
import com.galvonex.chatfile.request.GFCreateDirRequest;
import com.galvonex.chatfile.request.GFDeleteFileRequest;
import com.galvonex.chatfile.request.GFDeleteFolderRequest;
import com.galvonex.chatfile.request.GFListRequest;
import com.galvonex.chatfile.request.GFRenameDirRequest;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提供统一的网络请求方法，可以在行为中继承，以实现网络请求。
 */
public class FileActionBase {

    /**
     * Shared result sink: each request's success callback writes into one of its data holders
     * (doc, media, folder, delete, create, rename, and in subclasses move), so observers of this
     * view model see the outcome.
     */
    protected ChatFileViewModel viewModel;

    /**
     * Only touched after a successful deleteFiles, where the removed message ids are dropped from
     * its cached files.
     */
    protected FileCacheStore fileCache;


    public FileActionBase(ChatFileViewModel viewModel, FileCacheStore fileCache) {
        this.viewModel = viewModel;
        this.fileCache = fileCache;
    }

    /**
     * Holds the subscription of the most recent execute call. All subscriptions are also kept in
     * disposables, so cancelRequests stops every request started here.
     */
    private Disposable disposable;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void cancelRequests() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // clear() is used rather than dispose(), so the container disposes every tracked
        // subscription but keeps accepting new ones, and execute still works after a cancel.
        disposables.clear();
    }

    /**
     * Turns the request into an observable through the shared NetworkClient and subscribes at
     * once; the Response goes to onSuccess whether or not it succeeded, so each handler must check
     * isSuccess itself.
     */
    public <T> void execute(Request<T> request, Consumer<Response<T>> onSuccess) {
        // Callbacks are moved to the Android main thread because they update view model data and
        // show toasts.
        disposable = NetworkClient.getInstance().toObservable(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, new Consumer<Throwable>() {
                    // Only errors thrown by the stream end here; they are logged with their
                    // message under the GFMainNetwork tag and onSuccess is not called, so the user
                    // sees no toast and no view model update.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logError(throwable);
                    }

                    public void logError(Throwable throwable) {
                        Logger.d("GFMainNetwork", throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 加载文档列表
     */
    public void loadDocs(String groupId, final String parentId, final String nextOrderId, final Runnable onSuccess) {
        GFListRequest request = new GFListRequest();
        // Fixed first-page query for the doc type: nextTime 0, page size 20, nextType 0 and no
        // nextDirId, with resetAll set to true.
        request.setParams("doc", groupId, parentId, nextOrderId, 0, 0, 20, null);
        request.setResetAll(true);

        execute(request, new Consumer<Response<ListFileResult>>() {
            @Override
            public void accept(Response<ListFileResult> result) throws Exception {
                if (result.isSuccess()) {
                    viewModel.getDocListData().setValue(result.getResult());
                    if (null != onSuccess) {
                        // The caller's Runnable runs only on success and only after the doc list
                        // has been published.
                        onSuccess.run();
                    }
                } else {
                    ToastUtils.show(MelvenixApplication.getContext(), result.getError().getErrorMessage());
                }
            }
        });
    }

    /**
     * 加载文件列表
     */
    public void loadFileList(final String docType, String groupId, final String folderId, final String nextOrderId, int nextTime, int size, int nextType, String nextDirId, boolean needResetAll) {
        GFListRequest request = new GFListRequest();
        request.setParams(docType, groupId, folderId, nextOrderId, nextTime, size, nextType, nextDirId);
        request.setResetAll(needResetAll);

        execute(request, new Consumer<Response<ListFileResult>>() {
            @Override
            public void accept(Response<ListFileResult> result) throws Exception {
                if (result.isSuccess()) {
                    // The result goes to the holder matching docType; any other docType value
                    // still fetches the list but publishes nothing, on success or failure.
                    if (TextUtils.equals(docType, "doc")) {
                        viewModel.getDocListData().setValue(result.getResult());
                    } else if (TextUtils.equals(docType, "imageAndVideo")) {
                        viewModel.getMediaListData().setValue(result.getResult());
                    }
                } else {
                    if (TextUtils.equals(docType, "doc")) {
                        // On failure the matching list holder is set to null before the toast,
                        // unlike loadFolders, which leaves its holder unchanged.
                        viewModel.getDocListData().setValue(null);
                    } else if (TextUtils.equals(docType, "imageAndVideo")) {
                        viewModel.getMediaListData().setValue(null);
                    }
                    ToastUtils.show(MelvenixApplication.getContext(), result.getError().getErrorMessage());
                }
            }
        });
    }

    /**
     * 加载目录列表
     */
    public void loadFolders(String groupId, String parentId, String nextOrderId, int nextTime, int size, int nextType, String nextDirId, boolean needResetAll) {
        GAllFolderListRequest request = new GAllFolderListRequest();
        request.setParams(groupId, parentId, nextOrderId, nextTime, size, nextType, nextDirId);
        request.setResetAll(needResetAll);
        execute(request, new Consumer<Response<FolderResult>>() {
            @Override
            public void accept(Response<FolderResult> result) throws Exception {
                if (result.isSuccess()) {
                    viewModel.getFolderListData().setValue(result.getResult());
                } else {
                    ToastUtils.show(MelvenixApplication.getContext(), result.getError().getErrorMessage());
                }
            }
        });
    }

    public void deleteFolder(String groupId, KdFileInfo data) {
        GFDeleteFolderRequest request = new GFDeleteFolderRequest();
        // Only the folder's file id is sent; nothing else from data is used.
        request.setParams(groupId, data.getFileId());
        execute(request, new Consumer<Response<JSONObject>>() {
            @Override
            public void accept(Response<JSONObject> result) throws Exception {
                if (result.isSuccess()) {
                    ToastUtils.show(MelvenixApplication.getContext(), ResourceUtils.getString(R.string.gf_del_file_success));
                    viewModel.getDeleteData().setValue(result.getResult());
                } else {
                    showError(result, ResourceUtils.getString(R.string.gf_del_file_failed));
                }
            }
        });
    }

    /**
     * Uses the server message when there is an error object with non-empty text, else defaultMsg;
     * for example, an error with a null or empty message shows defaultMsg.
     */
    private void showError(Response<?> response, String defaultMsg) {
        String msg = (null != response.getError()
                && !TextUtils.isEmpty(response.getError().getErrorMessage()))
                ? response.getError().getErrorMessage() : defaultMsg;
        ToastUtils.show(MelvenixApplication.getContext(), msg);
    }

    /**
     * Sends one request for all files, whose body is a JSON array such as
     * [{"fileId":"f1","messageId":"m1"}], one object per file in list order. A null or empty list
     * still sends the request, with "[]".
     */
    public void deleteFiles(final String currentNetworkId, boolean needResetAll, List<KdFileInfo> files) {

        JsonArray jsonArray = new JsonArray();
        // Message ids are collected alongside the array and kept final for use inside the
        // callback; they are cleared from the cache only after the server reports success, and
        // before the delete data is published.
        final List<String> msgIds = new ArrayList<>();
        if (!ResourceUtils.isEmpty(files)) {
            for (KdFileInfo kdFileInfo : files) {
                String cutMessageId = kdFileInfo.getMsgId();

                JsonObject object = new JsonObject();
                object.addProperty("fileId", kdFileInfo.getFileId());
                object.addProperty("messageId", cutMessageId);
                jsonArray.add(object);

                msgIds.add(cutMessageId);
            }
        }

        GFDeleteFileRequest request = new GFDeleteFileRequest();
        request.setParams(currentNetworkId, jsonArray.toString());
        execute(request, new Consumer<Response<JSONObject>>() {
            @Override
            public void accept(Response<JSONObject> response) throws Exception {
                if (response.isSuccess()) {
                    ToastUtils.show(MelvenixApplication.getContext(), ResourceUtils.getString(R.string.gf_del_file_success));
                    removeFromCache(msgIds);
                    viewModel.getDeleteData().setValue(response.getResult());
                } else {
                    showError(response, ResourceUtils.getString(R.string.gf_del_file_failed));
                }
            }
        });

    }

    /**
     * Skips null or empty ids; for example, ids ["m1", null, "m2"] remove m1 and m2 only.
     */
    private void removeFromCache(List<String> msgIds) {
        if (!ResourceUtils.isEmpty(msgIds)) {
            for (String msgId : msgIds) {
                if (!TextUtils.isEmpty(msgId)) {
                    fileCache.getCachedFiles()
                            .remove(msgId);
                }
            }
        }
    }

    public void createDir(String currentNetworkId, String dirName) {
        GFCreateDirRequest request = new GFCreateDirRequest();
        request.setParams(currentNetworkId, dirName);
        execute(request, new Consumer<Response<CreateDirResult>>() {
            @Override
            public void accept(Response<CreateDirResult> response) throws Exception {
                if (response.isSuccess()) {
                    ToastUtils.show(MelvenixApplication.getContext(), ResourceUtils.getString(R.string.gf_create_dir_success));
                    viewModel.getCreateDirData().setValue(response.getResult());
                } else {
                    showError(response, ResourceUtils.getString(R.string.gf_create_dir_failed));
                }
            }
        });
    }

    public void renameDir(String currentNetWorkId, String folderId, String newDirName) {
        GFRenameDirRequest request = new GFRenameDirRequest();
        // setParams takes the new name before the folder id, the reverse of this method's own
        // argument order.
        request.setParams(currentNetWorkId, newDirName, folderId);
        execute(request, new Consumer<Response<JSONObject>>() {
            @Override
            public void accept(Response<JSONObject> response) throws Exception {
                if (response.isSuccess()) {
                    ToastUtils.show(MelvenixApplication.getContext(), ResourceUtils.getString(R.string.gf_rename_dir_success));
                    viewModel.getRenameDirData().setValue(response.getResult());
                } else {
                    showError(response, ResourceUtils.getString(R.string.gf_rename_dir_error));
                }
            }
        });
    }
}
