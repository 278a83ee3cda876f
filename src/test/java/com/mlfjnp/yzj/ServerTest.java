package com.mlfjnp.yzj;

import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetConfig;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.search.ingroup.model.remote.SearchGroupChatRecordRequest;
import com.galvonex.account.login.LoginHelper;
import com.galvonex.networksdk.NetworkConfig;
import com.melvenix.android.config.ServerEnvConfig;

import com.galvonex.im.client.ImClient;
import org.junit.After;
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

    /** Ada (p1) is signed in for each test (a test of the signed-out app signs her out first); no one is after it. */
    @Before
    public void signInAda() {
        signIn("p1");
    }

    @After
    public void leaveSignedOut() {
        ImClient.getInstance().release();
        noOneSignedIn();
    }

    /** The person signed in as the sign-in page leaves a user: Me holds the id, requests carry the person's valid open token. */
    public static void signIn(String personId) {
        Me.get().userId = personId;
        Me.get().id = personId;
        NetworkConfig.getInstance().setOpenToken(server.tokenOf(personId));
    }

    /** No one signed in: the server stand-in refuses the requests that need a user. */
    public static void noOneSignedIn() {
        LoginHelper.clearMe();
        NetworkConfig.getInstance().setOpenToken(null);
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
