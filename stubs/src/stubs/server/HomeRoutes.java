// Stand-in for the account, protocol, assistant and update services the home screen calls: user
// tokens handed out and remembered per user, the protocol agreement, the public accounts the user
// follows, the update check, and the watermark texts (the caller's name under a fixed first line).
// Sign-in by verify code: the text-message service is not here, so the code sent to every phone is
// VERIFY_CODE; each sign-in hands out a new open token, the person's only valid one (StubServer). Passwords changed by verify code are
// kept per account. The document protection config: the company has it switched on ("1").
// Sign-in by password with an email, a cloud account or a WPS account: the accounts and their
// passwords are data.json's "accounts". The company's ad slots are data.json's "ads", by module.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class HomeRoutes {
    static final String VERIFY_CODE = "123456";
    final Map<String, String> passwords = new ConcurrentHashMap<>();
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
        server.routeSignedOut("/openaccess/user/loginByVerifyCode", (b, u) ->
                loginResult(server, s.checkCode(server, StubServer.str(b, "userName"), StubServer.str(b, "verifyCode"))));
        server.routeSignedOut("/openaccess/user/loginByPassword", (b, u) ->
                loginResult(server, s.checkPassword(server, StubServer.str(b, "accountType"), StubServer.str(b, "userName"), StubServer.str(b, "password"))));
        server.route("/openaccess/newrest/commonAds", (b, u) -> {
            Map<String, JsonArray> byModule = new java.util.LinkedHashMap<>();
            for (com.google.gson.JsonElement e : server.data.root.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.addProperty("pictureUrl", server.getUrl() + ad.get("pictureUrl").getAsString());
                byModule.computeIfAbsent(ad.get("module").getAsString(), k -> new JsonArray()).add(ad);
            }
            JsonArray lists = new JsonArray();
            byModule.forEach((module, ads) -> {
                JsonObject list = new JsonObject();
                list.addProperty("module", module);
                list.add("ads", ads);
                lists.add(list);
            });
            return lists;
        });
        server.route("/openaccess/newrest/changePasswordWithVerifyCode", (b, u) -> {
            JsonObject p = s.checkCode(server, StubServer.str(b, "mobile"), StubServer.str(b, "verifyCode"));
            s.passwords.put(p.get("id").getAsString(), StubServer.str(b, "newPassword"));
            return true;
        });
        server.route("/docrest/config/get", (b, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("key", StubServer.str(b, "key"));
            o.addProperty("value", "isDownload".equals(StubServer.str(b, "key")) ? "1" : null);
            return o;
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

    /** What a sign-in answers: a new open token for the person (the one before is refused from now on), the person and the company. */
    private static JsonObject loginResult(StubServer server, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("openToken", server.signIn(p.get("id").getAsString()));
        o.addProperty("userId", p.get("id").getAsString());
        o.addProperty("personId", p.get("id").getAsString());
        o.addProperty("name", p.get("name").getAsString());
        o.addProperty("eid", "e1");
        o.addProperty("companyName", server.data.departments.get(0).get("name").getAsString());
        // The first person of the data is the company's admin.
        o.addProperty("isAdmin", p == server.data.people.get(0));
        for (JsonObject d : server.data.departments) {
            if (d.get("id").equals(p.get("department"))) {
                o.addProperty("department", d.get("name").getAsString());
            }
        }
        return o;
    }

    /**
     * The person whose account of this type ("xt": the person's phone, "email": the person's email,
     * "cloud": the cloud account, "wps": the WPS account) is userName, when the password is the account's (or the one
     * last set by verify code).
     */
    private JsonObject checkPassword(StubServer server, String type, String userName, String password) throws StubServer.ApiError {
        for (com.google.gson.JsonElement e : server.data.root.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            JsonObject p = server.data.person(account.get("personId").getAsString());
            String name = "xt".equals(type) ? StubServer.str(p, "phone")
                    : "email".equals(type) ? StubServer.str(p, "email")
                    : "cloud".equals(type) ? StubServer.str(account, "cloudAccount")
                    : "wps".equals(type) ? StubServer.str(account, "wpsAccount") : null;
            if (name != null && name.equalsIgnoreCase(userName)) {
                String id = p.get("id").getAsString();
                if (!passwords.getOrDefault(id, account.get("password").getAsString()).equals(password)) {
                    throw new StubServer.ApiError(1003, "wrong password");
                }
                return p;
            }
        }
        throw new StubServer.ApiError(1001, "no account for " + userName);
    }

    /** The person with this phone, when the code is the one sent to it. */
    private JsonObject checkCode(StubServer server, String phone, String code) throws StubServer.ApiError {
        for (JsonObject p : server.data.people) {
            if (p.get("phone").getAsString().equals(phone)) {
                if (!VERIFY_CODE.equals(code)) {
                    throw new StubServer.ApiError(1002, "wrong verify code");
                }
                return p;
            }
        }
        throw new StubServer.ApiError(1001, "no account for " + phone);
    }
}
