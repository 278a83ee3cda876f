/*
 * Checks the server for a newer mini-app package and, when one is needed, downloads it, verifies
 * its SHA-1 against the server's auth value and copies it into the descriptor's cache directory.
 * Running it as a Callable simply runs the whole check synchronously on the calling thread,
 * returning the new remote data or null. No-update and error outcomes pass through the task's own
 * Callback2 methods, which post to the main handler before reaching the wrapped callback. The
 * downloaded data reaches the caller as the return value.
 */
package com.galvonex.web.miniapp.source.remote;

import android.text.TextUtils;

import com.galvonex.common.util.AppHandlers;
import com.galvonex.common.util.FileCopier;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.NormalDownloadRequest;
import com.galvonex.utils.CacheDirUtils;
import com.galvonex.web.miniapp.data.MiniAppPackage;
import com.galvonex.web.miniapp.data.MiniAppRemoteData;
import com.galvonex.web.miniapp.source.MiniAppSource;
import com.galvonex.web.settings.WebLogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 远程检测更新轻应用任务
 * <p/>
 */

public class RemoteCheckTask implements MiniAppSource.Callback2, Callable {

    /**
     * Supplies the app id, pid, cache directory and the isNeedUpdate decision.
     */
    private final MiniAppPackage appData;
    /**
     * May be null; each notify method checks it before calling.
     */
    private final MiniAppSource.Callback2 callback;

    /**
     * Raw Callable, so call returns Object; the value is the MiniAppRemoteData or null from
     * execute.
     */
    @Override
    public Object call() throws Exception {
        return execute();
    }

    public RemoteCheckTask(MiniAppPackage appData, MiniAppSource.Callback2 callback) {
        this.appData = appData;
        this.callback = callback;
    }

    public MiniAppRemoteData execute() {
        return checkAndDownload();
    }

