/*
 * A single shared checker posts the channel and a check type to the update endpoint and tells one
 * listener whether the reply reports an update. Channel and listener are plain fields, and the
 * listener in place when the reply arrives is the one called.
 */
package com.galvonex.update;

import android.content.Context;

import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.request.JSONRequest;

/**
 * 检查新版本: 按渠道向服务器查询, 结果交给监听
 */
public class AppUpdater {

    public interface Listener {
        void onChecked(boolean hasUpdate);
    }

    private static final AppUpdater instance = new AppUpdater();

    private String channel = "";
    private Listener listener;

    public static AppUpdater getInstance() {
        return instance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * silent 为 true 时不打扰用户, type 为检查的来源
     */
    public void checkUpdate(Context context, boolean silent, int type) {
        // Example: channel "store" and type 1 give {"channel":"store","type":1}.
        String body = "{\"channel\":\"" + channel + "\",\"type\":" + type + "}";
        NetworkClient.getInstance().enqueue(new JSONRequest("/gateway/appupdate/check", body, new Response.Listener<String>() {
            @Override
            protected void onSuccess(String data) {
                if (listener != null) {
                    // Only the exact text "hasUpdate":true, without spaces, counts as an update. A
                    // null reply gives false.
                    listener.onChecked(data != null && data.contains("\"hasUpdate\":true"));
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
            }
        }));
    }
}
