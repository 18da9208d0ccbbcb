package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared resources (SharedService waste classes) and the file download of the file viewer.
 * data "wasteClasses": [{code, name}] (resCode WEBCHAT_V2_011: name contains the search text,
 * pages of current / size). upload/systemFile/download?fileId=<saved path>&ext=.<type>: the saved
 * file's bytes for a known ticketId, when its type is the asked ext.
 */
class SharedApi {

    static void register() {
        StandInServer.route("/saas/upload/systemFile/download", SharedApi::download);
    }

    /** resCode WEBCHAT_V2_011: waste classes whose name contains the search text, one page. */
    static Object wasteClasses(Call c) {
        c.requireUser();
        JsonObject p = JsonParser.parseString(c.param("jsonParam")).getAsJsonObject();
        String name = str(p, "name");
        List<JsonObject> hits = new ArrayList<>();
        synchronized (StandInServer.data()) {
            JsonElement all = StandInServer.data().get("wasteClasses");
            if (all != null) {
                for (JsonElement e : all.getAsJsonArray()) {
                    if (str(e.getAsJsonObject(), "name").contains(name)) hits.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        int current = p.has("current") ? p.get("current").getAsInt() : 1;
        int size = p.has("size") ? p.get("size").getAsInt() : 10;
        int from = Math.min(Math.max(current - 1, 0) * size, hits.size());
        return StandInServer.list(new ArrayList<>(hits.subList(from, Math.min(from + size, hits.size()))), hits.size());
    }

    /** The saved file named by fileId; ext (".pdf", maybe followed by the app's second "?ticketId=") must be its type. */
    static Object download(Call c) throws Exception {
        c.requireUser();
        String fileId = c.param("fileId");
        byte[] bytes = fileId == null ? null : StandInServer.savedFile(fileId);
        if (bytes == null) return StandInServer.fail("文件不存在");
        String ext = c.param("ext");
        if (ext != null) {
            ext = ext.replaceFirst("^\\.", "").replaceFirst("\\?.*$", "").toLowerCase();
            if (!ext.isEmpty() && !fileId.toLowerCase().endsWith("." + ext)) return StandInServer.fail("文件类型不符");
        }
        return bytes;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
