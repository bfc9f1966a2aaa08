// Server stand-in: the app's HTTP server on the JDK's com.sun.net.httpserver, state in memory (Store).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server at 127.0.0.1. Every endpoint the app calls answers a POST with
 * the envelope {"code","info","data","darkRoom"} that DefaultDataParser reads; GET /files/NAME serves
 * uploaded and put files. The request's accessToken param (query, form or multipart part) names the
 * user; a missing or unknown token on an authenticated endpoint answers code 1001.
 * <p>
 * IM relay (used by the com.hyphenate stand-in): POST /im/login (username, password = the IM password
 * issued as user.password), /im/send (from, to, body) -> data {"msgId"}, /im/poll (username) -> data
 * [{"msgId","from","to","body","time"}] emptying the inbox.
 * <p>
 * Test hooks: addUser, user, tokenFor, lastSmsCode, userOfToken, setServerVersion, markOrderPaid, markOrderFailed, order,
 * lastOrderId, addCoupon, addSystemMessage, setDarkRoom, setLocation, makeFriends,
 * putFile, imDeliver, scriptMatch, waiting, lastFeedback, lastReport.
 */
public class StubServer {

    interface Route {
        JsonElement handle(Req r);
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    static class Part {
        String filename, contentType;
        byte[] bytes;
    }

    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        Store.User user;

        String str(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String name) {
            String v = str(name);
            if (v == null) {
                throw new ApiError(1, "缺少参数 " + name);
            }
            return v;
        }

        int integer(String name, int def) {
            String v = str(name);
            try {
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(1, "参数错误 " + name);
            }
        }

        Double dbl(String name) {
            try {
                return str(name) == null ? null : Double.valueOf(str(name));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    final Store store = new Store();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Boolean> authRequired = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();
    final ImRelay im = new ImRelay(this);
    private HttpServer server;
    private int port;

    public StubServer() {
        new AccountApi(this).register();
        new SocialApi(this).register();
        new PayApi(this).register();
        im.register();
        SocialApi.seedFiles(this);
    }

    void on(String path, boolean auth, Route route) {
        routes.put(path, route);
        authRequired.put(path, auth);
    }

    public int start() {
        return start(0);
    }

    public synchronized int start(int wantedPort) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                Part f;
                synchronized (this) {
                    f = files.get(path.substring("/files/".length()));
                }
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.contentType, f.bytes);
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex);
            JsonObject env = new JsonObject();
            synchronized (this) {
                String token = r.params.get("accessToken");
                String uid = token == null ? null : store.tokens.get(token);
                r.user = uid == null ? null : store.users.get(uid);
                try {
                    if (r.user == null && authRequired.get(path)) {
                        throw new ApiError(1001, "登录失效，请重新登录");
                    }
                    if (r.user != null) {
                        r.user.activeAt = System.currentTimeMillis();
                    }
                    JsonElement data = route.handle(r);
                    env.addProperty("code", 0);
                    env.addProperty("info", "成功");
                    env.add("data", data == null ? new JsonObject() : data);
                } catch (ApiError e) {
                    env.addProperty("code", e.code);
                    env.addProperty("info", e.getMessage());
                }
                if (r.user != null) {
                    JsonObject dark = new JsonObject();
                    boolean in = r.user.darkRoomUntil > System.currentTimeMillis();
                    dark.addProperty("status", in ? "1" : "0");
                    dark.addProperty("liftedTime", String.valueOf(in ? r.user.darkRoomUntil : 0));
                    env.add("darkRoom", dark);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename == null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Part p = new Part();
                p.filename = filename;
                p.bytes = content;
                p.contentType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                r.files.put(name, p);
            }
            pos = next;
        }
    }

