package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Push message records (MsgService). data "messages": {id, messageId, userId, entId (root
 * enterprise), messageTitle, messageContent, createTime, messageState "0" unread / "1" read}.
 */
class MsgApi {

    static void register() {
        StandInServer.route("/saas/enterprise/enterpriseAppJpushRecord/updateBusiStatus", MsgApi::read);
        StandInServer.route("/saas/enterprise/enterpriseAppJpushRecord/updateBatchMessageState", MsgApi::allRead);
        StandInServer.resource(MsgApi::records);
    }

    /**
     * resCode JPUSH_RECORD_LIST: the user's records in entId, newest first, filtered by
     * messageState and messageId, one page of current / size; total counts the filtered records.
     * Null for other resource codes.
     */
    static Object records(Call c) {
        if (!"JPUSH_RECORD_LIST".equals(c.param("resCode"))) return null;
        JsonObject user = c.requireUser();
        JsonObject p = JsonParser.parseString(c.param("jsonParam")).getAsJsonObject();
        String state = str(p, "messageState");
        String messageId = str(p, "messageId");
        String entId = str(p, "entId");
        int current = p.has("current") ? p.get("current").getAsInt() : 1;
        int size = p.has("size") ? p.get("size").getAsInt() : 10;
        List<JsonObject> hits = new ArrayList<>();
        synchronized (StandInServer.data()) {
            for (JsonElement e : messages()) {
                JsonObject m = e.getAsJsonObject();
                if (mine(m, user, entId) && (state.isEmpty() || state.equals(str(m, "messageState")))
                        && (messageId.isEmpty() || messageId.equals(str(m, "messageId")))) {
                    hits.add(m.deepCopy());
                }
            }
        }
        hits.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        int from = Math.min(Math.max(current - 1, 0) * size, hits.size());
        return StandInServer.list(hits.subList(from, Math.min(from + size, hits.size())), hits.size());
    }

    /** Marks one of the user's records read. */
    static Object read(Call c) {
        JsonObject user = c.requireUser();
        synchronized (StandInServer.data()) {
            for (JsonElement e : messages()) {
                JsonObject m = e.getAsJsonObject();
                if (str(m, "id").equals(c.param("id")) && str(m, "userId").equals(str(user, "userId"))) {
                    m.addProperty("messageState", "1");
                    return StandInServer.ok(null);
                }
            }
        }
        return StandInServer.fail("消息不存在");
    }

    /** Marks every record of the user in the token's root enterprise read. */
    static Object allRead(Call c) {
        JsonObject user = c.requireUser();
        String entId = c.orgId;
        for (JsonElement e : user.getAsJsonArray("ents")) {
            if (str(e.getAsJsonObject(), "orgId").equals(c.orgId)) entId = str(e.getAsJsonObject(), "rootOrgId");
        }
        synchronized (StandInServer.data()) {
            for (JsonElement e : messages()) {
                JsonObject m = e.getAsJsonObject();
                if (mine(m, user, entId)) m.addProperty("messageState", "1");
            }
        }
        return StandInServer.ok(null);
    }

    private static boolean mine(JsonObject m, JsonObject user, String entId) {
        return str(m, "userId").equals(str(user, "userId")) && str(m, "entId").equals(entId);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray messages() {
        JsonObject d = StandInServer.data();
        if (!d.has("messages")) d.add("messages", new JsonArray());
        return d.getAsJsonArray("messages");
    }
}
