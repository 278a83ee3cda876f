/*
 * Robolectric tests that run the Agora RenderController through engine init, message login and a
 * channel join, then check the callbacks it reports. join installs two listeners: a dynamic-proxy
 * EventListener and a MessageListener. Both append readable strings to the shared events list,
 * each prefixed with the user id. Each test then polls that list with waitFor until the strings it
 * expects appear.
 */
package com.zennoria.meeting.sdk.agora;

import static com.mlfjnp.yzj.ServerTest.waitFor;
import static org.junit.Assert.assertTrue;

import com.zennoria.meeting.sdk.basis.EventListener;
import com.zennoria.meeting.sdk.basis.InitOptions;
import com.zennoria.meeting.sdk.basis.JoinParams;
import com.zennoria.meeting.sdk.basis.MessageConfig;
import com.zennoria.meeting.sdk.basis.MessageListener;
import com.zennoria.meeting.sdk.basis.RenderController;
import com.zennoria.meeting.sdk.basis.manager.MeetingSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MeetingSdkTest {
    /**
     * Thread-safe because the test thread reads the list through waitFor while listener callbacks
     * append to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** Engine set up, logged in to messages and joined to a channel, as a meeting screen does. */
    private RenderController join(RenderController controller, String userId, String uid) {
        // Every EventListener method is recorded as "<userId> <method name> <first argument>". For
        // example, onJoinRoom(true) for p1 becomes "p1 onJoinRoom true".
        controller.setEventListener((EventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EventListener.class}, (p, m, a) -> events.add(userId + " " + m.getName() + " " + a[0])));
        controller.setMessageListener(new MessageListener() {
            public void onMessageReceived(String message) {
                events.add(userId + " got " + message);
            }

            public void onRtmResult(boolean fail, String msg) {
                events.add(userId + " rtm " + msg);
            }
        });
        InitOptions options = new InitOptions();
        options.context = RuntimeEnvironment.getApplication();
        options.appId = "app";
        options.logDir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        options.enableMessage = true;
        options.messageAppId = "rtm";
        controller.initEngine(options);
        MessageConfig message = new MessageConfig();
        message.userId = userId;
        message.token = "token-" + userId;
        controller.configureMessage(message);
        JoinParams params = new JoinParams();
        params.channelName = "room1";
        params.messageChannelId = "room1";
        params.uid = uid;
        params.token = "t";
        // Only the immediate return value is asserted here. The actual join outcome arrives later
        // through the event listener.
        assertTrue(controller.joinRoomWithoutPublish(params));
        return controller;
    }

    @Test
    public void joinReportsToEventHandler() throws Exception {
        join(MeetingSdkManager.getInstance().getRenderController(MeetingSdkManager.PROVIDER_AGORA), "p1", "11");
        // Passes once the proxy has recorded onJoinRoom with true for p1.
        waitFor(() -> events.contains("p1 onJoinRoom true"));
    }

    @Test
    public void rtmChannelCarriesMessage() throws Exception {
        RenderController a = join(MeetingSdkManager.getInstance().getRenderController(MeetingSdkManager.PROVIDER_AGORA), "p1", "11");
        // A second, separately constructed controller joins the same room as p2. Its callbacks go
        // to the same events list and are told apart by the "p2" prefix.
        join(new AgoraRtcController(), "p2", "12");
        // Both sides must have joined the message channel before sending, so that p2 is in room1
        // to receive.
        waitFor(() -> events.contains("p1 rtm join success room1") && events.contains("p2 rtm join success room1"));
        a.sendMessage("{\"cmd\":\"hello\"}");
        // The message string is expected to reach p2 unchanged.
        waitFor(() -> events.contains("p2 got {\"cmd\":\"hello\"}"));
        // Checked directly without waiting, after both channel joins have already been seen.
        assertTrue(events.contains("p1 rtm login success p1"));
    }
}
