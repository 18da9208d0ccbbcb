package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared resources (SharedService waste classes) and the file viewer's download.
 * data "wasteClasses": [{code, name}]: resCode WEBCHAT_V2_011 answers those whose name contains the
 * search text, pages of current / size. upload/systemFile/download?fileId=&lt;saved path&gt;&amp;ext=.&lt;type&gt;
 * answers the saved file's bytes to a known ticketId when its type is the asked one; each download is
 * counted in data "fileDownloads": {fileId: n}.
 */
class SharedApi {

    static void register() {
        StandInServer.route("/saas/upload/systemFile/download", SharedApi::download);
        StandInServer.resource(SharedApi::resource);
    }

    static Object resource(Call c) {
        return "WEBCHAT_V2_011".equals(c.param("resCode")) ? wasteClasses(c) : null;
    }

    /** resCode WEBCHAT_V2_011: waste classes whose name contains the search text, one page. */
    static Object wasteClasses(Call c) {
        c.requireUser();
        JsonObject p = JsonParser.parseString(c.param("jsonParam")).getAsJsonObject();
        String name = str(p, "name");
        List<JsonObject> hits = new ArrayList<>();
        JsonElement all = StandInServer.data().get("wasteClasses");
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                if (str(e.getAsJsonObject(), "name").contains(name)) hits.add(e.getAsJsonObject().deepCopy());
            }
        }
        int current = p.has("current") ? p.get("current").getAsInt() : 1;
        int size = p.has("size") ? p.get("size").getAsInt() : 10;
        int from = Math.min(Math.max(current - 1, 0) * size, hits.size());
        return StandInServer.list(new ArrayList<>(hits.subList(from, Math.min(from + size, hits.size()))), hits.size());
    }

    /** The saved file named by fileId; ext (".pdf", maybe followed by the app's second "?ticketId=") must be its type. */
    static Object download(Call c) {
        c.requireUser();
        String fileId = String.valueOf(c.param("fileId"));
        byte[] bytes = StandInServer.file(fileId);
        if (bytes == null) return StandInServer.fail("文件不存在");
        String ext = c.param("ext") == null ? "" : c.param("ext").replaceFirst("\\?.*$", "").replaceFirst("^\\.", "");
        if (!ext.isEmpty() && !fileId.toLowerCase().endsWith("." + ext.toLowerCase())) {
            return StandInServer.fail("文件类型不符");
        }
        JsonObject counts = StandInServer.data().getAsJsonObject("fileDownloads");
        if (counts == null) StandInServer.data().add("fileDownloads", counts = new JsonObject());
        counts.addProperty(fileId, counts.has(fileId) ? counts.get(fileId).getAsInt() + 1 : 1);
        return new Call.Part(fileId.substring(fileId.lastIndexOf('/') + 1), bytes, null);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