    private MiniAppRemoteData checkAndDownload() {
        //  检测远程接口
        MiniAppCheckRequest request = new MiniAppCheckRequest();
        request.setAppId(appData.getAppId());
        request.setPid(appData.getPid());
        // Synchronous request: execute hands back the response directly, so the task blocks its
        // thread until the check completes.
        Response response = NetworkClient.getInstance().execute(request);
        if (response.isSuccess()) {
            MiniAppRemoteData remoteData = (MiniAppRemoteData) response.getResult();
            // A successful response with no result is treated as nothing to do, and no callback is
            // notified.
            if (remoteData == null) {
                WebLogHelper.log("miniapp check result: remoteData is null!");
                return null;
            }
            WebLogHelper.log("miniapp check result: " + remoteData.toString());
            String serverPid = remoteData.getPid();
            String serverAuth = remoteData.getAuth();
            // The app id and server pid are joined with an underscore; for example, app id demo
            // and pid 3 give demo_3. That key names both the temp download and the cached package
            // and is what isNeedUpdate receives.
            String key = appData.getAppId() + "_" + serverPid;
            // isNeedUpdate gets the key and the server auth. A false answer means nothing is
            // downloaded and onNoUpdate is posted.
            if (!appData.isNeedUpdate(key, remoteData.getAuth())) {
                onNoUpdate();
                WebLogHelper.log( "miniapp check result: No update required");
                return null;
            }
            WebLogHelper.log("miniapp check result: need download new miniapp package");
            // The download lands under a temp folder in the cache root, so the file is verified
            // before anything is written to the cached path.
            File targetFile = new File(CacheDirUtils.getCacheRoot() + "/temp", key);
            File parentFile = targetFile.getParentFile();
            // mkdir, unlike mkdirs, creates only the temp folder itself, so the cache root has to
            // exist already.
            if (!parentFile.exists()) {
                parentFile.mkdir();
            }
            // Any leftover from an earlier attempt with the same key is removed, so the download
            // starts from nothing.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            // The previously cached package for this key is deleted before downloading. If the
            // download, verification or copy fails, nothing remains cached under this key.
            File deleteFile = new File(appData.getCacheDir(), key);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }

            //   下载轻应用包
            NormalDownloadRequest downloadRequest = new NormalDownloadRequest(remoteData.getUrl(),
                    null, targetFile.getAbsolutePath());
            WebLogHelper.log( "miniapp start download package, and url = " + remoteData.getUrl());
            // Also synchronous; the request writes to the temp file's absolute path.
            Response downloadResponse = NetworkClient.getInstance().execute(downloadRequest);

            if(downloadResponse.isSuccess()){
                WebLogHelper.log("miniapp onDownLoadFileSuccess pid：" + serverPid);
                try {
                    //计算哈希
                    String  sourceHash    ="";
                    // Start time used only to log how long hashing took.
                    long    currentTime = System.currentTimeMillis();

                    InputStream inputStream = new FileInputStream(targetFile);
                    // Streams the whole file through SHA-1 and renders the 20-byte digest as 40
                    // lowercase hex characters, the form compared with the server auth.
                    sourceHash = new String(Hex.encodeHex(DigestUtils.sha1(inputStream)));
                    inputStream.close();

                    String log = "miniapp auth verify ---> " +
                            "sourceHash = " + sourceHash + "," +
                            "server auth = " + serverAuth + "," +
                            "cost time " + (System.currentTimeMillis() - currentTime) + " ms";
                    // The hash is then compared with TextUtils.equals, which is case-sensitive, so
                    // only an exact lowercase match passes; a null server auth never equals the
                    // computed hash.
                    WebLogHelper.log(log);

                    //校验哈希是否一致
                    if (TextUtils.equals(serverAuth, sourceHash)) {

                        //将文件拷贝到缓存目录
                        boolean copyFile = FileCopier.copyFile(targetFile, deleteFile);
                        // The temp file is removed in both branches. On a failed copy the cached
                        // target is removed too, so no copy stays under the key.
                        if (copyFile) {
                            targetFile.delete();
                            WebLogHelper.log("miniapp copy source to target dir success,it's a standard new flow");
                            // This is the only path that returns non-null.
                            return remoteData;
                        } else {
                            targetFile.delete();
                            deleteFile.delete();
                            WebLogHelper.log( "miniapp copy source fail");
                            onError( "miniapp copy source fail");
                        }

                    } else {
                        // On a mismatch the download is discarded, and the delete result is
                        // included in the error text.
                        boolean delete = targetFile.delete();
                        WebLogHelper.log("miniapp auth verify fail delete temp file = " + delete);
                        onError("miniapp auth verify fail delete temp file = " + delete);
                    }
                } catch (IOException e) {
                    // An IOException while hashing skips the copy. The temp file then stays on
                    // disk until the next attempt with the same key deletes it.
                    e.printStackTrace();
                    onError("miniapp auth verify throws IOException!");
                }

            }else {
                // Download and check failures both post onError and then fall through to the final
                // return null.
                WebLogHelper.log("miniapp onDownLoadFileFailed：" + downloadResponse.getError().getErrorMessage());
                onError("miniapp onDownLoadFileFailed：" + downloadResponse.getError().getErrorMessage());
            }
        } else {
            WebLogHelper.log("miniapp check onFail: " + response.getError().getErrorMessage());
            onError("miniapp check onFail: " + response.getError().getErrorMessage());
        }
        return null;
    }

    @Override
    public void onNoUpdate() {
        // Posted rather than called directly, so the wrapped callback runs on the main handler
        // whichever thread ran the check.
        AppHandlers.getMainHandler().post(this::notifyNoUpdate);
    }

    private void notifyNoUpdate() {
        if (null != callback) {
            callback.onNoUpdate();
        }
    }

    @Override
    public void onSuccess( MiniAppRemoteData o) {
        // Same hop to the main handler as onNoUpdate, with o captured by the lambda.
        AppHandlers.getMainHandler().post( ()-> notifySuccess(o));

    }


    private void notifySuccess(MiniAppRemoteData o) {
        if (null != callback) {
            callback.onSuccess(o);
        }
    }
    @Override
    public void onError(String e) {
        // Error text is captured and delivered later on the main handler, not on the checking
        // thread.
        AppHandlers.getMainHandler().post( () -> notifyError(e));
    }

    private void notifyError(String e) {
        if (null != callback) {
            callback.onError(e);
        }
    }
}
