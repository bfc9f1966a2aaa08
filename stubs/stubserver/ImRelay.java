// Server stand-in: IM relay for the com.hyphenate stand-in (login with the issued IM password, send, poll inbox).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.User;

class ImRelay {

    private final StubServer server;
    private final Map<String, List<JsonObject>> inboxes = new HashMap<>();
    private long nextId;

    ImRelay(StubServer server) {
        this.server = server;
    }

    void register() {
        server.on("/im/login", false, r -> {
            User u = server.store.users.get(r.need("username"));
            if (u == null || !u.imPassword.equals(r.str("password"))) {
                throw new ApiError(1, "用户名或密码错误");
            }
            return null;
        });
        server.on("/im/send", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("msgId", deliver(r.need("from"), r.need("to"), r.need("body")));
            return o;
        });
        server.on("/im/poll", false, this::poll);
    }

    /** Stores a message in to's inbox and returns its unique id. */
    String deliver(String from, String to, String body) {
        if (!server.store.users.containsKey(from) || !server.store.users.containsKey(to)) {
            throw new ApiError(1, "用户不存在");
        }
        JsonObject m = new JsonObject();
        m.addProperty("msgId", System.currentTimeMillis() + "" + (++nextId));
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("body", body);
        m.addProperty("time", System.currentTimeMillis());
        List<JsonObject> box = inboxes.get(to);
        if (box == null) {
            box = new ArrayList<>();
            inboxes.put(to, box);
        }
        box.add(m);
        return m.get("msgId").getAsString();
    }

    private JsonArray poll(Req r) {
        JsonArray a = new JsonArray();
        // Removing the inbox hands each message to one poll only, whereas the Hyphenate service
        // pushes messages to the client over its own persistent connection.
        List<JsonObject> box = inboxes.remove(r.need("username"));
        if (box != null) {
            for (JsonObject m : box) {
                a.add(m);
            }
        }
        return a;
    }
}
