/*
 * Opens the file-transfer chat or a My Files folder by activity class name, and sends collect or
 * cloud-save requests through NetworkClient. Each request body is JSON with the file's id, name,
 * extension and length. Results go to a toast, or, for saveToCloudDisk, to the caller's Callback.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;
import com.galvonex.ui.activity.CollectionClassChooseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件的分享、转存入口：“我的电脑”（文件传输助手）、“我的文件”中的目录、收藏与云盘
 */
public class FileShareUtils {

    /**
     * 文件传输助手（“我的电脑”）的 userId
     */
    public static final String MY_COMPUTER_USER_ID = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";

    /**
     * These activities are named by string and started with setClassName, so the names must match
     * the declared activity classes.
     */
    private static final String CHAT_ACTIVITY = "com.galvonex.im.chat.ui.ChatActivity";
    private static final String MY_FILE_ACTIVITY = "com.melvenix.android.ui.activity.MyFileActivity";

    /**
     * 转存结果回调
     */
    public interface Callback {
        void onError(int taskStatus, String msg);

        void onSuccess(String chatId);
    }

    /**
     * 打开与“我的电脑”的会话；已在栈中的会话页复用
     */
    public static void openMyComputer(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, CHAT_ACTIVITY);
        intent.putExtra("userId", MY_COMPUTER_USER_ID);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing chat screen in the task,
        // so that screen comes to the top again instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 发送文件到电脑端：在“我的电脑”会话中选择文件发送
     */
    public static void sendFile(Activity activity) {
        openMyComputer(activity);
    }

    /**
     * 打开“我的文件”中的目录（我上传的、我下载的、我收藏的），目录名也作标题
     */
    public static void openFolder(Activity activity, String folderPath) {
        Intent intent = new Intent();
        intent.setClassName(activity, MY_FILE_ACTIVITY);
        intent.putExtra("titleName", folderPath);
        intent.putExtra("folderPath", folderPath);
        intent.putExtra("fromApplication", true);
        activity.startActivity(intent);
    }

    /**
     * 有文件 id 且未加密的文件才能收藏
     */
    public static boolean canCollect(KdFileInfo fileInfo) {
        // Null-safe: null info, a null or empty id, or an encrypted file all return false.
        return fileInfo != null && !TextUtils.isEmpty(fileInfo.getFileId()) && !fileInfo.isEncrypted();
    }

    /**
     * 受安全策略管控的文件: 加密或只读
     */
    public static boolean isSecureFile(KdFileInfo fileInfo) {
        // Unlike canCollect, this needs a non-null fileInfo.
        return fileInfo.isEncrypted() || fileInfo.isReadOnly();
    }

    public static void collectFile(Activity activity, KdFileInfo fileInfo) {
        addToCollection(activity, fileInfo);
    }

    /**
     * 把文件加入我的收藏, 结果以 toast 提示; 团队开了新版收藏时先选收藏分类, 由分类选择页收藏
     */
    public static void addToCollection(Activity activity, KdFileInfo fileInfo) {
        if (TeamSettings.isNewFavourite()) {
            // The chooser receives the same JSON string the direct request would send, and this
            // method shows no toast in that case.
            CollectionClassChooseActivity.launch(activity, args(fileInfo).toString());
            return;
        }
        send("favorite/api/fav/v2/addFile", fileInfo, R.string.collect_file_success, R.string.collect_file_failed);
    }

    /**
     * 把已上传的文件转存到云盘, 结果以 toast 提示
     */
    public static void saveToCloud(KdFileInfo fileInfo) {
        // Same body as collecting; only the path and the toast texts differ.
        send("docrest/v1/cloud/saveFile", fileInfo, R.string.save_cloud_success, R.string.save_cloud_failed);
    }

    /**
     * 把文件转存到云盘, 结果交给 callback: 失败带错误码和信息, 成功带服务端返回
     */
    public static void saveToCloudDisk(KdFileInfo fileInfo, final Callback callback) {
        NetworkClient.getInstance().enqueue(request("docrest/v1/cloud/saveFile", fileInfo, new Response.Listener<String>() {
            @Override
            protected void onSuccess(String result) {
                // The raw server result string is passed on as chatId.
                callback.onSuccess(result);
            }

            @Override
            protected void onFail(NetworkException e) {
                // Passes the NetworkException's error code as taskStatus, together with its
                // message.
                callback.onError(e.getErrorCode(), e.getMessage());
            }
        }));
    }

    /**
     * Enqueues the request and gives no feedback except the success or failure toast from the
     * given string resources.
     */
    private static void send(String path, KdFileInfo fileInfo, final int successRes, final int failRes) {
        NetworkClient.getInstance().enqueue(request(path, fileInfo, new Response.Listener<String>() {
            @Override
            protected void onSuccess(String result) {
                ToastUtils.showToast(successRes);
            }

            @Override
            protected void onFail(NetworkException e) {
                ToastUtils.showToast(failRes);
            }
        }));
    }

    private static JSONRequest request(String path, KdFileInfo fileInfo, Response.Listener<String> listener) {
        return new JSONRequest(path, args(fileInfo).toString(), listener);
    }

    private static JSONObject args(KdFileInfo fileInfo) {
        // org.json drops keys whose value is null, so a file without an id sends no fileId key.
        JSONObject json = new JSONObject();
        try {
            json.put("fileId", fileInfo.getFileId());
            json.put("fileName", fileInfo.getFileName());
            json.put("fileExt", fileInfo.getFileExt());
            json.put("fileLength", fileInfo.getFileLength());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
