// Stand-in for the app's own backend (not available here): a small HTTP server on this machine that
// keeps its state in memory and answers the endpoints the app calls, in the app's three envelopes.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes:
 * <ul>
 * <li>{@code POST /appapi/v2/<group>/<action>} with a JSON body and a {@code token} header, answered
 * {@code {"code","msg","data"}};</li>
 * <li>{@code /phalapi/?service=<Class.action>} with {@code uid}/{@code token} parameters, answered
 * {@code {"ret":200,"msg":"","data":{"code","msg","info":[..]}}};</li>
 * <li>{@code GET /appapi/report/submit}, answered {@code {"code","msg","info":[..]}};</li>
 * <li>{@code POST /upload} (a form upload: token, key, file) and {@code GET /files/<key>};</li>
 * <li>{@code GET /web/<page>}: the app's web pages;</li>
 * <li>{@code GET /pictures/<rrggbb>.png}: a plain picture in that colour, the catalogues' art
 * ({@code <rrggbb>.9.png}: the same as a raw nine-patch).</li>
 * </ul>
 * Each area of the app registers its endpoints from its own module class (see {@link #modules()}).
 */
public class AppServer {
    /** What an endpoint does: returns the reply's data (or a {@link Reply}), or throws a {@link Reply}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Lets a module add fields to a user as another user sees them (follow state and so on). */
    public interface UserView {
        void decorate(JSONObject user, JSONObject viewer, JSONObject out);
    }

    /** The replies of one family. */
    enum Family { API, SERVICE, GET2 }

    private static final String PREVIOUS = "server.AppServer.previous";

    private final Map<String, Handler> api = new HashMap<>();
    private final Map<String, Handler> services = new HashMap<>();
    private final Map<String, Handler> plain = new HashMap<>();
    private final Map<Class<?>, Object> modules = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    private final java.util.List<UserView> userViews = new java.util.ArrayList<>();
    private final HttpServer http;
    public final Users users = new Users();

    private AppServer(int port) throws IOException {
        // A server left running by another class loader of this JVM (another Robolectric sandbox)
        // is closed first, so the port is free.
        Object previous = System.getProperties().get(PREVIOUS);
        if (previous instanceof AutoCloseable) {
            try {
                ((AutoCloseable) previous).close();
            } catch (Exception ignored) {
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        for (Object module : modules()) {
            modules.put(module.getClass(), module);
        }
        for (Object module : modules.values()) {
            ((Module) module).register(this);
        }
    }

    /** Every area's module, in the order they register. */
    private Collection<Object> modules() {
        return java.util.Arrays.asList(
                new CommonApi(),
                new AuthApi(),
                new MainApi(),
                new ProfileApi(),
                new SocialApi(),
                new ImApi(),
                new CallApi(),
                new WalletApi(),
                new PostApi(),
                new InviteApi(),
                new StoreApi(),
                new SettingsApi());
    }

    /** A module registers its endpoints and keeps its own state. */
    public interface Module {
        void register(AppServer server);
    }

    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        System.getProperties().put(PREVIOUS, (AutoCloseable) server::stop);
        return server;
    }

    public void stop() {
        http.stop(0);
        System.getProperties().remove(PREVIOUS);
    }

    /** The address the app reaches this server at, e.g. {@code http://127.0.0.1:8765}. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @SuppressWarnings("unchecked")
    public <T> T module(Class<T> type) {
        return (T) modules.get(type);
    }

    /** A JSON API endpoint, e.g. {@code api("/v2/user/userLogin", ...)}. */
    public void api(String path, Handler handler) {
        api.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** A PhalApi service, e.g. {@code service("User.getReportClass", ...)}; matched ignoring case. */
    public void service(String name, Handler handler) {
        services.put(name.toLowerCase(Locale.ROOT), handler);
    }

    /** A plain path answered in the flat {@code code/msg/info} envelope. */
    public void plain(String path, Handler handler) {
        plain.put(path, handler);
    }

    public void addUserView(UserView view) {
        userViews.add(view);
    }

    /** The user as {@code viewer} sees them: the public fields, decorated by the modules. */
    public JSONObject view(JSONObject user, JSONObject viewer) {
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        for (Map.Entry<String, Object> e : user.entrySet()) {
            if (!Users.PRIVATE.contains(e.getKey())) {
                out.put(e.getKey(), e.getValue());
            }
        }
        for (UserView view : userViews) {
            view.decorate(user, viewer, out);
        }
        return out;
    }

    /** Stores an uploaded file and returns the address it is served at. */
    public String putFile(String key, byte[] data) {
        files.put(key, data);
        return url() + "/files/" + key;
    }

    /** The address of a plain picture in the colour (0xRRGGBB) that this server draws, for a catalogue item. */
    public String picture(int rgb) {
        return url() + "/pictures/" + String.format("%06x", rgb) + ".png";
    }

    /** The same picture as a raw nine-patch (its border marks the middle as stretching), for a chat bubble. */
    public String ninePatch(int rgb) {
        return picture(rgb).replace(".png", ".9.png");
    }

    /** A token that lets the user upload files to {@code /upload}. */
    public String issueUploadToken(JSONObject user) {
        String token = java.util.UUID.randomUUID().toString();
        uploadTokens.put(token, user.getString("id"));
        return token;
    }

    public byte[] file(String key) {
        return files.get(key);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring("/files/".length()));
                send(exchange, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            } else if (path.matches("/pictures/\\p{XDigit}{6}(\\.9)?\\.png")) {
                int[] pixels = new int[48 * 48];
                java.util.Arrays.fill(pixels, 0xFF000000 | Integer.parseInt(path.substring("/pictures/".length(), "/pictures/".length() + 6), 16));
                for (int i = 0; i < 48 && path.endsWith(".9.png"); i++) {
                    // A raw nine-patch's border: its middle stretches and holds the content.
                    pixels[i] = pixels[i * 48] = pixels[47 * 48 + i] = pixels[i * 48 + 47] = i >= 12 && i < 36 ? 0xFF000000 : 0;
                }
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                image.setRGB(0, 0, 48, 48, pixels, 0, 48);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
            } else if (path.startsWith("/web/")) {
                send(exchange, 200, "text/html; charset=utf-8", WebPages.page(path.substring("/web/".length())));
            } else if (path.equals("/upload")) {
                Multipart form = new Multipart(type, body);
                String key = form.field("key");
                if (!uploadTokens.containsKey(String.valueOf(form.field("token"))) || key == null || key.isEmpty()) {
                    send(exchange, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                putFile(key, form.file("file"));
                JSONObject reply = new JSONObject();
                reply.put("key", key);
                reply.put("hash", Integer.toHexString(java.util.Arrays.hashCode(form.file("file"))));
                send(exchange, 200, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/appapi/v2/")) {
                JSONObject json = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                Req req = new Req(this, Family.API, path.substring("/appapi".length()), json, exchange.getRequestHeaders().getFirst("token"));
                reply(exchange, Family.API, api.get(req.path.toLowerCase(Locale.ROOT)), req);
            } else if (path.startsWith("/phalapi")) {
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
                String service = params.getOrDefault("service", "");
                Req req = new Req(this, Family.SERVICE, service, new JSONObject(new HashMap<>(params)), params.get("token"));
                reply(exchange, Family.SERVICE, services.get(service.toLowerCase(Locale.ROOT)), req);
            } else {
                Req req = new Req(this, Family.GET2, path, new JSONObject(new HashMap<>(params)), params.get("token"));
                reply(exchange, Family.GET2, plain.get(path), req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void reply(HttpExchange exchange, Family family, Handler handler, Req req) throws IOException {
        Reply reply;
        if (handler == null) {
            reply = Reply.error(404, "没有这个接口: " + req.path);
        } else {
            try {
                Object result = handler.handle(req);
                reply = result instanceof Reply ? (Reply) result : Reply.ok(result);
            } catch (Reply r) {
                reply = r;
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.error(500, "服务器错误: " + e);
            }
        }
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        if (family == Family.API) {
            out.put("code", reply.code);
            out.put("msg", reply.msg);
            out.put("data", reply.data == null ? new JSONObject() : reply.data);
        } else {
            JSONObject data = new JSONObject(new LinkedHashMap<>());
            data.put("code", reply.code);
            data.put("msg", reply.msg);
            data.put("info", infoArray(reply.data));
            if (family == Family.GET2) {
                out = data;
            } else {
                out.put("ret", 200);
                out.put("msg", "");
                out.put("data", data);
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    /** PhalApi's info is an array: a list is sent as it is, anything else as its only element. */
    private static JSONArray infoArray(Object data) {
        JSONArray info = new JSONArray();
        if (data instanceof Collection) {
            info.addAll((Collection<?>) data);
        } else {
            info.add(data == null ? new JSONObject() : data);
        }
        return info;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server on its own: {@code java server.AppServer [port]}. */
    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("server at " + server.url());
    }
}
