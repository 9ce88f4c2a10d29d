// Plain stand-in for the app's backend server: a small in-process HTTP server on a free loopback
// port. It takes the app's signed form POSTs (and the multipart uploads), checks the signature,
// routes on the URL path and answers {"code":1,"message":"","reqdata":...}.
package cn.rallavio.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

    /** The project's RSA public key (X.509, Base64); the app signs with the matching private key. */
    public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDUVhgIfW/2XJExUk0AZ9xY0fhCWAQFJgVN"
            + "GCNpK+iFTuyiR1hv+dUhcMuw9VLuCphwqP58VFTQk0mOL3fP3YpV7QC8J9bkMJBmRVQOaI7A"
            + "K360SfEjfAj6rttSCPwV+yotOQEjK46Pnt+JCe04mp+6nU638Sb6cCRz8cqAFuhFUQIDAQAB";

    /** The JVM system property the app reads to reach this server. */
    public static final String PROPERTY = "rallavio.server";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Guards the store; requests are answered one at a time. Not the class lock: stop() waits for the handler. */
    private static final Object LOCK = new Object();
    private static HttpServer server;
    private static Store store;

    private BackendServer() {
    }

    /** Starts the server (a running one is stopped first), with a fresh store from the seed data. */
    public static synchronized String start() {
        if (server != null) {
            stop();
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Store fresh = Store.load(base);
        synchronized (LOCK) {
            store = fresh;
        }
        server.createContext("/", BackendServer::exchange);
        server.start();
        System.setProperty(PROPERTY, base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        synchronized (LOCK) {
            store = null;
        }
        System.clearProperty(PROPERTY);
    }

    /** For tests: the SMS code last sent to the phone (as printed in the log), or null. */
    public static String smsCode(String phone) {
        synchronized (LOCK) {
            JsonObject c = store == null ? null : store.find("sms_codes", "phone", phone);
            return c == null ? null : Store.str(c, "code");
        }
    }

    /** For tests: the account record of a phone as JSON text, or null. */
    public static String user(String phone) {
        synchronized (LOCK) {
            JsonObject u = store == null ? null : store.find("users", "mobile", phone);
            return u == null ? null : GSON.toJson(u);
        }
    }

    /** For tests: the ids of the uploaded files. */
    public static java.util.List<String> uploads() {
        synchronized (LOCK) {
            return store == null ? java.util.List.of() : new java.util.ArrayList<>(store.uploads.keySet());
        }
    }

    /** For tests: the payment order made last, as JSON text, or null. */
    public static String lastPayOrder() {
        synchronized (LOCK) {
            java.util.List<JsonObject> orders = store == null ? java.util.List.of() : store.where("pay_orders", o -> true);
            return orders.isEmpty() ? null : GSON.toJson(orders.get(orders.size() - 1));
        }
    }

    /** For tests: the version the version check names from now on (a newer build on offer). */
    public static void version(String verCode, String verName) {
        synchronized (LOCK) {
            store.object("version").addProperty("ver_code", verCode);
            store.object("version").addProperty("ver_name", verName);
        }
    }

    // ---- HTTP ----

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = canonical(rawPath(ex.getRequestURI()));
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = new HashMap<>();
            Store.Upload file = null;
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                file = Multipart.parse(body, type, form);
            } else {
                readForm(new String(body, StandardCharsets.UTF_8), form);
            }
            JsonObject reply;
            synchronized (LOCK) {
                reply = store == null ? envelope(0, "服务已停止", null) : dispatch(path, form, file);
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * The request's path as sent. A target such as "//guashan/v2/..." (the app writes some URLs with a double
     * slash) parses as an authority plus a path, so it is read back from the raw text.
     */
    private static String rawPath(URI uri) {
        String raw = uri.getScheme() != null ? uri.getRawPath() : uri.getRawSchemeSpecificPart();
        int query = raw.indexOf('?');
        return query < 0 ? raw : raw.substring(0, query);
    }

    /** Host ignored: repeated '/' folded, leading and trailing '/' dropped; "guashan/" paths as "rallavio/". */
    static String canonical(String path) {
        String p = path.replaceAll("/+", "/");
        p = p.replaceAll("^/|/$", "");
        return p.startsWith("guashan/") ? "rallavio/" + p.substring("guashan/".length()) : p;
    }

    private static JsonObject dispatch(String path, Map<String, String> form, Store.Upload file) {
        JsonObject params;
        if (path.startsWith("mobile/PaymentApp/")) {
            // the mall calls send their fields as a plain form
            params = new JsonObject();
            form.forEach(params::addProperty);
        } else {
            if (!signed(form)) {
                return envelope(0, "签名错误", null);
            }
            try {
                params = decodeData(form.get("data"));
            } catch (RuntimeException e) {
                return envelope(0, "参数错误", null);
            }
        }
        Req r = new Req(path, params, store);
        r.file = file;
        r.user = Accounts.userOf(store, r.p("token"));
        Routes.Route route = Routes.find(path);
        if (route == null) {
            return envelope(0, "unknown endpoint", null);
        }
        if (route.auth && r.user == null) {
            return envelope(-1, "请先登录", null);
        }
        JsonObject reply;
        try {
            reply = envelope(1, "", route.handler.handle(r));
        } catch (Req.ApiError e) {
            reply = envelope(e.code, e.getMessage(), null);
        }
        for (Map.Entry<String, JsonElement> e : r.top.entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    private static JsonObject envelope(int code, String message, JsonElement reqdata) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("reqdata", reqdata);
        return o;
    }

    /** Uploaded files (files/<id>) and the APK the version check names (download/...). */
    private static void serveGet(HttpExchange ex, String path) throws IOException {
        Store.Upload upload = null;
        synchronized (LOCK) {
            if (store != null && path.startsWith("files/")) {
                upload = store.uploads.get(path.substring("files/".length()));
            }
        }
        if (upload != null) {
            send(ex, upload.type, upload.bytes);
        } else if (path.startsWith("download/")) {
            send(ex, "application/vnd.android.package-archive",
                    "stand-in APK: the backend stand-in has no app build to hand out".getBytes(StandardCharsets.UTF_8));
        } else {
            ex.sendResponseHeaders(404, -1);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readForm(String body, Map<String, String> form) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- signature and parameters ----

    /** SHA256withRSA over "data=<data>&timestamp=<timestamp>", checked with the project's public key. */
    static boolean signed(Map<String, String> form) {
        String data = form.get("data");
        String timestamp = form.get("timestamp");
        String sign = form.get("sign");
        if (data == null || timestamp == null || sign == null || sign.isEmpty()) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(RSA_PUBLIC)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(("data=" + data + "&timestamp=" + timestamp).getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    /** The "data" field: Base64 (line breaks allowed, URL-safe accepted) of the parameters' JSON. */
    static JsonObject decodeData(String data) {
        String b64 = data == null ? "" : data.replaceAll("\\s", "");
        if (b64.isEmpty()) {
            return new JsonObject();
        }
        byte[] json = b64.contains("-") || b64.contains("_")
                ? Base64.getUrlDecoder().decode(b64) : Base64.getDecoder().decode(b64);
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
