/*
 * Posts the user's automatic-upload choice as a JSON body with the fields autoUpload and fromTip.
 * The request is queued on the shared NetworkClient, so the caller does not wait.
 */
package com.melvenix.android.util;

import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.request.JSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 截屏反馈
 */
public class ScreenShotUploader {

    /**
     * 上报用户对"截屏后自动反馈"的选择; fromTip 为 true 表示在提示框中选择
     */
    public static void reportAutoUploadChoice(boolean autoUpload, boolean fromTip) {
        JSONObject json = new JSONObject();
        try {
            json.put("autoUpload", autoUpload);
            json.put("fromTip", fromTip);
        } catch (JSONException e) {
            // The keys are fixed and non-null, so this checked exception is not expected here.
            e.printStackTrace();
        }
        NetworkClient.getInstance().enqueue(new JSONRequest("feedback/screenshot/autoUploadChoice", json.toString(), null));
    }
}
