// Stand-in for the company's servers: a small HTTP server on 127.0.0.1 that answers the app's
// requests from data held in memory (loaded from data.json beside this class) and changed by the
// requests. Every answer is the envelope {"success":..,"data":..,"errorCode":..,"error":..}.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: gets the request body (JSON, or form/query fields as a JSON object) and the caller's user id. */
    public interface Route {
        Object handle(JsonObject body, String userId) throws ApiError;
    }

    /** An answer with success false. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();

    final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The endpoints that the app calls before anyone signs in: answered without a token. */
    private final java.util.Set<String> signedOut = ConcurrentHashMap.newKeySet();
    final Data data;
    /** The IM long connections of the signed-in clients, which carry the servers' signals to them. */
    final ImConnections im = new ImConnections(this);
    /**
     * Each person's one valid open token (by person id): the person's id until they sign in, then the
     * token of their last sign-in, so a sign-in on another phone refuses the token the first one holds.
     */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger signIns = new java.util.concurrent.atomic.AtomicInteger();

    private StubServer(HttpServer server, Data data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port (see getPort). */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(http, Data.load());
        MeetingRoutes.register(stub);
        SearchContactRoutes.register(stub);
        WebRoutes.register(stub);
        CoreRoutes.register(stub);
        AppRoutes.register(stub);
        ImFileRoutes.register(stub);
        HomeRoutes.register(stub);
        TodoRoutes.register(stub);
        http.createContext("/im/connect", stub.im::open);
        http.createContext("/", stub::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The host to give the app, e.g. http://127.0.0.1:40123 */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A sign-in of the person: a new open token ("id-n"), which refuses the one handed out before. */
    public String signIn(String personId) {
        String token = personId + "-" + signIns.incrementAndGet();
        tokens.put(personId, token);
        return token;
    }

    /** The person's valid open token, as the person's last sign-in got it. */
    public String tokenOf(String personId) {
        return tokens.getOrDefault(personId, personId);
    }

    /** The person whose valid token this is; null for no token, an unknown one or one refused by a later sign-in. */
    String personOf(String token) {
        String id = personIn(token);
        return id != null && tokenOf(id).equals(token) ? id : null;
    }

    /** The person a token was handed out to, valid or not. */
    private String personIn(String token) {
        String id = token == null ? null : token.replaceFirst("-\\d+$", "");
        return id != null && data.person(id) != null ? id : null;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** An endpoint that answers without a signed-in user (its route gets a null user id). */
    public void routeSignedOut(String path, Route route) {
        signedOut.add(path);
        routes.put(path, route);
    }

    /** The endpoint's route, so that a caller can wrap it. */
    public Route route(String path) {
        return routes.get(path);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + stub.getUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Route route = routes.get(path);
        JsonObject envelope = new JsonObject();
        byte[] raw = null;
        int status = 200;
        if (route == null) {
            status = 404;
            envelope.addProperty("success", false);
            envelope.addProperty("errorCode", 404);
            envelope.addProperty("error", "no such endpoint: " + path);
        } else {
            try {
                JsonObject body = readBody(exchange);
                String token = exchange.getRequestHeaders().getFirst("openToken");
                String user = personOf(token);
                if (user == null && !signedOut.contains(path)) {
                    throw new ApiError(401, personIn(token) != null ? "Signed in on another phone" : "invalid token");
                }
                Object result = route.handle(body, user);
                // a file's bytes go out as they are, without the envelope
                raw = result instanceof byte[] ? (byte[]) result : null;
                envelope.addProperty("success", true);
                envelope.addProperty("errorCode", 0);
                envelope.add("data", GSON.toJsonTree(result));
            } catch (ApiError e) {
                envelope.addProperty("success", false);
                envelope.addProperty("errorCode", e.code);
                envelope.addProperty("error", e.getMessage());
            }
        }
        byte[] out = raw != null ? raw : GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        JsonObject fields = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            addForm(fields, query);
        }
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            text = buf.toString(StandardCharsets.UTF_8);
        }
        if (text.isBlank()) {
            return fields;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            // An upload: only the names of its file parts are kept, under "filenames".
            com.google.gson.JsonArray names = new com.google.gson.JsonArray();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
            while (m.find()) {
                names.add(m.group(1));
            }
            fields.add("filenames", names);
            return fields;
        }
        if (!text.trim().startsWith("{") && !text.trim().startsWith("[")) {
            addForm(fields, text);
            return fields;
        }
        JsonElement json = JsonParser.parseString(text);
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                fields.add(e.getKey(), e.getValue());
            }
        }
        return fields;
    }

    private static void addForm(JsonObject fields, String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.addProperty(key, value);
        }
    }

    static com.google.gson.JsonArray toArray(java.util.List<?> items) {
        return GSON.toJsonTree(items).getAsJsonArray();
    }

    static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The people, departments, groups, apps, files and chat messages of data.json. */
    static class Data {
        java.util.List<JsonObject> people = new java.util.ArrayList<>();
        java.util.List<JsonObject> departments = new java.util.ArrayList<>();
        java.util.List<JsonObject> groups = new java.util.ArrayList<>();
        java.util.List<JsonObject> apps = new java.util.ArrayList<>();
        java.util.List<JsonObject> files = new java.util.ArrayList<>();
        java.util.List<JsonObject> messages = new java.util.ArrayList<>();
        /** The whole of data.json, for the parts read by one service only (company config, ads, accounts). */
        JsonObject root;

        static Data load() throws IOException {
            try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
                JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                Data d = new Data();
                d.root = root;
                root.getAsJsonArray("people").forEach(e -> d.people.add(e.getAsJsonObject()));
                root.getAsJsonArray("departments").forEach(e -> d.departments.add(e.getAsJsonObject()));
                root.getAsJsonArray("groups").forEach(e -> d.groups.add(e.getAsJsonObject()));
                root.getAsJsonArray("apps").forEach(e -> d.apps.add(e.getAsJsonObject()));
                root.getAsJsonArray("files").forEach(e -> d.files.add(e.getAsJsonObject()));
                root.getAsJsonArray("messages").forEach(e -> d.messages.add(e.getAsJsonObject()));
                return d;
            }
        }

        /** The remark set on each person (by person id). */
        final java.util.Map<String, String> remarks = new java.util.concurrent.ConcurrentHashMap<>();

        /**
         * A person as the contacts answers give it: its department's name in place of the id, its
         * remark, and activated (activeStatus 1) when it signs in by a phone.
         */
        JsonObject shown(JsonObject p) {
            JsonObject copy = p.deepCopy();
            for (JsonObject dept : departments) {
                if (dept.get("id").getAsString().equals(str(p, "department"))) {
                    copy.addProperty("department", dept.get("name").getAsString());
                }
            }
            if (remarks.containsKey(str(p, "id"))) {
                copy.addProperty("remark", remarks.get(str(p, "id")));
            }
            copy.addProperty("activeStatus", p.has("phone") ? 1 : 0);
            return copy;
        }

        JsonObject person(String id) {
            for (JsonObject p : people) {
                if (p.get("id").getAsString().equals(id) || p.get("oid").getAsString().equals(id)) {
                    return p;
                }
            }
            return null;
        }
    }
}
