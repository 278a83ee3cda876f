// Stand-in for the web container's services: mini app package check, portal info, network
// config, light app access and the home app list, answered from the apps and departments of
// data.json; the portal chosen by a user is kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class WebRoutes {
    private final Map<String, String> portals = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        WebRoutes w = new WebRoutes();
        StubServer.Data d = server.data;
        server.route("/pkds/mapp/check", (b, u) -> {
            JsonObject app = w.app(d, StubServer.str(b, "appId"));
            JsonObject r = new JsonObject();
            r.addProperty("pid", app.get("appId").getAsString() + "-1");
            r.addProperty("url", server.getUrl() + "/pkds/mapp/package/" + app.get("appId").getAsString());
            r.addProperty("auth", Integer.toHexString(app.toString().hashCode()));
            return r;
        });
        server.route("/cloudportal/portalTokenRest/getPortalInfo", (b, u) -> {
            String chosen = StubServer.str(b, "portalId");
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
        server.route("/gateway/openorg/v2/network/getConfigInfo", (b, u) -> {
            JsonObject r = new JsonObject();
            r.addProperty("lightAppWaterMarkEnable", false);
            r.addProperty("interceptDownload", true);
            return r;
        });
        server.route("/gateway/ticket/terminal/lappAccess", (b, u) -> {
            JsonObject app = w.app(d, StubServer.str(b, "appId"));
            JsonObject r = new JsonObject();
            r.addProperty("url", server.getUrl() + app.get("appUrl").getAsString() + "?ticket=" + u);
            r.addProperty("titleBgColor", "#FFFFFF");
            r.addProperty("titlePbColor", "#3CBAFF");
            return r;
        });
        server.route("/appservice/threeTerminal/comApp/user/clientHomeAppList", (b, u) -> {
            JsonArray list = new JsonArray();
            d.apps.forEach(list::add);
            return list;
        });
    }

    private JsonObject app(StubServer.Data d, String appId) throws StubServer.ApiError {
        for (JsonObject a : d.apps) {
            if (a.get("appId").getAsString().equals(appId)) {
                return a;
            }
        }
        throw new StubServer.ApiError(404, "no such app: " + appId);
    }
}
