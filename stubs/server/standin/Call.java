// Server stand-in: one request to the stand-in of the app's SaaS back end, parsed (query, urlencoded
// form, multipart text and file parts, JSON body) with the user and enterprise of its token.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Call {
    public final String path;
    public final String method;
    /** Query, urlencoded form and multipart text values by name. */
    public final Map<String, String> params = new HashMap<>();
    /** JSON body, or null. */
    public JsonElement json;
    /** Multipart file parts by field name. */
    public final Map<String, Part> files = new HashMap<>();
    /** The token (ticketId query or header, or token header), its user (from data.users) and enterprise. */
    public final String token;
    public final JsonObject user;
    public final String orgId;
    /** Request headers. */
    public final com.sun.net.httpserver.Headers headers;
    /** The latest request per path (tests read what the stand-in received). */
    public static final Map<String, Call> LAST = new java.util.concurrent.ConcurrentHashMap<>();

    public static final class Part {
        public final String filename;
        public final byte[] bytes;
        public final String contentType;

        public Part(String filename, byte[] bytes, String contentType) {
            this.filename = filename;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    Call(HttpExchange ex) throws IOException {
        path = ex.getRequestURI().getPath();
        method = ex.getRequestMethod();
        headers = ex.getRequestHeaders();
        decodeForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            json = text.isEmpty() ? null : JsonParser.parseString(text);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(text);
        }
        String t = first(params.get("ticketId"), ex.getRequestHeaders().getFirst("ticketId"),
                ex.getRequestHeaders().getFirst("token"));
        String[] known = StandInServer.token(t);
        token = t;
        user = known == null ? null : StandInServer.user(known[0]);
        orgId = user == null ? null : known[1];
        LAST.put(path, this);
    }

    /** A query, form or multipart text value, or a top-level field of the JSON body; null when absent. */
    public String param(String name) {
        String v = params.get(name);
        if (v == null && json != null && json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) {
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return v;
    }

    public JsonObject requireUser() {
        if (user == null) {
            throw new StandInServer.Expired();
        }
        return user;
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private void decodeForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            params.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    private void multipart(byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the boundary and its CRLF
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head), t = TYPE.matcher(head);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) {
                files.put(name, new Part(f.group(1), content, t.find() ? t.group(1).trim() : null));
            } else {
                params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
