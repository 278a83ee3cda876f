// Stand-in for the person service: the details of people by id, from the people of data.json (department names, remarks).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class CoreRoutes {

    static void register(StubServer server) {
        server.route("/openaccess/user/getPersonsByIds", (b, u) -> byIds(server.data, StubServer.str(b, "ids")));
    }

    /** The people whose id is one of the comma separated ids, in data order, each with its wbUserId (the person id). */
    private static JsonArray byIds(StubServer.Data data, String ids) {
        List<String> wanted = Arrays.asList(ids == null ? new String[0] : ids.split(","));
        JsonArray out = new JsonArray();
        for (JsonObject p : data.people) {
            if (wanted.contains(StubServer.str(p, "id"))) {
                JsonObject person = data.shown(p);
                person.addProperty("wbUserId", StubServer.str(p, "id"));
                out.add(person);
            }
        }
        return out;
    }
}
