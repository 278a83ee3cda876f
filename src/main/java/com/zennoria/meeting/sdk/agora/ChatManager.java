/*
 * Manages an Agora RTM client session for text chat. init creates the client, while login and
 * joinChannel store their arguments and can be called in either order; the channel is joined only
 * after a successful login and once a non-empty channel id is set. Failed logins and joins are
 * retried, results and errors are reported as text through the MessageListener, and incoming
 * channel messages reach the same listener through RtmChannelEvents. release resets all state and
 * hands the client to a background executor; callbacks from a client or channel that has since
 * been replaced or released are ignored.
 */
package com.zennoria.meeting.sdk.agora;

import android.content.Context;
import android.text.TextUtils;

import com.zennoria.meeting.sdk.basis.MessageListener;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

class ChatManager implements MessageListener.ListenerAware {

    private static final String TAG = "h";

    private RtmClient rtmClient;
    private RtmChannel rtmChannel;
    /**
     * Set by release and cleared by init; while true, login, join and their retries do nothing.
     */
    private boolean released;
    private RtmChannelEvents channelListener = new RtmChannelEvents();
    private MessageListener listener;
    private String uid;
    private String channelId;
    private String token;

    private boolean loggedIn;
    private boolean channelJoined;

    /**
     * These failure counters are reset only in release, so they build up across repeated login or
     * join calls on the same client.
     */
    private int loginFailCount = 0;
    private int joinFailCount = 0;

    void init(Context context, String appId) {
        try {
            // Releasing first means a repeated init replaces the old client and channel and clears
            // earlier login state.
            release();
            this.released = false;
            rtmClient = RtmClient.createInstance(context, appId, new RtmClientEvents());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void login(String uid, String token) {
        this.uid = uid;
        this.token = token;
        doLogin();
    }

    private void doLogin(){
        if (rtmClient == null) {
            return;
        }
        if (released) {
            return;
        }
        // Captured so that a late callback from a client replaced by init or cleared by release is
        // ignored.
        final RtmClient client = rtmClient;
        rtmClient.login(this.token,uid,new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (client == rtmClient) {
                    loginCallback.onSuccess(aVoid);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (client == rtmClient) {
                    loginCallback.onFailure(errorInfo);
                }
            }
        });
    }

    private final ResultCallback<Void> loginCallback = new ResultCallback<Void>() {

        @Override
        public void onSuccess(Void aVoid) {
            Logger.logDebug(TAG, "onSuccess: ");
            loggedIn = true;
            notifyListener(false,"login success " + uid);
            tryJoinChannel();
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            Logger.logDebug(TAG, "onFailure: " + errorInfo.toString());
            loggedIn = false;
            loginFailCount++;
            notifyListener(true,"login: Fail "+errorInfo.getErrorCode()+"_"+errorInfo.getErrorDescription()+"_loginFailCount="+loginFailCount);
            // Each of failures 1, 2 and 3 triggers another attempt, and the fourth failure stops,
            // so there are at most four login attempts.
            if (loginFailCount <= 3) {
                doLogin();
            }
        }
    };

    void joinChannel(String channelId) {
        this.channelId = channelId;
        tryJoinChannel();
    }

    private void tryJoinChannel() {
        if (released) {
            return;
        }
        if (!loggedIn) {
            return;
        }
        if (channelJoined) {
            return;
        }
        if (TextUtils.isEmpty(this.channelId)) {
            return;
        }
        if (rtmClient == null) {
            return;
        }
        // A non-null channel means a join is already under way or done, so a second call never
        // creates a duplicate channel.
        if (rtmChannel != null) {
            return;
        }
        rtmChannel = rtmClient.createChannel(this.channelId, channelListener);
        if (rtmChannel == null) {
            return;
        }
        Logger.logDebug(TAG, "checkAndJoinRtmChannel: rtm join");
        final RtmChannel channel = rtmChannel;
        rtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (channel != rtmChannel) {
                    return;
                }
                Logger.logDebug(TAG, "onSuccess: channel join success");
                notifyListener(false,"join success "+channelId);
                channelJoined = true;
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (channel != rtmChannel) {
                    return;
                }
                Logger.logDebug(TAG, "onSuccess: channel join fail");
                channelJoined = false;
                joinFailCount++;
                notifyListener(true,"join: Fail "+errorInfo.getErrorCode()+"_"+errorInfo.getErrorDescription()+"_joinFailCount="+joinFailCount);
                // Same limit as login: at most four join attempts before giving up.
                if (joinFailCount <= 3) {
                    // 释放失败的频道，重试时重新创建
                    if (rtmChannel != null) {
                        rtmChannel.release();
                        rtmChannel = null;
                    }
                    tryJoinChannel();
                }
            }
        });
    }

    void release() {
        released = true;

        channelJoined = false;
        loggedIn = false;
        channelId = null;
        loginFailCount = 0;
        joinFailCount = 0;

        Logger.logDebug(TAG, "release: 0");
        if (rtmChannel != null) {
            rtmChannel.release();
            rtmChannel = null;
        }
        Logger.logDebug(TAG, "release: 1");
        if (rtmClient != null) {
            Logger.logDebug(TAG, "release: "+ Thread.currentThread().getName());
            // The client is released on the executor thread, while the field is cleared at once,
            // so init can create a new client without waiting.
            NavOrgManageContract.getExecutorService().submit(new ReleaseClientTask(rtmClient));
            rtmClient = null;
        }
        Logger.logDebug(TAG, "release: 2");
    }

    /**
     * 在后台线程中释放 RtmClient
     */
    private static class ReleaseClientTask implements Runnable{

        private final RtmClient client;

        public ReleaseClientTask(RtmClient client){
            this.client = client;
        }

        @Override
        public void run() {
            Logger.logDebug(TAG, "releaseRtmClient run: "+ Thread.currentThread().getName());
            long s = System.currentTimeMillis();
            client.release();
            Logger.logDebug(TAG, "releaseRtmClient run: end "+(System.currentTimeMillis()-s));
        }
    }

    void sendMessage(String message) {
        // Requires only a created channel object and does not check channelJoined; the outcome is
        // reported as text through the listener.
        if (rtmChannel == null) {
            return;
        }
        Logger.logDebug(TAG, "sendMessage: " + message);
        RtmMessage rtmMessage = rtmClient.createMessage(message);
        rtmChannel.sendMessage(rtmMessage, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.logDebug(TAG, "sendMessage onSuccess: ");
                notifyListener(false,"sendMessage: Success ");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Logger.logDebug(TAG, "sendMessage onFailure: ");
                notifyListener(true,"sendMessage: Fail "+errorInfo.getErrorCode()+"_"+errorInfo.getErrorDescription());
            }
        });
    }

    private void notifyListener(boolean fail,String msg){
        if (listener == null) {
            return;
        }
        listener.onRtmResult(fail,msg);
    }

    @Override
    public void setListener(MessageListener listener) {
        // One listener receives both the RTM result texts and the incoming channel messages.
        this.channelListener.setListener(listener);
        this.listener = listener;
    }
}
