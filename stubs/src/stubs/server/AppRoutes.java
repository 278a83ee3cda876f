// Stand-in for the app center services: each user's apps (added, ordered, hidden), the company's
// app catalogue (searched and removed by the manager) and each app's open scope, all from the
// apps of data.json and changed by the requests; the ecosystem's spaces and leagues.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class AppRoutes {
    private final StubServer.Data data;
    /** Each user's apps in their own order; hidden ones stay in the list. */
    private final Map<String, List<String>> userOrder = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> userHidden = new ConcurrentHashMap<>();
    /** Open scope per app, as setOpenAppAuth stored it. */
    private final Map<String, JsonObject> scopes = new ConcurrentHashMap<>();

    private AppRoutes(StubServer.Data data) {
        this.data = data;
    }

    static void register(StubServer server) {
        AppRoutes a = new AppRoutes(server.data);
        // The apps' addresses in data.json are paths on this server's host.
        for (JsonObject app : server.data.apps) {
            app.addProperty("appUrl", server.getUrl() + app.get("appUrl").getAsString());
            app.addProperty("appAddress", server.getUrl() + app.get("appAddress").getAsString());
        }
        server.route("/gateway/appservice/userapp/userSettingAppList", (b, u) -> a.categories(u));
        server.route("/gateway/appservice/order/savePersonalOrder", (b, u) -> a.saveOrder(b, u));
        server.route("/gateway/appservice/search/userApp", (b, u) -> a.search(a.userApps(u), b));
        server.route("/gateway/appservice/search/searchManageApp", (b, u) -> a.markAdded(a.search(a.data.apps, b), u));
        server.route("/gateway/appservice/manage/removeApp", (b, u) -> a.remove(StubServer.str(b, "appId")));
        server.route("/3gol/addAppToUser.action", (b, u) -> a.addToUser(b, u));
        server.route("/openaccess/lightapp/openApp", (b, u) -> a.openApp(StubServer.str(b, "appId"), u));
        server.route("/openaccess/lightapp/getLightInfo", (b, u) -> a.view(a.app(StubServer.str(b, "appId")), u));
        server.route("/openaccess/lightapp/getOpenAppAuth", (b, u) -> a.scope(StubServer.str(b, "appId")));
        server.route("/openaccess/lightapp/setOpenAppAuth", (b, u) -> a.setScope(b));
        // The answer ignores which app is asked about: only the first person of the data gets
        // isAppAuth true.
        server.route("/openaccess/lightapp/isHasAppAuth", (b, u) -> a.hasAuth(u));
        server.route("/openaccess/lightapp/getCsPubByAppid", (b, u) -> a.csPub(StubServer.str(b, "appId")));
        // The body is ignored and no message goes anywhere; every request answers true.
        server.route("/openaccess/sendAdminMessage", (b, u) -> true);
        server.route("/openaccess/newrest/getCompanyRoleTagByToken", (b, u) -> a.roles());
        server.route("/openaccess/org/getOrgs", (b, u) -> a.orgs(StubServer.str(b, "orgIds")));
        server.route("/openaccess/lightapp/getAppListByBrand", (b, u) -> a.listBy("brandId", StubServer.str(b, "brandId")));
        server.route("/openaccess/lightapp/getUnderlineDomainApps", (b, u) -> a.listBy("developerId", StubServer.str(b, "appId")));
        server.route("/api/linkspace/space/listSpaceAndLeague", (b, u) -> eco());
        // Whatever space is meant, only the first person of the data answers Y.
        server.route("/api/linkspace/spaceUser/isSpaceMainUser", (b, u) -> a.isManager(StubServer.str(b, "userId")) ? "Y" : "N");
    }

    /** The spaces (with their role groups) and leagues (with their enterprises) of data.json's "eco". */
    private static JsonObject eco() {
        // data.json is read again on each call, so requests that change apps in memory never touch
        // these spaces and leagues.
        try (java.io.InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("eco");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first person of the data manages the apps. */
    private boolean isManager(String userId) {
        return data.people.get(0).get("id").getAsString().equals(userId);
    }

    private JsonObject app(String appId) throws StubServer.ApiError {
        for (JsonObject app : data.apps) {
            if (app.get("appId").getAsString().equals(appId)) {
                return app;
            }
        }
        throw new StubServer.ApiError(404, "no such app: " + appId);
    }

    private List<String> order(String userId) {
        return userOrder.computeIfAbsent(userId, id -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject app : data.apps) {
                for (JsonElement user : app.getAsJsonArray("users")) {
                    if (user.getAsString().equals(id)) {
                        ids.add(app.get("appId").getAsString());
                    }
                }
            }
            return ids;
        });
    }

    private Set<String> hidden(String userId) {
        return userHidden.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet());
    }

    private List<JsonObject> userApps(String userId) throws StubServer.ApiError {
        List<JsonObject> apps = new ArrayList<>();
        for (String id : order(userId)) {
            apps.add(view(app(id), userId));
        }
        return apps;
    }

    /** An app as this user sees it: its place in the user's order and whether it is hidden. */
    private JsonObject view(JsonObject app, String userId) {
        JsonObject v = app.deepCopy();
        v.remove("users");
        String id = app.get("appId").getAsString();
        v.addProperty("gseq", order(userId).indexOf(id));
        v.addProperty("hidden", hidden(userId).contains(id));
        return v;
    }

    /** The user's apps by category, categories in the order their first app takes. */
    private JsonArray categories(String userId) throws StubServer.ApiError {
        Map<Long, JsonObject> byCategory = new LinkedHashMap<>();
        for (JsonObject app : userApps(userId)) {
            long categoryId = app.get("categoryId").getAsLong();
            JsonObject category = byCategory.get(categoryId);
            if (category == null) {
                category = new JsonObject();
                category.addProperty("categoryId", categoryId);
                category.addProperty("categoryName", app.get("categoryName").getAsString());
                category.addProperty("seq", byCategory.size());
                category.add("apps", new JsonArray());
                byCategory.put(categoryId, category);
            }
            JsonArray apps = category.getAsJsonArray("apps");
            app.addProperty("seq", apps.size());
            apps.add(app);
            category.addProperty("size", apps.size());
        }
        JsonArray out = new JsonArray();
        byCategory.values().forEach(out::add);
        return out;
    }

    /** The new order is the shown apps, then the hidden ones; apps left out keep their place at the end. */
    private Object saveOrder(JsonObject body, String userId) {
        List<String> order = new ArrayList<>();
        Set<String> hidden = ConcurrentHashMap.newKeySet();
        for (JsonElement id : array(body, "apps")) {
            order.add(id.getAsString());
        }
        for (JsonElement id : array(body, "hideApps")) {
            order.add(id.getAsString());
            hidden.add(id.getAsString());
        }
        for (String id : order(userId)) {
            if (!order.contains(id)) {
                order.add(id);
            }
        }
        userOrder.put(userId, order);
        userHidden.put(userId, hidden);
        return true;
    }

    private static JsonArray array(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private List<JsonObject> search(List<JsonObject> apps, JsonObject body) {
        String key = StubServer.str(body, "key");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject app : apps) {
            if (key == null || app.get("appName").getAsString().toLowerCase().contains(key.toLowerCase())) {
                JsonObject v = app.deepCopy();
                v.remove("users");
                found.add(v);
            }
        }
        return found;
    }

    /** In the company's catalogue an app on the caller's list can be opened (canOpen 1), any other is to be added (0). */
    private List<JsonObject> markAdded(List<JsonObject> apps, String userId) {
        for (JsonObject app : apps) {
            app.addProperty("canOpen", order(userId).contains(app.get("appId").getAsString()) ? 1 : 0);
        }
        return apps;
    }

    /** The apps of one brand or one developer; the title is left empty so the screen keeps its own. */
    private JsonObject listBy(String key, String id) {
        JsonArray apps = new JsonArray();
        for (JsonObject app : data.apps) {
            if (app.has(key) && app.get(key).getAsString().equals(id)) {
                JsonObject v = app.deepCopy();
                v.remove("users");
                apps.add(v);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("title", "");
        result.add("apps", apps);
        return result;
    }

    /** Removing takes the app out of the company and so off every user's list. */
    private Object remove(String appId) throws StubServer.ApiError {
        data.apps.remove(app(appId));
        userOrder.values().forEach(ids -> ids.remove(appId));
        return true;
    }

    private JsonObject addToUser(JsonObject body, String userId) throws StubServer.ApiError {
        String ids = StubServer.str(body, "appIds");
        // appIds is comma-separated and each id is checked in turn, so an unknown id gives a 404
        // after the ids before it were already added.
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.isEmpty()) {
                app(id);
                if (!order(userId).contains(id)) {
                    order(userId).add(id);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", "");
        return result;
    }

    /** Opening an app for the company makes it openable and adds it to the caller. */
    private Object openApp(String appId, String userId) throws StubServer.ApiError {
        JsonObject app = app(appId);
        app.addProperty("openStatus", 2);
        app.addProperty("canOpen", 1);
        if (!order(userId).contains(appId)) {
            order(userId).add(appId);
        }
        return true;
    }

    /** Without a stored scope an app is open to all members (openType 1). */
    private JsonObject scope(String appId) throws StubServer.ApiError {
        app(appId);
        JsonObject scope = scopes.get(appId);
        if (scope == null) {
            scope = new JsonObject();
            scope.addProperty("openType", 1);
            scope.add("personIds", new JsonArray());
            scope.add("orgIds", new JsonArray());
            scope.add("roleIds", new JsonArray());
            scope.addProperty("auto", 0);
        }
        return scope;
    }

    private Object setScope(JsonObject body) throws StubServer.ApiError {
        String appId = StubServer.str(body, "appId");
        app(appId);
        JsonObject scope = new JsonObject();
        String openType = StubServer.str(body, "openType");
        scope.addProperty("openType", openType == null ? 1 : Integer.parseInt(openType));
        scope.add("personIds", ids(StubServer.str(body, "personIds")));
        scope.add("orgIds", ids(StubServer.str(body, "orgIds")));
        scope.add("roleIds", ids(StubServer.str(body, "roleIds")));
        String auto = StubServer.str(body, "auto");
        scope.addProperty("auto", auto == null ? 0 : Integer.parseInt(auto));
        scopes.put(appId, scope);
        return true;
    }

    private static JsonArray ids(String joined) {
        JsonArray ids = new JsonArray();
        if (joined != null) {
            for (String id : joined.split(",")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private JsonObject hasAuth(String userId) {
        JsonObject result = new JsonObject();
        result.addProperty("isAppAuth", isManager(userId));
        return result;
    }

    private JsonObject csPub(String appId) throws StubServer.ApiError {
        app(appId);
        JsonObject info = new JsonObject();
        // Every app that exists gets these same empty values; the appId only decides between this
        // answer and a 404.
        info.addProperty("fSerPubID", "");
        info.addProperty("fUseService", 0);
        info.addProperty("fConfig", false);
        return info;
    }

    /** One role tag per department, its people counted. */
    private JsonArray roles() {
        JsonArray roles = new JsonArray();
        for (JsonObject department : data.departments) {
            String id = department.get("id").getAsString();
            int count = 0;
            for (JsonObject person : data.people) {
                if (person.get("department").getAsString().equals(id)) {
                    count++;
                }
            }
            JsonObject role = new JsonObject();
            role.addProperty("id", "r-" + id);
            role.addProperty("rolename", department.get("name").getAsString());
            role.addProperty("personCount", String.valueOf(count));
            roles.add(role);
        }
        return roles;
    }

    private JsonArray orgs(String orgIds) {
        JsonArray orgs = new JsonArray();
        for (JsonElement id : ids(orgIds)) {
            for (JsonObject department : data.departments) {
                if (department.get("id").getAsString().equals(id.getAsString())) {
                    JsonObject org = new JsonObject();
                    org.addProperty("id", id.getAsString());
                    org.addProperty("orgInfoId", id.getAsString());
                    org.addProperty("name", department.get("name").getAsString());
                    orgs.add(org);
                }
            }
        }
        return orgs;
    }
}
