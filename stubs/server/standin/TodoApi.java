package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * To-dos (MainService.getTodoList / updateTodo). data "todos": one record per to-do with toUserId,
 * orgId, status ("0" open, "1" done), deadline and the fields ToDoEntity reads.
 */
class TodoApi {

    static void register() {
        StandInServer.route("/saas/enterprises/systemTodo/list", TodoApi::list);
        StandInServer.route("/saas/enterprises/systemTodo/update", TodoApi::update);
    }

    /** The user's open to-dos in the enterprise of the token; sortType "deadline" orders by deadline, else newest first. */
    static Object list(Call c) {
        JsonObject user = c.requireUser();
        int size = c.param("size") == null ? 10 : Integer.parseInt(c.param("size"));
        boolean byDeadline = "deadline".equals(c.param("sortType"));
        List<JsonObject> open = new ArrayList<>();
        synchronized (StandInServer.data()) {
            for (JsonElement e : todos()) {
                JsonObject t = e.getAsJsonObject();
                if (mine(t, user, c) && "0".equals(t.get("status").getAsString())) open.add(t.deepCopy());
            }
        }
        open.sort((a, b) -> byDeadline
                ? a.get("deadline").getAsString().compareTo(b.get("deadline").getAsString())
                : b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return StandInServer.list(open.subList(0, Math.min(size, open.size())), open.size());
    }

    /** Records the handling text on the user's open to-do and closes it. */
    static Object update(Call c) {
        JsonObject user = c.requireUser();
        String id = c.param("id");
        String doContent = c.param("doContent");
        if (doContent == null || doContent.trim().isEmpty()) return StandInServer.fail("处理内容不能为空");
        synchronized (StandInServer.data()) {
            for (JsonElement e : todos()) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsString().equals(id) && mine(t, user, c)) {
                    if (!"0".equals(t.get("status").getAsString())) return StandInServer.fail("该待办已处理");
                    t.addProperty("status", "1");
                    t.addProperty("doContent", doContent);
                    t.addProperty("doTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    return StandInServer.ok(null);
                }
            }
        }
        return StandInServer.fail("待办不存在");
    }

    private static boolean mine(JsonObject t, JsonObject user, Call c) {
        return t.get("toUserId").getAsString().equals(user.get("userId").getAsString())
                && t.get("orgId").getAsString().equals(c.orgId);
    }

    private static JsonArray todos() {
        JsonObject d = StandInServer.data();
        if (!d.has("todos")) d.add("todos", new JsonArray());
        return d.getAsJsonArray("todos");
    }
}
