// Stand-in for Agora RTM's RtmClient: clients created in this process log in with a user id and
// meet in in-process channels (RtmChannel), with no network. Callbacks run on one event thread.
package io.agora.rtm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtmClient {

    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
    private static final int CONNECTION_CHANGE_REASON_LOGOUT = 8;
    private static final int LOGIN_ERR_INVALID_ARGUMENT = 3;

    static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "rtm-events");
        thread.setDaemon(true);
        return thread;
    });

    private final RtmClientListener listener;
    private final List<RtmChannel> channels = new ArrayList<>();
    /** Null until a login succeeds and again after release. Guarded by RtmChannel's registry. */
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            EVENTS.execute(() -> callback.onFailure(new ErrorInfo(LOGIN_ERR_INVALID_ARGUMENT, "invalid user id")));
            return;
        }
        synchronized (RtmChannel.JOINED) {
            this.userId = userId;
        }
        EVENTS.execute(() -> {
            listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
            callback.onSuccess(null);
        });
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        RtmChannel channel = new RtmChannel(this, channelId, channelListener);
        synchronized (RtmChannel.JOINED) {
            channels.add(channel);
        }
        return channel;
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    /**
     * Leaves every channel this client joined and logs out.
     */
    public void release() {
        synchronized (RtmChannel.JOINED) {
            for (RtmChannel channel : channels) {
                channel.leaveChannel();
            }
            channels.clear();
            if (userId == null) {
                return;
            }
            userId = null;
        }
        EVENTS.execute(() -> listener.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGE_REASON_LOGOUT));
    }
}
