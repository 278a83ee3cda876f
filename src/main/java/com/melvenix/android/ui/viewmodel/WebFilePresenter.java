/*
 * Runs the file-detail actions for one KdFileInfo: share, open with WPS or another app, send to
 * chat, forward, save to the cloud disk and add to the collection. Actions that need a local copy
 * first check FileActionHelper.getLocalPath. When it is empty, they store the pending action in
 * opType (plus forwardType for forwards) and start a download through the FileDownloader, which
 * reports back to this presenter as its DownloadCallback. onDownloadFinished records the
 * downloaded file, posts a FileChangedEvent and resumes the pending action by opType. Send,
 * forward and cloud-disk actions run a local file through FileCheckUtils.checkFile before they go
 * on, and onDestroy resets the state and stops any download.
 */
package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.V9LoadingDialog;
import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.FileCheckUtils;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.android.util.ResourceUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.event.FileChangedEvent;
import com.dornemex.eas.eclite.ui.download.FileDownloader;
import com.dornemex.eas.eclite.ui.utils.FileShareUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.filemanager.helper.FileInfoHelper;
import com.galvonex.filemanager.helper.FileActionHelper;
import com.galvonex.filemanager.helper.FileRecordHelper;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.utils.PathUtils;
import com.galvonex.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebFilePresenter implements WebFileContract, FileDownloader.DownloadCallback {
    private Activity activity;
    /**
     * onDownloadFinished works on this field, not on the fileInfo an action was called with, and
     * returns early once onDestroy has cleared it.
     */
    private KdFileInfo mFileInfo;

    /**
     * The action waiting on a download, which onDownloadFinished dispatches on; none, collection
     * and openOther all reach its final else branch.
     */
    private OpFileType opType = OpFileType.none;
    /**
     * Forward type kept across a download, where 1 means document forwarding; openFile turns it
     * into a boolean by comparing it with 1.
     */
    private int forwardType = 1;
    private FileDownloader fileDownloader;
    private V9LoadingDialog loadingDialog;

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    public WebFilePresenter(Activity activity, KdFileInfo fileInfo) {
        this.activity = activity;
        this.mFileInfo = fileInfo;
        // The presenter is the downloader's callback, so progress, completion and errors all come
        // back through the methods below.
        fileDownloader = new FileDownloader(this);

    }

    /**
     * 收藏
     */
    public void addToCollection() {
        opType = OpFileType.collection;
        try {
            FileShareUtils.addToCollection(activity, mFileInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接分享
     *
     * @param context
     * @param fileInfo
     */
    public void shareFile(Context context, KdFileInfo fileInfo) {
        if (fileInfo != null) {
            opType = OpFileType.share;
            String localPath = FileActionHelper.getLocalPath(fileInfo);
            // With no local copy the file is downloaded first; onDownloadFinished then calls
            // handleFile with true, just as the else branch does.
            if (StringUtils.isEmpty(localPath)) {
                AnalyticsUtils.recordEvent("filedetail_download");
                fileDownloader.download(fileInfo);
            } else {
                FileActionHelper.handleFile(context, fileInfo, true);
            }
        }
    }

    /**
     * 用wps打开，本地无文件时先下载
     *
     * @param context
     * @param fileInfo
     */
    public void openWithWps(Context context, KdFileInfo fileInfo) {
        if (fileInfo != null) {
            opType = OpFileType.openWps;
            String localPath = FileActionHelper.getLocalPath(fileInfo);
            if (StringUtils.isEmpty(localPath)) {
                AnalyticsUtils.recordEvent("filedetail_download");
                fileDownloader.download(fileInfo);
            } else {
                // If the storage permission check fails, nothing opens, both here and after a
                // download.
                if (PermissionUtils.checkStoragePermission(activity, false)) {
                    FileActionHelper.openWps(context, fileInfo);
                }
            }
        }
    }

    /**
     * 用其他方式打开
     *
     * @param fileInfo
     */
    public void openWithOther(Context context, KdFileInfo fileInfo) {

        if (fileInfo != null) {
            opType = OpFileType.openOther;
            String localPath = FileActionHelper.getLocalPath(fileInfo);
            if (StringUtils.isEmpty(localPath)) {
                AnalyticsUtils.recordEvent("filedetail_download");
                fileDownloader.download(fileInfo);
            } else {
                // The false flag is what separates opening with another app from sharing, which
                // passes true.
                FileActionHelper.handleFile(context, fileInfo, false);
            }
        }
    }

    /**
     * 发送至聊天页面：
     * 1、文件自带fileId，直接发送至聊天页面；
     * 2、文件无fileId，先准备本地文件，再发送至聊天页面
     *
     * @param context
     * @param fileInfo
     */
    public void sendFile(Context context, KdFileInfo fileInfo) {
        if (fileInfo != null) {
            String fileId = fileInfo.getFileId();
            if (!TextUtils.isEmpty(fileId)) {
                forwardToChat(context, fileInfo);
            } else {
                // Only this branch sets opType, because only this branch may have to wait for a
                // download.
                opType = OpFileType.uploadPC;
                uploadFromPc(fileInfo);
            }
        }
    }

    /**
     * 本地无文件时先下载，有则校验后发送至聊天页面
     *
     * @param fileInfo
     */
    private void uploadFromPc(KdFileInfo fileInfo) {
        String localPath = FileActionHelper.getLocalPath(fileInfo);

        if (StringUtils.isEmpty(localPath)) {
            AnalyticsUtils.recordEvent("filedetail_download");
            fileDownloader.download(fileInfo);
        } else {
            FileCheckUtils.FileCopyListener listener = (isSuccess, fileInfo1, targetFile, isDecryptError) -> {
                onPcFileReady(isSuccess, fileInfo1, targetFile, isDecryptError);
            };
            // The result arrives through the listener, so chat opens only after checkFile reports
            // success.
            FileCheckUtils.checkFile(localPath, fileInfo, listener, true);
        }
    }

    private void onPcFileReady(boolean isSuccess, KdFileInfo fileInfo, String targetFile, boolean isDecryptError)
    {
        // The target path and the decrypt flag are ignored; success alone decides between opening
        // chat and showing the generic failure toast.
        if (isSuccess)
            forwardToChat(activity, fileInfo);
        else
            ToastUtils.showToastById(MelvenixApplication.getContext(), R.string.toast_27);
    }

    /**
     * 无fileId时下载后转存到云盘
     *
     * @param fileInfo
     */
    private void downloadForCloudDisk(KdFileInfo fileInfo) {
        String localPath = FileActionHelper.getLocalPath(fileInfo);

        if (StringUtils.isEmpty(localPath)) {
            AnalyticsUtils.recordEvent("filedetail_download");
            fileDownloader.download(fileInfo);
        } else {
            FileCheckUtils.FileCopyListener listener = (isSuccess, fileInfo1, targetFile, isDecryptError) -> {
                onCloudDiskFileReady(isSuccess, fileInfo1, targetFile, isDecryptError);
            };
            FileCheckUtils.checkFile(localPath, fileInfo, listener, true);
        }
    }

    private void onCloudDiskFileReady(boolean isSuccess, KdFileInfo fileInfo, String targetFile, boolean isDecryptError)
    {
        // Follows the same split as onPcFileReady, except that success saves the checked file to
        // the cloud.
        if (isSuccess)
            FileShareUtils.saveToCloud(fileInfo);
        else
            ToastUtils.showToastById(MelvenixApplication.getContext(), R.string.toast_27);
    }

    /**
     * 转发文件：
     * 1、文件自带fileId或tpFileId，直接转发；
     * 2、否则先准备本地文件再转发
     *
     * @param context
     * @param type    1=转发文档
     * @param fileInfo
     */
    public void forwardFile(Context context, int type, KdFileInfo fileInfo) {
        if (fileInfo != null) {
            String fileId = fileInfo.getFileId();
            String tpFileId = fileInfo.getTpFileId();
            // Either id is enough to forward directly, so a file that has only a tpFileId skips
            // the download; preparation is needed only when both are empty.
            if (!TextUtils.isEmpty(fileId) || !TextUtils.isEmpty(tpFileId)) {
                openFile(context, type, fileInfo);
            } else {
                opType = OpFileType.forward;
                // The type must be kept across the download, because onDownloadFinished has no
                // other way to learn it.
                forwardType = type;
                downloadForForward(type, fileInfo);
            }
        }
    }

    /**
     * 文件转发下载
     *
     * @param fileInfo
     */
    private void downloadForForward(int type, KdFileInfo fileInfo) {
        String localPath = FileActionHelper.getLocalPath(fileInfo);

        if (StringUtils.isEmpty(localPath)) {
            AnalyticsUtils.recordEvent("filedetail_download");
            fileDownloader.download(fileInfo);
        } else {
            FileCheckUtils.FileCopyListener listener = (isSuccess, fileInfo1, targetFile, isDecryptError) -> {
                onForwardFileReady(type, isSuccess, fileInfo1, targetFile, isDecryptError);
            };
            FileCheckUtils.checkFile(localPath, fileInfo, listener, true);
        }
    }

    private void onForwardFileReady(int type, boolean isSuccess, KdFileInfo fileInfo, String targetFile, boolean isDecryptError)
    {
        if (isSuccess)
            openFile(activity, type, fileInfo);
        else
            ToastUtils.showToastById(MelvenixApplication.getContext(), R.string.toast_27);
    }

    private void openFile(Context context, int type, KdFileInfo fileInfo) {
        // Every type other than 1 yields false for FileOpenUtils.
        FileOpenUtils.open(context, fileInfo, type == 1, true);
        AnalyticsUtils.recordEvent("app_dochelper_zf");
    }

    public void forwardToChat(Context context, KdFileInfo fileInfo) {
        Intent intent = new Intent();
        intent.putExtra("userId", "XT-0060b6fb-b5e9-4764-a36d-e3be66276586");
        List<KdFileInfo> files = new ArrayList<KdFileInfo>(1);
        files.add(fileInfo);
        // ArrayList is Serializable, so the cast lets the whole list travel as one intent extra.
        intent.putExtra("fileList", (Serializable) files);
        intent.setClass(context, ChatActivity.class);
        // CLEAR_TOP reuses a ChatActivity that is already in the task by closing the activities
        // above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Clearing the file makes a late onDownloadFinished return early, and resetting opType
        // drops the pending action.
        mFileInfo = null;
        opType = OpFileType.none;
        fileDownloader.stopDownload();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showDownloadLoading() {

        // The dialog is kept so progress updates can change its message and onDestroy can dismiss
        // it; cancelling the dialog stops the download.
        loadingDialog = LoadingDialogHelper.getInstance().createDialog(activity,
                activity.getString(R.string.ext_343));
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fileDownloader.stopDownload();
            }
        });
    }

    @Override
    public void onDownloadFinished() {
        LoadingDialogHelper.getInstance().dismissDialog();

        if (mFileInfo == null) {
            return;
        }
        // Marks the file as downloaded, saves its storage record, makes sure the local path exists
        // and logs the download, then posts FileChangedEvent before the pending action resumes.
        FileInfoHelper.markFileDownloaded(mFileInfo);
        YzjStorageData yzjStorageData = buildStorageData();
        String localPath = FileInfoHelper.getLocalFilePath(mFileInfo);
        PathUtils.ensurePath(localPath);
        FileRecordHelper.recordDownload(localPath, yzjStorageData.fileExt, null);
        EventBus.getDefault().post(new FileChangedEvent());
        if (opType == OpFileType.download) {
            String filePath = FileActionHelper.getLocalPath(mFileInfo);
            if (!TextUtils.isEmpty(filePath)) {
                showSaveSuccessToast(activity, filePath);
            }
        } else if (opType == OpFileType.openWps) {
            if (PermissionUtils.checkStoragePermission(activity, false)) {
                FileActionHelper.openWps(activity, mFileInfo);
            }
        } else if (opType == OpFileType.share) {
            FileActionHelper.handleFile(activity, mFileInfo, true);
        } else if (opType == OpFileType.uploadPC) {
            // The uploadPC, forward and saveCloudDisk branches call back into their prepare
            // methods; once a local path is found there, those methods go on to checkFile instead
            // of downloading again.
            uploadFromPc(mFileInfo);
        } else if (opType == OpFileType.forward) {
            // Forward resumes with the type the original call passed.
            downloadForForward(forwardType, mFileInfo);
        } else if (opType == OpFileType.saveCloudDisk) {
            downloadForCloudDisk(mFileInfo);
        } else {
            FileActionHelper.handleFile(activity, mFileInfo, false);
        }
    }

    private YzjStorageData buildStorageData() {
        YzjStorageData yzjStorageData = new YzjStorageData();
        // The download time comes from the server time that NetworkConfig reports, not from the
        // device clock.
        yzjStorageData.downloadTime = NetworkConfig.getInstance().getServerTime();
        final String fileExt = mFileInfo.getFileExt();
        yzjStorageData.fileExt = fileExt;
        // Third-party previews that have a no-fileId download URL get a source built from that
        // URL; every other file gets the common source built from the file info.
        yzjStorageData.source = mFileInfo.isThirdDemonPreview()
                && !TextUtils.isEmpty(mFileInfo.getNoFileIdDownloadUrl())
                ? YzjStorageData.generateThirdNoFileIdSource(mFileInfo.getNoFileIdDownloadUrl())
                : YzjStorageData.generateCommFileSource(mFileInfo);
        yzjStorageData.fileKey = ResourceUtils.getUUID();
        yzjStorageData.fileName = mFileInfo.getDownloadFileNameCompat();
        yzjStorageData.fileSize = mFileInfo.getFileLength();
        // The source name is chosen in this order: the cached group's name when a group id is set
        // and that group has a name; otherwise, only when there is no group id, the file's own
        // source name; else this default. For example, a file whose group id points to a group
        // that is not cached keeps the default, even if it has a source name.
        String sourceName = ResourceUtils.getString(R.string.fm_source_name_other);
        if (!TextUtils.isEmpty(mFileInfo.getGroupId())) {
            Group group = Cache.loadGroup(mFileInfo.getGroupId());
            if (group != null && !TextUtils.isEmpty(group.groupName)) {
                sourceName = group.groupName;
            }
        } else if (!TextUtils.isEmpty(mFileInfo.getSourceName())) {
            sourceName = mFileInfo.getSourceName();
        }
        yzjStorageData.sourceName = sourceName;
        yzjStorageData.displayName = FileInfoHelper.getDisplayName(mFileInfo);
        FileInfoHelper.saveStorageData(yzjStorageData);
        return yzjStorageData;
    }

    @Override
    public void onDownloadError() {
        // opType is left as it was, so the action is not resumed now; the user sees only the error
        // toast.
        LoadingDialogHelper.getInstance().dismissDialog();
        Toast.makeText(activity, R.string.file_download_error, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Zero or negative progress shows 0%; a positive value is shown as given, so 42 becomes
        // 42% in the message.
        if (progress > 0) {
            loadingDialog.setMessage(String.format(
                    activity.getString(R.string.ext_344), progress + "%"));
        } else {
            loadingDialog.setMessage(String.format(
                    activity.getString(R.string.ext_344), "0%"));
        }
    }

    @Override
    public void onFileDetailAction(FileDetail info, Runnable doneRunnable) {

    }

    @Override
    public void onFileLoaded() {

    }

    @Override
    public void onFileSaved() {

    }

    @Override
    public void onFileDeleted() {

    }

    /**
     * 直接保存至我的云盘：
     * 1、文件自带fileId，直接转存到云盘；
     * 2、文件无fileId下载文件，并转存到云盘；
     *
     * @param context
     * @param fileInfo
     */
    public void saveToCloudDisk(Context context, KdFileInfo fileInfo) {
        if (fileInfo != null) {
            String fileId = fileInfo.getFileId();
            if (!TextUtils.isEmpty(fileId)) {
                FileShareUtils.saveToCloud(fileInfo);
            } else {
                opType = OpFileType.saveCloudDisk;
                downloadForCloudDisk(fileInfo);
            }
        }
    }

    private void showSaveSuccessToast(Context context, String filePath) {
        // The message format receives the saved file's path as its argument.
        String saveSuccess = String.format(
                ResourceUtils.getString(R.string.top_text_share_save_pic_success),
                filePath);
        ToastUtils.showToast(context, saveSuccess);
    }

    public enum OpFileType {
        none, collection, share, openWps, openOther, saveCloudDisk, uploadPC, forward, download;
    }
}
