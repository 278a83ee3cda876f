// Stand-in for the web container's services: mini app package check and the package itself (a
// zip built in memory: app.json and an index.html page naming the app), portal info, network
// config (the company's, data.json's "companyConfig"), light app access, the home app list and a user's groups (by open id, with their member ids; "_ext" ids are
// the external ones), answered from the apps, departments and groups of data.json (mini app
// packages also of its "miniApps": the "common" one the home opens is in no app list); the portal
// chosen by a user is kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class WebRoutes {
    private final Map<String, String> portals = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        WebRoutes w = new WebRoutes();
        StubServer.Data d = server.data;
        server.routeSignedOut("/pkds/mapp/check", (b, u) -> {
            JsonObject app = w.app(d, StubServer.str(b, "appId"));
            JsonObject r = new JsonObject();
            r.addProperty("pid", app.get("appId").getAsString() + "-1");
            r.addProperty("url", server.getUrl() + "/pkds/mapp/package/" + app.get("appId").getAsString());
            r.addProperty("auth", sha1(miniAppPackage(app)));
            return r;
        });
        server.server.createContext("/pkds/mapp/package/", exchange -> {
            String appId = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
            byte[] out;
            int status = 200;
            try {
                out = miniAppPackage(w.app(d, appId));
            } catch (StubServer.ApiError e) {
                status = 404;
                out = e.getMessage().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.route("/cloudportal/portalTokenRest/getPortalInfo", (b, u) -> {
            String chosen = StubServer.str(b, "id");
            if (chosen != null) {
                w.portals.put(u, chosen);
            }
            JsonObject dept = d.departments.get(0);
            for (JsonObject o : d.departments) {
                if (o.get("id").getAsString().equals(w.portals.get(u))) {
                    dept = o;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("buName", dept.get("name").getAsString());
            info.addProperty("name", dept.get("name").getAsString());
            info.addProperty("type", "bu");
            JsonObject r = new JsonObject();
            r.add("portalInfoResp", info);
            return r;
        });
        server.route("/gateway/openorg/v2/network/getConfigInfo", (b, u) -> d.root.getAsJsonObject("companyConfig"));
        server.route("/gateway/ticket/terminal/lappAccess", (b, u) -> {
            JsonObject app = w.app(d, StubServer.str(b, "appId"));
            JsonObject r = new JsonObject();
            r.addProperty("url", app.get("appUrl").getAsString() + "?ticket=" + u);
            r.addProperty("titleBgColor", "#FFFFFF");
            r.addProperty("titlePbColor", "#3CBAFF");
            return r;
        });
        server.route("/xuntong/ecLite/convers/v2/groupList", (b, u) -> {
            JsonObject person = d.person(StubServer.str(b, "openId"));
            if (person == null) {
                throw new StubServer.ApiError(404, "no such user");
            }
            boolean ext = "1".equals(StubServer.str(b, "ext"));
            JsonArray list = new JsonArray();
            for (JsonObject g : d.groups) {
                if (g.getAsJsonArray("members").contains(person.get("id"))
                        && g.get("groupId").getAsString().endsWith("_ext") == ext) {
                    JsonObject group = g.deepCopy();
                    group.add("paticipantIds", g.get("members"));
                    list.add(group);
                }
            }
            return list;
        });
        server.route("/appservice/threeTerminal/comApp/user/clientHomeAppList", (b, u) -> {
            JsonArray list = new JsonArray();
            d.apps.forEach(list::add);
            JsonObject r = new JsonObject();
            r.addProperty("singleLine", true);
            r.add("apps", list);
            return r;
        });
    }

    /** The same bytes for the same app (fixed entry times), so the check's sha1 matches the download. */
    private static byte[] miniAppPackage(JsonObject app) {
        String name = app.get("appName").getAsString();
        JsonObject config = new JsonObject();
        config.addProperty("appId", app.get("appId").getAsString());
        config.addProperty("appName", name);
        JsonObject entries = new JsonObject();
        entries.addProperty("mobile", "index.html");
        config.add("entries", entries);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            put(zip, "app.json", config.toString());
            put(zip, "index.html", "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return buf.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject app(StubServer.Data d, String appId) throws StubServer.ApiError {
        for (JsonObject a : d.apps) {
            if (a.get("appId").getAsString().equals(appId)) {
                return a;
            }
        }
        for (com.google.gson.JsonElement a : d.root.getAsJsonArray("miniApps")) {
            if (a.getAsJsonObject().get("appId").getAsString().equals(appId)) {
                return a.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "no such app: " + appId);
    }
}
