/*
 * Keeps one line-based push connection to the server. connect drops any old socket, reads the
 * openToken and hands a new Socket to the network executor. There receive does a bare HTTP/1.0
 * handshake, skips the headers and posts each JSON line to the main thread for
 * DelegateHelper.parseExtCmd. The socket field names the current connection. receive updates
 * connected, or tears down, only while its own socket is still current, so a stale reader cannot
 * disturb a newer one. connected is volatile so isConnected reads it without the lock.
 */
package com.galvonex.im.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galvonex.delegate.DelegateHelper;
import com.galvonex.imsdk.concurrent.ImExecutors;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.NetworkConfig;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * IM 长连接客户端: 登录后连到服务器的 /im/connect (带 openToken) 并一直保持,
 * 服务器每行发来一条扩展命令 {"cmd":"...","sendTime":...,"data":{...}}, 在主线程交给 DelegateHelper.parseExtCmd
 */
public class ImClient {

    private static final String TAG = "ImClient";

    private static ImClient instance;

    private Socket socket;

    private volatile boolean connected;

    public static synchronized ImClient getInstance() {
        if (instance == null) {
            instance = new ImClient();
        }
        return instance;
    }

    /**
     * 连接前先断开旧的连接; 没有登录 (没有 openToken) 时不连
     */
    public synchronized void connect() {
        disconnect();
        String token = NetworkConfig.getInstance().getOpenToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Socket s = new Socket();
        socket = s;
        ImExecutors.getNetworkExecutor().execute(() -> receive(s, token));
    }

    private void receive(Socket s, String token) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            URL url = new URL(UrlUtils.createDefaultUrl("/im/connect"));
            // A URL without an explicit port gives -1, so the scheme's default is used, e.g. 80
            // for http.
            s.connect(new InetSocketAddress(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort()));
            s.getOutputStream().write(("GET " + url.getPath() + " HTTP/1.0\r\nopenToken: " + token + "\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String status = in.readLine();
            // E.g. "HTTP/1.0 200 OK" passes. A 401 line is logged, and the return still runs
            // finally, which disconnects.
            if (status == null || !status.contains(" 200 ")) {
                Logger.d(TAG, "refused: " + status);
                return;
            }
            // 跳过响应头
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            }
            synchronized (this) {
                // False if connect or disconnect replaced the socket during the handshake.
                connected = socket == s;
            }
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // A line that is not JSON throws, which ends the loop and, through finally, the
                // connection.
                JSONObject cmd = new JSONObject(line);
                main.post(() -> DelegateHelper.INSTANCE.parseExtCmd(cmd.optString("cmd"), cmd.optLong("sendTime"),
                        cmd.optJSONObject("data")));
            }
        } catch (Exception e) {
            Logger.d(TAG, "closed: " + e.getMessage());
        } finally {
            synchronized (this) {
                if (socket == s) {
                    disconnect();
                }
            }
        }
    }

    public synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * 释放客户端, 下次 getInstance 时重新创建
     */
    public void release() {
        // Locks the class, the same monitor as the static synchronized getInstance, so clearing
        // instance does not interleave with getInstance creating one.
        synchronized (ImClient.class) {
            disconnect();
            instance = null;
        }
    }
}
