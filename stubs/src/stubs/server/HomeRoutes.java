// Stand-in for the account, protocol, assistant and update services the home screen calls: user
// tokens handed out and remembered per user, the protocol agreement, the public accounts the user
// follows, the update check, and the watermark texts (the caller's name under a fixed first line).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class HomeRoutes {
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> agreed = new ConcurrentHashMap<>();
    private final Map<String, Boolean> assistant = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        HomeRoutes s = new HomeRoutes();
        server.route("/gateway/oauth2/user/token", (b, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("userToken", s.tokens.computeIfAbsent(u, k -> UUID.randomUUID().toString()));
            o.addProperty("expiresIn", 7200);
            return o;
        });
        server.route("/gateway/oauth2/logout", (b, u) -> {
            s.tokens.remove(u);
            return true;
        });
        server.route("/gateway/protocol/user/check", (b, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("isAgree", s.agreed.getOrDefault(u, true));
            o.addProperty("title", "User agreement");
            o.addProperty("url", "/protocol/user.html");
            return o;
        });
        server.route("/gateway/protocol/user/agree", (b, u) -> {
            s.agreed.put(u, true);
            return true;
        });
        server.route("/gateway/assistant/singleChat/enable", (b, u) -> {
            s.assistant.put(u, true);
            return "enabled";
        });
        server.route("/xuntong/ecLite/convers/public/myList.action", (b, u) -> new JsonArray());
        server.route("/openaccess/openadmin/json/getWatermark", (b, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("firstWatermark", "Internal");
            o.addProperty("secondWatermark", server.data.person(u).get("name").getAsString());
            return o;
        });
        server.route("/gateway/appupdate/check", (b, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("hasUpdate", false);
            return o;
        });
    }
}