    private static String attr(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- files ----

    /** Stores bytes to be served at url()/files/NAME and returns that URL. */
    public synchronized String putFile(String name, byte[] bytes, String contentType) {
        Part p = new Part();
        p.bytes = bytes;
        p.contentType = contentType;
        files.put(name, p);
        return fileUrl(name);
    }

    String fileUrl(String name) {
        return url() + "/files/" + name;
    }

    // ---- test hooks ----

    /** Adds a user as registration would (random IM password); returns it for further seeding. */
    public synchronized Store.User addUser(String nickname, int sex, String mobile) {
        return store.addUser(nickname, sex, mobile);
    }

    public synchronized Store.User user(String id) {
        return store.users.get(id);
    }

    /** The last feedback the user sent: {userId, content, email}, or null. */
    public synchronized String[] lastFeedback(String userId) {
        return last(store.feedback, userId);
    }

    /** The last report the user made: {userId, reportedId, reasonId, img}, or null. */
    public synchronized String[] lastReport(String userId) {
        return last(store.reports, userId);
    }

    private static String[] last(java.util.List<String[]> rows, String userId) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i)[0].equals(userId)) {
                return rows.get(i);
            }
        }
        return null;
    }

    /** Logs the user in without SMS; returns an access token. */
    public synchronized String tokenFor(String userId) {
        return store.issueToken(store.users.get(userId));
    }

    /** The last SMS code sent to the mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return store.smsCodes.get(mobile);
    }

    /** The id of the user the access token names, or null once it is logged out. */
    public synchronized String userOfToken(String token) {
        return store.tokens.get(token);
    }

    public synchronized void setServerVersion(String version) {
        setServerVersion(version, "", false);
    }

    public synchronized void setServerVersion(String version, String description, boolean force) {
        store.serverVersion = version;
        store.versionDescription = description;
        store.forceUpdate = force;
    }

    /** Marks an unpaid order paid and credits its coins or membership. */
    public synchronized void markOrderPaid(String orderId) {
        PayApi.settle(store, store.orders.get(orderId));
    }

    /** Marks an unpaid order failed (pay_result status 2); nothing is credited. */
    public synchronized void markOrderFailed(String orderId) {
        Store.Order o = store.orders.get(orderId);
        if (o == null || o.status != 0) {
            throw new IllegalStateException("no unpaid order");
        }
        o.status = 2;
    }

    public synchronized Store.Order order(String orderId) {
        return store.orders.get(orderId);
    }

    public synchronized String lastOrderId(String userId) {
        String last = null;
        for (Store.Order o : store.orders.values()) {
            if (o.userId.equals(userId)) {
                last = o.orderId;
            }
        }
        return last;
    }

    public synchronized Store.Coupon addCoupon(String userId, int amountCents, int amountLimitCents, int days) {
        return store.addCoupon(userId, amountCents, amountLimitCents, days);
    }

    public synchronized void addSystemMessage(String userId, int messageType, String title, String message, String url) {
        store.addSysMessage(userId, messageType, title, message, url, null);
    }

    public synchronized void setDarkRoom(String userId, long liftedAtMillis) {
        store.users.get(userId).darkRoomUntil = liftedAtMillis;
    }

    public synchronized void setLocation(String userId, double latitude, double longitude) {
        Store.User u = store.users.get(userId);
        u.lat = latitude;
        u.lng = longitude;
    }

    public synchronized void makeFriends(String a, String b) {
        store.users.get(a).friends.add(b);
        store.users.get(b).friends.add(a);
    }

    /** The user's next /match/match.html pairs it with peer as a scripted partner ("trick" JSON: video, content, disconnect). */
    public synchronized void scriptMatch(String userId, String peerId, String trickJson) {
        store.scripted.put(userId, new String[]{peerId, trickJson});
    }

    /** Whether the user is queued for matching. */
    public synchronized boolean waiting(String userId) {
        for (Store.Waiting w : store.waiting) {
            if (w.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Puts an IM message into to's inbox as if from had sent it; returns its msgId. */
    public synchronized String imDeliver(String from, String to, String body) {
        return im.deliver(from, to, body);
    }

    public static void main(String[] args) {
        StubServer s = new StubServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }
}
