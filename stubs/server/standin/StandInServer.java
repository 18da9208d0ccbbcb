// Server stand-in: plays the app's SaaS back end (https://{service,saas,files,app,api}.example/...) on
// 127.0.0.1:443 and its update server (http://203.0.113.10:7771, reached as an HTTP proxy) on 127.0.0.1:7771.
// Core: listeners, routing table, tokens, saved files, reply shapes. Areas add <Area>Api.register() below.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

public final class StandInServer {
    public interface Api {
        Object handle(Call c) throws Exception;
    }

    /** Thrown by Call.requireUser() for an unknown token; answered with code 1002. */
    public static class Expired extends RuntimeException {
    }

    static final File DIR = new File(System.getProperty("standin.dir", "stubs/server"));
    static final Gson GSON = new Gson();
    private static final Map<String, Api> ROUTES = new ConcurrentHashMap<>();
    private static final List<Api> RESOURCES = new CopyOnWriteArrayList<>();
    private static final Map<String, String[]> TOKENS = new ConcurrentHashMap<>(); // token -> {userId, orgId}
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();     // relativePath -> bytes
    private static JsonObject data;
    private static boolean started;

    private StandInServer() {
    }

    static void registerAll() {
        BaseApi.register();
        HomeApi.register();
        SharedApi.register();
        CheckApi.register();
        ExceptionApi.register();
        UploadApi.register();
        QrApi.register();
        TodoApi.register();
        MsgApi.register();
        route("/saas/system/resource/listByDynamicParam", c -> {
            for (Api area : RESOURCES) {
                Object answer = area.handle(c);
                if (answer != null) {
                    return answer;
                }
            }
            return fail("未知资源 " + c.param("resCode"));
        });
    }

    public static void main(String[] args) throws Exception {
        startIfNeeded();
        System.out.println("stand-in: https://127.0.0.1:443 and http://127.0.0.1:7771, data " + new File(DIR, "data.json"));
        Thread.currentThread().join();
    }

    /** listByDynamicParam is answered by resCode: each area adds a handler that answers null for codes it does not know. */
    public static void resource(Api api) {
        RESOURCES.add(api);
    }

    /** Returns the route it replaces, if any. */
    public static Api route(String path, Api api) {
        return ROUTES.put(path, api);
    }

    public static synchronized JsonObject data() {
        if (data == null) {
            try (InputStream in = new FileInputStream(new File(DIR, "data.json"))) {
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in: cannot read data.json in " + DIR.getAbsolutePath(), e);
            }
        }
        return data;
    }

    /**
     * Starts both listeners once per JVM. Robolectric may load this class again in another sandbox: the
     * running servers (kept in the system properties) then get this copy's handler. If the ports are
     * held by a stand-in started alone, that one is used.
     */
    public static synchronized void startIfNeeded() {
        if (!started) {
            started = true;
            data();
            registerAll();
        }
        HttpHandler handler = StandInServer::serve;
        Object[] running = (Object[]) System.getProperties().get("standin.servers");
        if (running != null) {
            // serve this copy's data again when another sandbox's copy took the servers over
            if (System.getProperties().get("standin.owner") != StandInServer.class) {
                for (Object s : running) {
                    ((HttpServer) s).removeContext("/");
                    ((HttpServer) s).createContext("/", handler);
                }
                System.getProperties().put("standin.owner", StandInServer.class);
            }
            return;
        }
        try {
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
            https.setHttpsConfigurator(tls());
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 7771), 0);
            for (HttpServer s : new HttpServer[]{https, http}) {
                s.createContext("/", handler);
                s.start();
            }
            System.getProperties().put("standin.servers", new Object[]{https, http});
            System.getProperties().put("standin.owner", StandInServer.class);
        } catch (BindException e) {
            System.err.println("stand-in: port in use, using the stand-in already running");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in: cannot start", e);
        }
    }

    // TLS 1.2 with ECDHE_RSA suites only (the app wants authType ECDHE_RSA); default provider, as
    // Robolectric's Conscrypt requires.
    private static HttpsConfigurator tls() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "standin.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLSv1.2");
        ctx.init(kmf.getKeyManagers(), null, null);
        return new HttpsConfigurator(ctx);
    }

    private static void serve(HttpExchange ex) {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] file = path.startsWith("/saas/files/") ? FILES.get(path.substring(12)) : null;
            Api api = ROUTES.get(path);
            if (file != null && "GET".equals(ex.getRequestMethod())) {
                out = file;
                type = contentType(path);
            } else if (api == null) {
                status = 404;
                out = new byte[0];
            } else {
                Call c = new Call(ex);
                Object r;
                synchronized (data()) {
                    try {
                        r = api.handle(c);
                    } catch (Expired e) {
                        r = reply(false, "会话失效", "1002");
                    }
                }
                if (r instanceof Call.Part) {
                    out = ((Call.Part) r).bytes;
                    type = ((Call.Part) r).contentType != null ? ((Call.Part) r).contentType : contentType(((Call.Part) r).filename);
                } else {
                    out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=utf-8";
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            System.err.println("stand-in: " + e);
        } finally {
            ex.close();
        }
    }

    private static String contentType(String name) {
        if (name != null && name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        String t = name == null ? null : URLConnection.guessContentTypeFromName(name);
        return t != null ? t : "application/octet-stream";
    }

    /** Keeps the bytes; they are served at GET /saas/files/&lt;relativePath&gt; on any host. */
    public static String saveFile(String fileName, byte[] bytes) {
        String rel = newId() + "/" + fileName.replaceAll("[/\\\\?#%\\s]", "_");
        FILES.put(rel, bytes);
        return rel;
    }

    /** Bytes saved under relativePath, or null. */
    public static byte[] file(String relativePath) {
        return FILES.get(relativePath);
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A new token for the user logged into the enterprise orgId. */
    static String newToken(String userId, String orgId) {
        String token = newId();
        TOKENS.put(token, new String[]{userId, orgId});
        return token;
    }

    /** {userId, orgId} of a token, or null. */
    static String[] token(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    static void setTokenOrg(String token, String orgId) {
        TOKENS.computeIfPresent(token, (k, v) -> new String[]{v[0], orgId});
    }

    /** The user of data.users with this userId, or null. */
    static JsonObject user(String userId) {
        for (com.google.gson.JsonElement u : data().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, Object> reply(boolean success, String msg, String code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("msg", msg);
        m.put("code", code);
        return m;
    }

    public static Map<String, Object> ok(Object obj) {
        Map<String, Object> m = reply(true, "操作成功", "0");
        m.put("obj", obj);
        return m;
    }

    public static Map<String, Object> list(List<?> data, int total) {
        Map<String, Object> m = reply(true, "操作成功", "0");
        m.put("data", data);
        m.put("total", total);
        return m;
    }

    public static Map<String, Object> fail(String msg) {
        return reply(false, msg, "1");
    }
}
