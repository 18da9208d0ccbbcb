package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page (HomePresenter, NoticesAndInformationService, SharedService laws) and Baidu's
 * weather web API. data:
 * "homeMenus": {orgId: [{menuCode, menuName, appName, appUrl, busiStatus, prodType, productMenuIcon, msgCount}]};
 * "notices": [{id, rootOrgId, busiStatus, title, content, createTime, fileIds:[{fileId, fileName}]}],
 * "noticeReads": {userId: [noticeId]}; "adverts": [{id, rootOrgId, title, cover_url, busiType,
 * jump_link, content, original_link, createTime, fileIds}]; "laws": [{id, title, publishDate,
 * createTime, attachMain}]; attachments (fileIds, attachMain) are [{fileName}]: each one's PDF is made
 * and saved at registration, its fileId is the saved path; cover_url is a saved PNG;
 * "weather": {districtId: {city, text, temp}}. To-do totals count data "todos".
 */
class HomeApi {
    static final String FILES = "https://files.example/saas/files/";

    static void register() {
        StandInServer.route("/saas/product/enterpriseOpenApp/listOrder", HomeApi::menus);
        StandInServer.route("/saas/system/noticeReadMark/update", HomeApi::readMark);
        StandInServer.route("/saas/system/advertingInfo/getById", HomeApi::advert);
        StandInServer.route("/saas/enterprises/systemTodo/pageTotal", HomeApi::todoTotal);
        StandInServer.route("/weather/v1/", HomeApi::weather);
        StandInServer.resource(HomeApi::resource);
        synchronized (StandInServer.data()) {
            for (JsonElement e : array("laws")) saveFiles(e.getAsJsonObject(), "attachMain");
            for (JsonElement e : array("notices")) saveFiles(e.getAsJsonObject(), "fileIds");
            for (JsonElement e : array("adverts")) {
                JsonObject ad = e.getAsJsonObject();
                saveFiles(ad, "fileIds");
                ad.addProperty("cover_url", FILES + StandInServer.saveFile(str(ad, "id") + ".png", PNG));
            }
        }
    }

    /** Makes and saves a PDF for each attachment of the record; its fileId is the saved path. */
    private static void saveFiles(JsonObject record, String key) {
        if (!record.has(key)) return;
        int n = 0;
        for (JsonElement a : record.getAsJsonArray(key)) {
            String name = str(record, "id") + "-" + (++n) + ".pdf";
            a.getAsJsonObject().addProperty("fileId", StandInServer.saveFile(name, pdf(str(record, "title"))));
        }
    }

    /** listByDynamicParam resource codes of this area; null for any other code. */
    static Object resource(Call c) {
        String code = String.valueOf(c.param("resCode"));
        switch (code) {
            case "app_notice_page":
                return notices(c);
            case "advertingInfo":
                return adverts(c);
            case "WEBCHAT_V2_014":
                return laws(c);
            default:
                return null;
        }
    }

    /** The enterprise's menus of the asked product type, in data order. */
    static Object menus(Call c) {
        c.requireUser();
        List<JsonObject> hits = new ArrayList<>();
        synchronized (StandInServer.data()) {
            JsonObject all = object("homeMenus");
            if (all.has(c.orgId)) {
                for (JsonElement e : all.getAsJsonArray(c.orgId)) {
                    JsonObject m = e.getAsJsonObject();
                    if (str(m, "prodType").equals(c.param("prodType"))) hits.add(m.deepCopy());
                }
            }
        }
        return StandInServer.list(hits, hits.size());
    }

    /** resCode app_notice_page: the root enterprise's notices of busiStatus, newest first, one page; readMark "1" when read. */
    static Object notices(Call c) {
        JsonObject user = c.requireUser();
        JsonObject p = JsonParser.parseString(c.param("jsonParam")).getAsJsonObject();
        List<JsonObject> hits = new ArrayList<>();
        synchronized (StandInServer.data()) {
            JsonArray reads = readsOf(user);
            for (JsonElement e : array("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (str(n, "rootOrgId").equals(str(p, "rootOrgId"))
                        && (str(p, "busiStatus").isEmpty() || str(p, "busiStatus").equals(str(n, "busiStatus")))) {
                    JsonObject copy = n.deepCopy();
                    copy.addProperty("readMark", reads.contains(n.get("id")) ? "1" : "0");
                    hits.add(copy);
                }
            }
        }
        return page(hits, p);
    }

    /** Marks the notice read for the token's user. */
    static Object readMark(Call c) {
        JsonObject user = c.requireUser();
        String id = c.param("noticeId");
        synchronized (StandInServer.data()) {
            JsonObject notice = find(array("notices"), id);
            if (notice == null) return StandInServer.fail("通知不存在");
            JsonArray reads = readsOf(user);
            if (!reads.contains(notice.get("id"))) reads.add(id);
        }
        return StandInServer.ok(null);
    }

