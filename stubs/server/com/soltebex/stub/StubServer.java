/*
 * Stand-in for the app's back end, which can't be had here: a small server on loopback that
 * speaks the app's protocol. Every call is a POST whose form field (or, on a token-refresh retry,
 * query parameter) "json" holds the CryptoUtils-encrypted JSON of the parameters plus app_type,
 * hospital and token; the reply is the encrypted JSON with errcode (0 = success) and errmsg.
 * Uploads to the file host are plain multipart with plain JSON replies. The data is loaded from
 * stubs/data/server.json (and the pictures in stubs/data/images that it names), kept in memory,
 * and every answer is computed from it and from what earlier calls changed.
 */
package com.soltebex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltebex.txutils.util.CryptoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** The path of the app's base URL, before each endpoint's path. */
    static final String API_PREFIX = "/v2/";
    /** The file host the app names; its files are served here through the same setting. */
    static final String FILE_HOST = "http://cloud.example";
    static final String UPLOAD_PATH = "/pu/upload.php";
    static final String FILES_PATH = "/pu/files/";
    static final String THUMB_PATH = "/pu/thumb.php";

    /** A refusal: the reply carries this errcode and errmsg. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: its parameters and the doctor its token belongs to. */
    public class Call {
        public final Map<String, String> params;
        final String token;

        Call(Map<String, String> params) {
            this.params = params;
            this.token = params.get("token");
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String required(String name) {
            String value = param(name).trim();
            if (value.isEmpty()) throw new Refusal(40001, "缺少参数 " + name);
            return value;
        }

        /** The logged-in doctor; an expired or unknown token is refused with 20004. */
        public JsonObject doctor() {
            Long uid = token == null || expired.contains(token) ? null : tokens.get(token);
            if (uid == null) throw new Refusal(20004, "登录已过期，请重新登录");
            return byUid(data.getAsJsonArray("doctors"), uid);
        }
    }

    public interface Endpoint {
        JsonObject handle(Call call);
    }

    /** A plain page (HTML) from the query; null when there is none to show. */
    public interface Page {
        String show(Map<String, String> query);
    }

    final JsonObject data;
    final Map<String, Long> tokens = new HashMap<>();
    final Set<String> expired = new HashSet<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final HttpServer http;
    /** The same service over TLS, for the https addresses, reached through the tunnel. */
    private final HttpsServer https;
    /** The proxy's CONNECT side: each connection becomes a tunnel to the TLS port. */
    private final ServerSocket tunnel;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-tunnel");
        t.setDaemon(true);
        return t;
    });
    /** The stand-in's own key and certificate (stubs/data/stand-in.p12), for loopback only. */
    private static final String KEY_STORE = "/stand-in.p12";
    private static final char[] KEY_PASSWORD = "standin".toCharArray();

    private StubServer(JsonObject data) throws IOException {
        this.data = data;
        datesFromNow(data);
        if (data.has("files")) {
            for (Map.Entry<String, JsonElement> file : data.getAsJsonObject("files").entrySet()) {
                files.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // pictures: each address names an image file beside the data, which several may share
        if (data.has("images")) {
            for (Map.Entry<String, JsonElement> image : data.getAsJsonObject("images").entrySet()) {
                try (InputStream in = StubServer.class.getResourceAsStream("/" + image.getValue().getAsString())) {
                    files.put(image.getKey(), read(in));
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::serve);
        https.setExecutor(threads);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        UserEndpoints.register(this);
        MainEndpoints.register(this);
        PatientEndpoints.register(this);
        RecordEndpoints.register(this);
        HealthEndpoints.register(this);
        SurveyEndpoints.register(this);
        NewsEndpoints.register(this);
        QuestEndpoints.register(this);
    }

    /** Starts a server on a free loopback port with the data of stubs/data/server.json. */
    public static StubServer start() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server.json")) {
            StubServer server = new StubServer(new JsonParser().parse(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            server.http.start();
            server.https.start();
            server.threads.execute(server::acceptTunnels);
            return server;
        }
    }

    /**
     * The setting that points the hosts the app names (base URL, file host) at this server: the
     * JVM's HTTP and HTTPS proxies, so every request of the app comes here, and the stand-in's
     * certificate as the one the JVM trusts.
     */
    public StubServer useForAppHosts() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        try {
            System.setProperty("javax.net.ssl.trustStore", new File(StubServer.class.getResource(KEY_STORE).toURI()).getPath());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(KEY_PASSWORD));
        return this;
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                threads.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers a CONNECT and then passes the bytes both ways between the app and the TLS port. */
    private void relay(Socket client) {
        try (Socket app = client; Socket tls = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            // the request's head ends with an empty line
            for (int matched = 0; matched < 4; ) {
                int b = in.read();
                if (b < 0) return;
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            threads.execute(() -> copy(in, tls));
            copy(tls.getInputStream(), app);
        } catch (IOException e) {
            // the app or the server closed the connection
        }
    }

    private static void copy(InputStream in, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) >= 0; ) to.getOutputStream().write(buffer, 0, n);
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side is gone
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    /** Marks a token as expired, as the back end does when its time is up. */
    public synchronized void expireToken(String token) {
        expired.add(token);
    }

    /** Ends a session on the server's side: the token is neither valid nor refreshable any more. */
    public synchronized void revokeToken(String token) {
        tokens.remove(token);
        expired.remove(token);
    }

    public synchronized boolean isSessionOpen(String token) {
        return tokens.containsKey(token) && !expired.contains(token);
    }

    public JsonObject data() {
        return data;
    }

    String newToken(long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /**
     * Keeps the seed data current: a field "x_days_ago": n gains "x", the date n days before
     * today (yyyy-MM-dd).
     */
    private static void datesFromNow(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) datesFromNow(e);
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : new ArrayList<>(object.entrySet())) {
                if (e.getKey().endsWith("_days_ago")) {
                    object.addProperty(e.getKey().substring(0, e.getKey().length() - 9),
                            daysAgo(e.getValue().getAsInt()));
                } else {
                    datesFromNow(e.getValue());
                }
            }
        }
    }

    static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /** The items of the data's array with the given name (an empty array when there is none). */
    JsonArray array(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    static JsonObject byUid(JsonArray items, long uid) {
        return find(items, "uid", uid, 40004, "用户不存在");
    }

    /** The items whose key holds the value, in order. */
    static List<JsonObject> where(JsonArray items, String key, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value))) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The first item whose key holds the value; when there is none, the refusal with code and message. */
    static JsonObject find(JsonArray items, String key, Object value, int code, String message) {
        List<JsonObject> found = where(items, key, value);
        if (found.isEmpty()) throw new Refusal(code, message);
        return found.get(0);
    }

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        reply.addProperty("errmsg", "");
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ((path.startsWith(FILES_PATH) || path.equals(THUMB_PATH)) && "GET".equals(exchange.getRequestMethod())) {
                // a thumbnail is the stored picture itself
                byte[] file = files.get(path.equals(THUMB_PATH) ? form(exchange.getRequestURI().getRawQuery()).get("name")
                        : path.substring(FILES_PATH.length()));
                respond(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            // the API, the uploads and the pages are served over TLS alone, as the app's addresses ask
            if (!(exchange instanceof HttpsExchange)) {
                respond(exchange, 403, "TLS required".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (pages.containsKey(path)) {
                String html;
                synchronized (this) {
                    html = pages.get(path).show(form(exchange.getRequestURI().getRawQuery()));
                }
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                respond(exchange, html == null ? 404 : 200, (html == null ? "Not Found" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (path.equals(UPLOAD_PATH) && type.startsWith("multipart/form-data")) {
                respond(exchange, 200, Uploads.receive(this, exchange, type).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Endpoint endpoint = path.startsWith(API_PREFIX)
                    ? endpoints.get(path.substring(API_PREFIX.length())) : endpoints.get(path);
            if (endpoint == null) {
                respond(exchange, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply;
            synchronized (this) {
                try {
                    reply = endpoint.handle(new Call(params(exchange)));
                } catch (Refusal r) {
                    reply = new JsonObject();
                    reply.addProperty("errcode", r.code);
                    reply.addProperty("errmsg", r.getMessage());
                }
            }
            respond(exchange, 200, CryptoUtils.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            respond(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The decrypted parameters: the query's "json" wins over the form field's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String json = form(exchange.getRequestURI().getRawQuery()).get("json");
        if (json == null) json = form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)).get("json");
        Map<String, String> params = new LinkedHashMap<>();
        if (json == null) return params;
        JsonObject object = new JsonParser().parse(CryptoUtils.decrypt(json)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        return params;
    }

    static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!values.containsKey(name)) {
                values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
