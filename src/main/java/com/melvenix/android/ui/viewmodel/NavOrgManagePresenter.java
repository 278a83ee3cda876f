/*
 * Lets the user pick a new organization image and uploads it. showImageChooser offers camera or
 * gallery, and both paths end in a crop activity. onActivityResult, which the hosting activity
 * must forward, routes the results by the request codes 10, 11 and 12. The file field carries the
 * target image across these steps: createImageFile picks a fresh path before the camera or crop
 * step uses it, and after cropping that path is uploaded. uploadFile sends the image through
 * NetworkCallHelper, passes the returned file id on in an OpenServerRequest, and reports the
 * resulting URL or error to the NavOrgView.
 */
package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.network.NetworkCallHelper;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.contract.NavOrgView;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.DensityUtil;
import com.dornemex.eas.eclite.message.openserver.OpenServerRequest;
import com.dornemex.eas.eclite.message.openserver.OpenServerResult;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.mlfjnp.yzj.R;
import com.galvonex.AppBuild;
import com.galvonex.log.LogUtils;
import com.galvonex.mixcloud.MixcloudManager;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.utils.UriUtils;
import com.galvonex.utils.CacheDirUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NavOrgManagePresenter implements NavOrgManageContract {
    private Context context;
    private Activity activity;
    NavOrgView view;

    /**
     * The three codes must stay distinct, because onActivityResult tells the steps apart only by
     * these values.
     */
    public final int takePhotoRequestCode=10;
    public final int pickImageRequestCode=11;
    public final int cropRequestCode=12;

    /**
     * Holds the URI from the last gallery pick, which is then passed to the crop intent.
     */
    private Uri uri=null;


    public NavOrgManagePresenter(Context context) {
        this.context = context;
        this.activity = (Activity) context;
    }

    @Override
    public void setView(NavOrgView view) {
        this.view=view;
    }

    @Override
    public void start() {

    }

    @Override
    public void showImageChooser() {
        showChooseDialog();
    }

    private void showChooseDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String takepicture = context.getString(R.string.contact_takepicture);
        String choosePicture = context.getString(R.string.contact_choose_picture);
        CharSequence[] items = new CharSequence[]{takepicture, choosePicture};

        CharSequence title = context.getString(R.string.contact_please_choose_operation);
        builder.setTitle(title).setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera entry and item 1 the gallery entry, matching the
                        // order of the items array.
                        switch (which) {
                            case 0:
                                takePhoto();
                                break;
                            case 1:
                                Intent intent = DensityUtil.getPickImageIntent(context);
                                // If no pick intent is returned, the choice does nothing and no
                                // result comes back.
                                if (intent != null) {
                                    activity.startActivityForResult(intent, pickImageRequestCode);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    File file;

    private void takePhoto(){
        // The file must be created first, because the camera gets it as its output and
        // onPhotoTaken later reads the same field.
        createImageFile();
        DensityUtil.startCamera(activity, takePhotoRequestCode, file);
    }


    private String filePath;//待上传图片的本地路径

    /**
     * 创建文件
     */
    public void createImageFile() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so a name is IMG, then the current date and time to the
        // second, then a numeric suffix.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        String directory = CacheDirUtils.getImageCacheDir();
        File file = null;
        // Tries suffixes 0 to 99 and stops at the first name that does not exist yet; if all 100
        // exist, the loop ends on suffix 99.
        for (int i = 0; i < 100; i++) {
            file = new File(directory, format.format(date) + "_" + i + ".jpg");
            if (!file.exists()) {
                break;
            }
        }
        // The local variable shadows the field, so the field changes only here, after the search
        // is done.
        this.file = file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case takePhotoRequestCode:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                onPhotoTaken();
                break;
            case pickImageRequestCode:
                // A missing intent or a cancelled pick ends the flow without feedback.
                if (null == data || resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The fresh file and the picked URI both go into the crop intent, and after
                // cropping this same file field is what gets uploaded.
                createImageFile();//创建图片路径
                Intent intent;
                uri = data.getData();
                intent = DensityUtil.buildCropIntent(activity.getApplicationContext(), file, uri, false);
                activity.startActivityForResult(intent, cropRequestCode);
                break;
            case cropRequestCode:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The path of the file field is read at crop time, so the field must still point
                // at the file that was given to the crop intent.
                if(file!=null){
                    filePath=file.getAbsolutePath();
                    uploadFile(filePath);
                }
                break;
            default:
                break;
        }
    }

    private void onPhotoTaken() {
        scanMedia(file);
        Intent intent;
        // Above API 23 the photo reaches the crop activity as a content URI from the app's
        // FileProvider. On older versions the photo is renamed to a .tmp file, a fresh target file
        // is created, and the crop reads the temp file through a file URI.
        if (Build.VERSION.SDK_INT > 23) {
            intent = DensityUtil.buildCropIntent(activity.getApplicationContext(), file,
                    FileProvider.getUriForFile(activity, "com.mlfjnp.yzj.fileprovider", file), true);
        } else {
            File temp = new File(file.getAbsolutePath() + ".tmp");
            // The rename frees the original name, so within the same second createImageFile can
            // pick that name again, for example suffix 0, while the photo now lives in the .tmp
            // file.
            file.renameTo(temp);
            createImageFile();
            intent = DensityUtil.buildCropIntent(context, file, UriUtils.fromFile(temp), true);
        }
        activity.startActivityForResult(intent, cropRequestCode);
    }

    private void scanMedia(File file) {
        // A null file only skips the media scan.
        if (file == null) {
            return;
        }
        ImageLoader.scanFile(file.getAbsolutePath(), null);
    }

    /**
     * 上传图片到服务器
     * @param path
     */
    private void uploadFile(final String path){
        if(StringUtils.isEmpty(path)){
            return;
        }
        // NetworkCallHelper calls request with a null param and then reports through onSuccess or
        // onError.
        NetworkCallHelper.execute(null, new NetworkCallHelper.NetworkCallback<Object>() {
            private Response<List<KdFileInfo>> response;
            // Shared by request and onSuccess: NetSender.send fills it, and onSuccess reads its
            // status, URL and error.
            OpenServerResult serverResult=new OpenServerResult();

            @Override
            public void onSuccess(Object result) {
                if(serverResult.isSuccess()){
                    // Uses the server's file URL when one is returned, and falls back to the local
                    // path otherwise.
                    if(!StringUtils.isEmpty(serverResult.fileUrl)){
                        view.onUploadSuccess(serverResult.fileUrl);
                    }else{
                        view.onUploadSuccess(path);
                    }
                }else{
                    view.onUploadFailed(serverResult.getError());
                }
            }

            @Override
            public void request(Object param) throws AbsException {
                if (StringUtils.isEmpty(path)) {
                    return;
                }
                String localPath = path;
                List<String> files = new ArrayList<String>();
                if (!TextUtils.isEmpty(localPath)) {
                    files.add(localPath);
                }
                String domain = MixcloudManager.getInstance().getUploadDomain(AppBuild.isMixed(), "common");
                SendShareLocalFileRequest request = new SendShareLocalFileRequest(null, domain);
                request.setFilePaths(files);
                request.setBizType("common");
                try {
                    response = NetworkClient.getInstance().execute(request);
                    List<KdFileInfo> pics = response.getResult();
                    int count = files.size();
                    // The upload is used only if it succeeded and returned one file info per path
                    // sent; with one path there is one entry, and its fileId is taken.
                    if (response.isSuccess() && pics != null && count == pics.size()) {
                        String fileId = pics.get(0).getFileId();
                        OpenServerRequest uINotifyRequest = new OpenServerRequest();
                        // The notice carries the stored user and network ids together with the
                        // uploaded file's id.
                        uINotifyRequest.userId = UserPrefs.getWbUserId();
                        uINotifyRequest.networkId = UserPrefs.getNetworkId();
                        uINotifyRequest.fileId = fileId;
                        NetSender.send(uINotifyRequest, serverResult);
                    }
                } catch (Exception e) {
                    LogUtils.d("NavorgManagePresenter", e.getMessage());
                }
            }

            @Override
            public void onError(Object param, AbsException e) {
                view.onUploadFailed(e.getMessage());
            }
        });
    }
}
