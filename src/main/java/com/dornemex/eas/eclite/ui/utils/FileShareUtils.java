package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 文件的分享、转存入口：“我的电脑”（文件传输助手）和“我的文件”中的目录
 */
public class FileShareUtils {

    /**
     * 文件传输助手（“我的电脑”）的 userId
     */
    public static final String MY_COMPUTER_USER_ID = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";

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
}
