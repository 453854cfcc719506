// Stand-in for the app's API server (APIService's base URL), written from the app's calls: a small
// HTTP server (JDK HttpServer + Gson) whose answers are computed from an in-memory State seeded from
// /stubserver/seed.json. Paths under /api/ are the endpoints; any other PUT stores an object (the
// OSS uploads) that a GET of the same path returns; /files/* are generated images.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    /** One endpoint: returns the reply object (usually from {@link #ok}); throws Fail for a refusal. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal: becomes {"status_code":code,"message":msg}. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: form/query parameters, the caller's token, the state. */
    public static class Req {
        public final String method, path;
        public final Map<String, String> params = new HashMap<>();
        public final String token;
        public final State st;

        Req(String method, String path, String token, State st) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.st = st;
        }

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user, or null. */
        public State.User me() {
            Integer id = token == null ? null : st.tokens.get(token);
            return id == null ? null : st.user(id);
        }

        /** The logged-in user, or a "请先登录" refusal. */
        public State.User need() {
            State.User u = me();
            if (u == null) throw new Fail(401, "请先登录");
            return u;
        }
    }

    public static Map<String, Object> ok(Object data) {
        return ok(data, "成功");
    }

    public static Map<String, Object> ok(Object data, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status_code", 0);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    private final HttpServer http;
    private final State state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(HttpServer http) {
        this.http = http;
        this.state = State.load("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        AuthRoutes.add(this);
        HomeRoutes.add(this);
        ActorRoutes.add(this);
        MineRoutes.add(this);
        TeamRoutes.add(this);
        PayRoutes.add(this);
    }

    /** Registers a handler under "METHOD path" (path relative to /api/). */
    public void on(String key, Handler h) {
        routes.put(key, h);
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer s = new StubServer(http);
            http.createContext("/", s::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return state.root + "api/";
    }

    public void stop() {
        http.stop(0);
    }

    public State state() {
        return state;
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // The OSS SDK puts to "//image/1.jpg" on an IP endpoint, which getPath() would read as host
            // "image" and path "/1.jpg": decode the raw request path and keep one leading slash
            String path = URI.create("http://h" + ex.getRequestURI().toString().split("\\?")[0]).getPath().replaceFirst("^/+", "/");
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                api(ex, method, path.substring(5), body);
            } else if (method.equals("PUT") || method.equals("POST")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                synchronized (state) {
                    state.objects.put(path, new State.StoredObject(type == null ? "application/octet-stream" : type, body));
                }
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                State.StoredObject o;
                synchronized (state) {
                    // an object's URL from OssService is <miaokong.oss>/<bucket>/<key>
                    o = state.findObject(path.replaceFirst("^/oss/[^/]+", ""));
                }
                if (o != null) send(ex, 200, o.contentType, o.body);
                else if (path.startsWith("/files/")) send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".html") ? "text/html; charset=UTF-8"
                        : path.endsWith(".gif") ? "image/gif" : "image/png", generated(path));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        Handler h = routes.get(method + " " + path);
        if (h == null) {
            send(ex, 404, "application/json", "{\"status_code\":404,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? null : auth.trim();
        if (token != null && token.startsWith("Bearer")) token = token.substring(6).trim();
        Req r = new Req(method, path, token, state);
        parse(ex.getRequestURI().getRawQuery(), r.params);
        parse(new String(body, StandardCharsets.UTF_8), r.params);
        Object reply;
        synchronized (state) {
            state.settleOrders();
            try {
                if (path.equals(state.failOnce)) {
                    state.failOnce = null;
                    throw new Fail(500, "服务器出错");
                }
                reply = h.handle(r);
            } catch (Fail f) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status_code", f.code);
                m.put("message", f.getMessage());
                reply = m;
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "application/json", "{\"status_code\":500,\"message\":\"服务器出错\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, body.length == 0 || head ? -1 : body.length);
        if (body.length > 0 && !head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** A small solid PNG (or GIF) whose colour follows the path; placeholder bytes for a video or page. */
    private static byte[] generated(String path) throws IOException {
        if (path.endsWith(".mp4")) return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        if (path.endsWith(".html")) return ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8);
        int rgb = path.hashCode() & 0xFFFFFF;
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, path.endsWith(".gif") ? "gif" : "png", out);
        return out.toByteArray();
    }
}
