package com.mlfjnp.yzj;

import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.support.net.NetConfig;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.search.ingroup.model.remote.SearchGroupChatRecordRequest;
import com.melvenix.android.config.ServerEnvConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.server.StubServer;

/** Runs the server stand-in for a test class and points the app's host setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        ServerEnvConfig.host = server.getUrl();
        NetConfig.setHost(server.getUrl());
    }

    /** The texts of the group's chat messages, oldest first, as the in-group record search finds them. */
    public static List<String> records(String groupId) {
        SearchGroupChatRecordRequest request = new SearchGroupChatRecordRequest(null);
        request.put("groupId", groupId);
        return NetworkClient.getInstance().execute(request).getResult().infoList.stream()
                .map(info -> info.message.content).collect(Collectors.toList());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
