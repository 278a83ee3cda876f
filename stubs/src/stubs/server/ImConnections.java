// Stand-in for the IM server's long connections: a signed-in client holds GET /im/connect open (its
// openToken names the user, as on every request), and each extension command for that user goes down
// the connection as one line of JSON, {"cmd":..,"sendTime":..,"data":{..}}, which the client hands to
// its extension command delegates.
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class ImConnections {
    private final StubServer server;
    private final Map<String, List<OutputStream>> connections = new ConcurrentHashMap<>();

    ImConnections(StubServer server) {
        this.server = server;
    }

    /** Keeps the response open for the user the token names; without a valid token the connection is refused. */
    void open(HttpExchange exchange) throws IOException {
        String user = server.personOf(exchange.getRequestHeaders().getFirst("openToken"));
        if (user == null) {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        // kept before the client reads its answer, so a command sent once it is connected reaches it; sends wait for the headers
        OutputStream out = exchange.getResponseBody();
        synchronized (out) {
            connections.computeIfAbsent(user, t -> new CopyOnWriteArrayList<>()).add(out);
            exchange.sendResponseHeaders(200, 0);
        }
    }

    /** Sends the command down each open connection of the user; one that the client has closed is dropped. */
    void send(String userId, String cmd, JsonObject data) {
        JsonObject line = new JsonObject();
        line.addProperty("cmd", cmd);
        line.addProperty("sendTime", System.currentTimeMillis());
        line.add("data", data);
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        List<OutputStream> outs = connections.getOrDefault(userId, List.of());
        for (OutputStream out : outs) {
            try {
                synchronized (out) {
                    out.write(bytes);
                    out.flush();
                }
            } catch (IOException e) {
                outs.remove(out);
            }
        }
    }
}