    /** resCode advertingInfo: the root enterprise's adverts, newest first, one page (all when no size). */
    static Object adverts(Call c) {
        c.requireUser();
        JsonObject p = JsonParser.parseString(c.param("jsonParam")).getAsJsonObject();
        List<JsonObject> hits = new ArrayList<>();
        synchronized (StandInServer.data()) {
            for (JsonElement e : array("adverts")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "rootOrgId").equals(str(p, "rootOrgId"))) hits.add(a.deepCopy());
            }
        }
        return page(hits, p);
    }

    /** One advert by id; obj is absent when there is none. */
    static Object advert(Call c) {
        c.requireUser();
        synchronized (StandInServer.data()) {
            JsonObject a = find(array("adverts"), c.param("id"));
            return StandInServer.ok(a == null ? null : a.deepCopy());
        }
    }

    /** resCode WEBCHAT_V2_014: laws whose title contains the search text, one page. */
    static Object laws(Call c) {
        c.requireUser();
        JsonObject p = JsonParser.parseString(c.param("jsonParam")).getAsJsonObject();
        String title = str(p, "title");
        List<JsonObject> hits = new ArrayList<>();
        synchronized (StandInServer.data()) {
            for (JsonElement e : array("laws")) {
                JsonObject l = e.getAsJsonObject();
                if (str(l, "title").contains(title)) hits.add(l.deepCopy());
            }
        }
        return page(hits, p);
    }

    /** Open to-dos of the token's user in the token's enterprise, and how many of them are past the deadline. */
    static Object todoTotal(Call c) {
        JsonObject user = c.requireUser();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int open = 0;
        int overdue = 0;
        synchronized (StandInServer.data()) {
            for (JsonElement e : array("todos")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "toUserId").equals(str(user, "userId")) && str(t, "orgId").equals(c.orgId)
                        && "0".equals(str(t, "status"))) {
                    open++;
                    if (str(t, "deadline").compareTo(now) < 0) overdue++;
                }
            }
        }
        Map<String, String> total = new HashMap<>();
        total.put("todo", String.valueOf(open));
        total.put("overdue", String.valueOf(overdue));
        return StandInServer.ok(total);
    }

    /** Baidu weather web API: {status, message, result:{location, now:{text, temp}}} of a district id. */
    static Object weather(Call c) {
        Map<String, Object> reply = new HashMap<>();
        synchronized (StandInServer.data()) {
            JsonObject all = object("weather");
            String id = c.param("district_id");
            if (id == null || !all.has(id)) {
                reply.put("status", 1);
                reply.put("message", "district_id not found");
                return reply;
            }
            JsonObject w = all.getAsJsonObject(id);
            JsonObject location = new JsonObject();
            location.addProperty("id", id);
            location.addProperty("city", str(w, "city"));
            JsonObject now = new JsonObject();
            now.addProperty("text", str(w, "text"));
            now.addProperty("temp", w.get("temp").getAsInt());
            JsonObject result = new JsonObject();
            result.add("location", location);
            result.add("now", now);
            reply.put("status", 0);
            reply.put("message", "success");
            reply.put("result", result);
        }
        return reply;
    }

    private static Object page(List<JsonObject> hits, JsonObject p) {
        hits.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        int current = p.has("current") ? p.get("current").getAsInt() : 1;
        int size = p.has("size") ? p.get("size").getAsInt() : Math.max(hits.size(), 1);
        int from = Math.min((current - 1) * size, hits.size());
        return StandInServer.list(new ArrayList<>(hits.subList(from, Math.min(from + size, hits.size()))), hits.size());
    }

    private static JsonArray readsOf(JsonObject user) {
        JsonObject reads = object("noticeReads");
        String userId = str(user, "userId");
        if (!reads.has(userId)) reads.add(userId, new JsonArray());
        return reads.getAsJsonArray(userId);
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray array(String key) {
        JsonObject d = StandInServer.data();
        if (!d.has(key)) d.add(key, new JsonArray());
        return d.getAsJsonArray(key);
    }

    private static JsonObject object(String key) {
        JsonObject d = StandInServer.data();
        if (!d.has(key)) d.add(key, new JsonObject());
        return d.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A one-page PDF showing the text (ASCII letters only; the title is shown by the app). */
    static byte[] pdf(String title) {
        String text = "Law document " + Math.abs(title.hashCode());
        String stream = "BT /F1 18 Tf 50 750 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** An 8 x 4 blue PNG for advert covers. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAEUlEQVR4nGPQrvmGFTFQTwIA/MszoeDB8uIAAAAASUVORK5CYII=");
}
