/*
 * Stand-in for the app's own backend (index.php?r=<route>), which can't be had here. A small working server on
 * 127.0.0.1: data lives in memory, seeded from seed.json beside it; what the app sends changes it. It answers
 * the envelope {error, message, data} that the app's HttpObserver reads and never sends an "sk" header.
 * Run by itself: java -cp <classpath> backend.BackendServer [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class BackendServer {

    /** One request: the route and every query, form and multipart text field; file parts by field name. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String p(String name) {
            return params.get(name);
        }
    }

    public interface Route {
        Object handle(Req req);
    }

    /** A business failure, answered with HTTP 200 and the code in "error". */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A refusal answered at the HTTP level, its code as the status, for calls that read every envelope as an answer. */
    public static class Refused extends Fail {
        public Refused(int status, String message) {
            super(status, message);
        }
    }

    /** A success answered with its own message in place of the usual one. */
    public static class Said {
        final String message;
        final Object data;

        public Said(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** An answer sent as it is, without the envelope, for calls the app declares as a bare list. */
    public static class Bare {
        final Object body;

        public Bare(Object body) {
            this.body = body;
        }
    }

    public static final int PAGE_SIZE = 20;

    final Map<String, Route> routes = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> shortLinks = new HashMap<>();
    final JsonObject db;
    final Random random = new Random();
    private HttpServer http;
    private String base;
    private int nextId = 1000;

    public BackendServer() {
        db = new JsonObject();
        reset();
        BaseRoutes.register(this);
        UserRoutes.register(this);
        FiveRoutes.register(this);
        PlaceRoutes.register(this);
        CircleRoutes.register(this);
        MessageRoutes.register(this);
        IntegralRoutes.register(this);
        MineRoutes.register(this);
        WalletRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 9527);
        System.out.println("backend listening on " + server.baseUrl());
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL the app takes. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    /** Puts the data back as seed.json holds it and forgets the codes and links sent, as a fresh start does. */
    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            db.keySet().clear();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                db.add(table.getKey(), table.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        smsCodes.clear();
        shortLinks.clear();
    }

    /** The code last texted to a phone number, as the user would read it on the phone. */
    public String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    /** A table of the data; one not there yet is made empty on first use. */
    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** A seeded object that is not a list, such as the app version the update check answers. */
    public JsonObject object(String name) {
        return db.getAsJsonObject(name);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /**
     * Images are kept as "~/img/<name>_" and handed out with "~/" as this server's address, so that callers may
     * extend them with a size suffix ("200_200.jpg"); /img/ serves any name below it.
     */
    String newImage() {
        return "~/img/up" + newId() + "_";
    }

    /** An image URL as the app got it, back in the stored "~/…" form. */
    String local(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        return url.startsWith(base) ? "~/" + url.substring(base.length()) : url;
    }

    /** An unread comment ("1") or like ("2") inform to the owner of the row it is on, when the sender is someone else. */
    void inform(JsonObject on, String type, String senderId, String info) {
        if (!on.has("user_id") || on.get("user_id").getAsString().equals(senderId)) {
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", newId());
        row.add("user_id", on.get("user_id"));
        row.addProperty("type", type);
        row.addProperty("send_id", senderId);
        row.addProperty("info", info);
        row.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        row.addProperty("is_read", "0");
        table("informs").add(row);
    }

    static JsonObject find(JsonArray table, String key, String value) {
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Page {@code page} (from 1) of a list, PAGE_SIZE items each. */
    static JsonArray page(JsonArray all, String page) {
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && out.size() < PAGE_SIZE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", placeholderPng(path));
                return;
            }
            Req req = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), req);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), req);
            }
            if (path.startsWith("/urlshortener/")) {
                // The link shortener: {longUrl} in, the same with a short "id" out, which redirects to the long one.
                JsonObject link = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String id = newId();
                shortLinks.put(id, link.get("longUrl").getAsString());
                link.addProperty("id", base + "s/" + id);
                send(ex, 200, "application/json; charset=utf-8", link.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/s/") && shortLinks.containsKey(path.substring(3))) {
                ex.getResponseHeaders().set("Location", shortLinks.get(path.substring(3)));
                send(ex, 302, "text/plain", shortLinks.get(path.substring(3)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/dwolla/onboard")) {
                String page;
                synchronized (this) {
                    page = WalletRoutes.onboard(this, req.p("user_id"));
                }
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(req.p("r"));
            if (route == null) {
                send(ex, 404, "text/plain", ("no route " + req.p("r")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject result = new JsonObject();
            try {
                Object data;
                synchronized (this) {
                    data = route.handle(req);
                }
                if (data instanceof Bare) {
                    send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(((Bare) data).body).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                result.addProperty("error", 200);
                result.addProperty("message", data instanceof Said ? ((Said) data).message : "成功");
                result.add("data", new Gson().toJsonTree(data instanceof Said ? ((Said) data).data : data));
            } catch (Refused r) {
                send(ex, r.code, "text/plain; charset=utf-8", r.getMessage().getBytes(StandardCharsets.UTF_8));
                return;
            } catch (Fail f) {
                result.addProperty("error", f.code);
                result.addProperty("message", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", result.toString().replace("~/", base).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Req req) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            req.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            int n = head.indexOf("name=\"");
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                req.files.put(name, bytes);
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A small solid image, its colour taken from the name so that different images look different. */
    private static byte[] placeholderPng(String name) throws IOException {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
