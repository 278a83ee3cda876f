package com.mlfjnp.yzj;

import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Another person's phone (Ben, Chen): his requests go to the server stand-in with his own token, and
 * his own IM connection keeps the meeting signals sent to him; the app's user and token stay as they are.
 */
class Phone implements AutoCloseable {
    private static final String MEETING = "/gateway/livestream/api/newroom/";

    final String userId;
    private final String url;
    private Socket im;
    private final List<JSONObject> signals = new CopyOnWriteArrayList<>();

    Phone(String serverUrl, String userId) {
        this.url = serverUrl;
        this.userId = userId;
    }

    /** A meeting request with the body's keys and values; answers its data (null when it is no object). */
    JSONObject meeting(String action, Object... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            body.put((String) keysAndValues[i], value instanceof List ? new JSONArray((List<?>) value) : value);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url + MEETING + action).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("openToken", userId);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer;
        try (java.io.InputStream in = c.getInputStream()) {
            answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertTrue(action + ": " + answer, answer.getBoolean("success"));
        return answer.optJSONObject("data");
    }

    /** Creates and starts a meeting of the type that invites the people; answers the room id. */
    String calls(int meetingType, String... invitees) throws Exception {
        String roomId = meeting("preEstablish", "meetingType", meetingType, "inviteeIds", List.of(invitees)).getString("roomId");
        meeting("establish", "id", roomId);
        return roomId;
    }

    /** Holds the IM connection open as the person, keeping each meeting signal that comes down it. */
    void connect() throws Exception {
        URL u = new URL(url);
        im = new Socket(u.getHost(), u.getPort());
        im.getOutputStream().write(("GET /im/connect HTTP/1.0\r\nopenToken: " + userId + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(im.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(in.readLine().contains(" 200 "));
        Thread reader = new Thread(() -> {
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (line.startsWith("{")) {
                        signals.add(new JSONObject(line).getJSONObject("data"));
                    }
                }
            } catch (Exception ignored) {
                // closed
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Whether a signal of the event about the room has come down the connection. */
    boolean got(String event, String roomId) {
        return signals.stream().anyMatch(s -> event.equals(s.optString("event")) && roomId.equals(s.optString("roomId")));
    }

    @Override
    public void close() throws Exception {
        if (im != null) {
            im.close();
        }
    }
}
