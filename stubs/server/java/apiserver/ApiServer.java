// A stand-in for the app's REST API server, written for this project from the app's callers.
package apiserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The core: routing by method + path, request parameters, the JSON envelope, paging, the in-memory data store
 * (loaded from a JSON file; every request runs under one lock, so writes are serialized) and the auth check.
 * Endpoints live in one class per area, listed in AREAS.
 * Start: ApiServer.start(port or 0, data file or null) in-process, or main(port, dataFile).
 */
public class ApiServer {
    /** The endpoint areas; a new area is one class implementing Api, added here. */
    static final List<Api> AREAS = Arrays.asList(new StartApi(), new AccountApi(), new ChoiceApi(), new FindApi(),
            new ClassifyApi(), new SearchApi(), new GameApi(), new ReviewApi(), new MeApi(), new MessageApi(),
            new DownloadApi());
    static final String DEFAULT_DATA = "stubs/server/data.json";
    /** URLs in the data file that start with this are served here: it is replaced with url() + "/" on load. */
    static final String HOST_PLACEHOLDER = "http://127.0.0.1/";
    static final int PAGE_SIZE = 10;

    public interface Api { void register(ApiServer s); }

    /** Returns a JsonElement (sent as JSON, HTTP 200) or a Raw reply. */
    public interface Handler { Object handle(Req r) throws Exception; }

    public static final class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    final JsonObject db;
    final File filesDir;
    final SecureRandom random = new SecureRandom();

    private ApiServer(int port, File dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        db = new JsonParser().parse(text.replace(HOST_PLACEHOLDER, url() + "/")).getAsJsonObject();
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        for (Api a : AREAS) a.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = a free one) with a fresh copy of the data file (null = the sample data). */
    public static ApiServer start(int port, String dataFile) throws IOException {
        String path = dataFile != null ? dataFile : System.getProperty("api.data", DEFAULT_DATA);
        return new ApiServer(port, new File(path));
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Changes the data under the lock (e.g. from a test). */
    public void edit(Consumer<JsonObject> change) { synchronized (db) { change.accept(db); } }

    /** Makes a new session for the user (as a login does) and returns its auth_key. */
    public String session(String uid) {
        synchronized (db) {
            String key = newKey();
            user(uid).addProperty("auth_key", key);
            return key;
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, args.length > 1 ? args[1] : null);
        System.out.println("API server at " + s.url());
    }

    public void on(String method, String path, Handler h) { routes.put(method + " " + path, h); }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = new Req(ex);
            Handler h = routes.get(r.method + " " + r.path);
            if (h == null && r.path.indexOf('/') > 0) {
                h = routes.get(r.method + " " + r.path.substring(0, r.path.indexOf('/') + 1) + "*");
            }
            Object res;
            synchronized (db) {
                res = h == null ? null : h.handle(r);
            }
            if (res == null) {
                out = json(404, fail(404, "not found: " + r.method + " " + r.path));
            } else {
                out = res instanceof Raw ? (Raw) res : json(200, (JsonElement) res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = json(500, fail(500, String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    static Raw json(int status, JsonElement e) {
        String s = new GsonBuilder().disableHtmlEscaping().create().toJson(e);
        return new Raw(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** A request: method, path without the leading "/", and the query-string and form-body parameters. */
    public static final class Req {
        final String method, path;
        final Map<String, String> params = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            parse(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (type.contains("json") && body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                parse(body);
            }
        }

        private void parse(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        /** A plain parameter ("" when absent). */
        String str(String name) { String v = params.get(name); return v == null ? "" : v; }

        /** A parameter the app sends through EncryptionUtils.doEncryption (Base64 of UTF-8); "" when absent or bad. */
        String dec(String name) {
            try {
                return new String(Base64.getDecoder().decode(str(name).trim().replace(' ', '+')), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return "";
            }
        }

        int num(String name, int def) {
            try { return Integer.parseInt(str(name).trim()); } catch (NumberFormatException e) { return def; }
        }

        /** The 1-based page number. */
        int page() { return Math.max(1, num("page", 1)); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- replies ----

    /** The envelope {"code":N,"message":...,"data":...}; code is a JSON number, data left out when null. */
    static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) { return reply(200, "成功", data); }

    static JsonObject fail(int code, String message) { return reply(code, message, null); }

    /** One page of a list: {"next_page": page+1 or 0 on the last page, listName: [...]}. */
    static JsonObject page(List<? extends JsonElement> all, int page, int size, String listName) {
        JsonObject o = new JsonObject();
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        o.addProperty("next_page", to < all.size() ? page + 1 : 0);
        o.add(listName, array(all.subList(from, to)));
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    // ---- data store ----

    JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    /** The rows of an array whose fields equal the given values: where("likes", "uid", u, "review_id", r). */
    List<JsonObject> where(String name, String... fieldValues) {
        return filter(name, o -> {
            for (int i = 0; i < fieldValues.length; i += 2) {
                if (!s(o, fieldValues[i]).equals(fieldValues[i + 1])) return false;
            }
            return true;
        });
    }

    List<JsonObject> filter(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject first(String name, String... fieldValues) {
        List<JsonObject> l = where(name, fieldValues);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a row with a new "id" (one more than the largest) when id is true. */
    JsonObject insert(String name, JsonObject row, boolean id) {
        if (id) {
            long max = 0;
            for (JsonElement e : arr(name)) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
            row.addProperty("id", max + 1);
        }
        arr(name).add(row);
        return row;
    }

    void delete(String name, String... fieldValues) {
        for (JsonObject o : where(name, fieldValues)) arr(name).remove(o);
    }

    /** An object from field/value pairs: JSON elements, numbers and booleans as they are, anything else as a string. */
    static JsonObject row(Object... fieldValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fieldValues.length; i += 2) {
            Object v = fieldValues[i + 1];
            o.add((String) fieldValues[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** A field as a string ("" when absent or null). */
    static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject url(String url) { return row("url", url); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    String newKey() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- users and auth ----

    JsonObject user(String uid) { return uid.isEmpty() ? null : first("users", "uid", uid); }

    /** The uid when the (encoded) uid and auth_key match a session made at login, else null. */
    String auth(Req r) {
        String uid = r.dec("uid"), key = r.dec("auth_key");
        JsonObject u = user(uid);
        return u != null && !key.isEmpty() && key.equals(s(u, "auth_key")) ? uid : null;
    }

    static JsonObject unauthorized() { return fail(401, "身份信息失效，请重新登录"); }

    // ---- files ----

    /** A served file: stubs/server/files/NAME if present, else NAME's size from the data's "files" made of generated bytes. */
    byte[] fileBytes(String name) throws IOException {
        File f = new File(filesDir, name);
        if (!name.contains("/") && !name.contains("..") && f.isFile()) return Files.readAllBytes(f.toPath());
        JsonObject files = obj("files");
        if (!files.has(name)) return null;
        byte[] b = new byte[files.get(name).getAsInt()];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + name.hashCode() + i / 251);
        return b;
    }

    String fileUrl(String name) { return url() + "/files/" + name; }

    /** Upper-case hex SHA-1 of a served file ("" when there is none). */
    String sha1(String name) throws Exception {
        byte[] b = fileBytes(name);
        if (b == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) sb.append(String.format("%02X", x));
        return sb.toString();
    }
}
