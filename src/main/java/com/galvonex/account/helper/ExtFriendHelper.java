/*
 * Sends an add-external-friend request off the main thread and hands the filled
 * AddExtPersonResponse back to the callback on the activity's UI thread.
 */
package com.galvonex.account.helper;

import android.app.Activity;

import com.dornemex.eas.eclite.message.openserver.AddExtPersonResponse;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.RequestParam;
import com.dornemex.eas.eclite.ui.callback.ResultCallback;
import com.galvonex.imsdk.concurrent.ImExecutors;

import org.json.JSONArray;

import java.util.List;

/**
 * 外部好友
 */
public class ExtFriendHelper {

    /**
     * 把 userIds 加为外部好友; message 为附言, phone 为按手机号添加时的号码, 均可为 null.
     * 结果 AddExtPersonResponse 在主线程交给 callback
     */
    public static void addExtFriends(final Activity activity, final String phone, final List<String> userIds,
                                     final String message, final ResultCallback callback) {
        // The callback receives the response object after NetSender.send returns. There is no
        // separate error path, so success has to be read from the response.
        ImExecutors.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final AddExtPersonResponse response = new AddExtPersonResponse();
                NetSender.send(new Request() {
                    @Override
                    public void configure() {
                        setMode(2);
                        setUrl(3, "openaccess/extfriend/add");
                    }

                    @Override
                    public RequestParam[] getParams() {
                        // userIds go as one JSON array string, for example ["u1","u2"]; phone and
                        // message are passed as given, including null.
                        return new RequestParam[]{
                                new RequestParam("userIds", new JSONArray(userIds).toString()),
                                new RequestParam("phone", phone),
                                new RequestParam("message", message)};
                    }
                }, response);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response);
                    }
                });
            }
        });
    }
}
