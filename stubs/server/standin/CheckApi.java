package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Self-check: check sites ("checkSites": code, name, cycle, times a cycle, steps) and their tasks
 * ("checkTasks"). A task's window is given in hours from the moment the stand-in first reads
 * it (startH / endH), a sample record's time as a day offset and a time (day / time), so the
 * samples stay current. Answers make a task normal, or singular with one exception record
 * ("exceptions") per "no". Uploaded files of the self-check and exception screens are kept
 * under "checkFiles" (made at run time).
 */
class CheckApi {
    static void register() {
        StandInServer.route("/saas/check/checkSite/listSiteByOffline", CheckApi::list);
        StandInServer.route("/saas/check/checkSite/saveSite", CheckApi::save);
        StandInServer.route("/saas/check/checkSite/getSiteDetail", CheckApi::detail);
        StandInServer.route("/saas/sys/systemFile/uploadAboutOffLine", c -> {
            JsonObject file = upload(c);
            if (file == null)
                return StandInServer.fail("没有文件");
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            result.add("message", file);
            return StandInServer.ok(result);
        });
        StandInServer.route("/saas/upload/systemFile/deleteRow", CheckApi::deleteRow);
    }

    static String time(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }

    /** The data's array under key (made when missing), its relative times made absolute once. */
    static JsonArray arr(String key) {
        JsonObject data = StandInServer.data();
        if (!data.has(key))
            data.add(key, new JsonArray());
        JsonArray array = data.getAsJsonArray(key);
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("startH")) {
                o.addProperty("taskStartTime", hoursFromNow(o.remove("startH").getAsInt()));
                o.addProperty("taskEndTime", hoursFromNow(o.remove("endH").getAsInt()));
            }
            if (o.has("day")) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, o.remove("day").getAsInt());
                o.addProperty("createTime", time(calendar).substring(0, 11) + o.remove("time").getAsString());
            }
        }
        return array;
    }

    private static String hoursFromNow(int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return time(calendar);
    }

    static JsonObject find(String key, String id, String orgId) {
        for (JsonElement e : arr(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id) && (orgId == null || orgId.equals(str(o, "orgId"))))
                return o;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject site(JsonObject task) {
        JsonObject site = find("checkSites", str(task, "siteId"), null);
        JsonObject belong = new JsonObject();
        for (String key : new String[]{"siteCode", "siteName", "siteCycle", "siteTimes"})
            belong.add(key, site.get(key));
        return belong;
    }

    private static Object list(Call c) {
        c.requireUser();
        synchronized (StandInServer.data()) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : arr("checkTasks")) {
                JsonObject task = e.getAsJsonObject();
                if (!c.orgId.equals(str(task, "orgId")))
                    continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "siteId", "singularType", "taskStartTime", "taskEndTime"})
                    row.add(key, task.get(key));
                row.add("belongCheckSite", site(task));
                row.add("stepSetList", find("checkSites", str(task, "siteId"), null).get("steps"));
                out.add(row);
            }
            return StandInServer.list(out, out.size());
        }
    }

    /** Body: a JSON array of {id, stepSetList: [{stepSetId, stepSetResult 1|2, stepSetValue, stepSetRemark, fileIds}]}. */
    private static Object save(Call c) {
        JsonObject user = c.requireUser();
        if (c.json == null || !c.json.isJsonArray() || c.json.getAsJsonArray().size() == 0)
            return StandInServer.fail("没有巡检数据");
        synchronized (StandInServer.data()) {
            String now = time(Calendar.getInstance());
            for (JsonElement e : c.json.getAsJsonArray()) {
                JsonObject bean = e.getAsJsonObject();
                JsonObject task = find("checkTasks", str(bean, "id"), c.orgId);
                if (task == null)
                    return StandInServer.fail("任务不存在");
                if (!"noPatrol".equals(str(task, "singularType")))
                    return StandInServer.fail("该任务已巡检");
                if (now.compareTo(str(task, "taskStartTime")) < 0 || now.compareTo(str(task, "taskEndTime")) > 0)
                    return StandInServer.fail("不在巡检时间内");
                JsonArray steps = find("checkSites", str(task, "siteId"), null).getAsJsonArray("steps");
                JsonArray answers = bean.has("stepSetList") ? bean.getAsJsonArray("stepSetList") : new JsonArray();
                for (JsonElement step : steps) {
                    JsonObject answer = answer(answers, str(step.getAsJsonObject(), "id"));
                    String result = answer == null ? "" : str(answer, "stepSetResult");
                    if (!result.equals("1") && !result.equals("2") || result.equals("2") && str(answer, "stepSetValue").isEmpty())
                        return StandInServer.fail("请完成全部检查项");
                }
            }
            for (JsonElement e : c.json.getAsJsonArray()) {
                JsonObject bean = e.getAsJsonObject();
                JsonObject task = find("checkTasks", str(bean, "id"), c.orgId);
                JsonObject site = find("checkSites", str(task, "siteId"), null);
                JsonArray answers = new JsonArray();
                boolean singular = false;
                for (JsonElement step : site.getAsJsonArray("steps")) {
                    JsonObject answer = answer(bean.getAsJsonArray("stepSetList"), str(step.getAsJsonObject(), "id"));
                    answers.add(answer);
                    if (str(answer, "stepSetResult").equals("2")) {
                        singular = true;
                        JsonObject record = new JsonObject();
                        record.addProperty("id", StandInServer.newId());
                        record.addProperty("orgId", c.orgId);
                        record.addProperty("userId", str(user, "userId"));
                        record.addProperty("taskId", str(task, "id"));
                        record.addProperty("siteName", str(site, "siteName"));
                        record.add("content", step.getAsJsonObject().get("content"));
                        record.add("stepSetValue", answer.get("stepSetValue"));
                        record.add("stepSetRemark", answer.get("stepSetRemark"));
                        record.add("fileIds", answer.get("fileIds"));
                        record.addProperty("busiStatus", "0");
                        record.addProperty("createTime", now);
                        arr("exceptions").add(record);
                    }
                }
                task.add("stepSetList", answers);
                task.addProperty("singularType", singular ? "singular" : "normal");
                task.addProperty("patrolTime", now);
                task.addProperty("patrolUserName", str(user, "userName"));
            }
            return StandInServer.ok(null);
        }
    }

    private static JsonObject answer(JsonArray answers, String stepId) {
        for (JsonElement a : answers)
            if (a.isJsonObject() && str(a.getAsJsonObject(), "stepSetId").equals(stepId))
                return a.getAsJsonObject();
        return null;
    }

    /** The stored files whose ids are in fileIds, or whose businessCode is businessCode. */
    static JsonArray files(JsonElement fileIds, String businessCode) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("checkFiles")) {
            JsonObject file = e.getAsJsonObject();
            boolean listed = fileIds != null && fileIds.isJsonArray() && fileIds.getAsJsonArray().contains(file.get("id"));
            if (listed || str(file, "businessCode").equals(businessCode))
                out.add(file);
        }
        return out;
    }

    private static Object detail(Call c) {
        c.requireUser();
        synchronized (StandInServer.data()) {
            JsonObject task = find("checkTasks", c.param("id"), c.orgId);
            if (task == null || "noPatrol".equals(str(task, "singularType")))
                return StandInServer.fail("该任务尚未巡检");
            JsonObject out = new JsonObject();
            out.add("id", task.get("id"));
            out.add("singularType", task.get("singularType"));
            out.add("belongCheckSite", site(task));
            JsonArray steps = new JsonArray();
            for (JsonElement step : find("checkSites", str(task, "siteId"), null).getAsJsonArray("steps")) {
                JsonObject answer = answer(task.getAsJsonArray("stepSetList"), str(step.getAsJsonObject(), "id"));
                JsonObject row = answer.deepCopy();
                row.add("content", step.getAsJsonObject().get("content"));
                row.add("fileList", files(answer.get("fileIds"), null));
                steps.add(row);
            }
            out.add("stepSetList", steps);
            return StandInServer.ok(out);
        }
    }

    /** Keeps the multipart "file" with its businessCode; null when there is no file part. */
    static JsonObject upload(Call c) {
        JsonObject user = c.requireUser();
        Call.Part part = c.files.get("file");
        if (part == null || part.bytes.length == 0)
            return null;
        String name = part.filename == null ? "file" : part.filename;
        JsonObject file = new JsonObject();
        file.addProperty("id", StandInServer.newId());
        file.addProperty("fileName", name);
        file.addProperty("fileExtension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        file.addProperty("relativePath", StandInServer.saveFile(name, part.bytes));
        file.addProperty("businessCode", c.param("businessCode"));
        file.addProperty("userId", str(user, "userId"));
        synchronized (StandInServer.data()) {
            arr("checkFiles").add(file);
        }
        return file;
    }

    private static Object deleteRow(Call c) {
        c.requireUser();
        synchronized (StandInServer.data()) {
            JsonArray files = arr("checkFiles");
            for (int i = 0; i < files.size(); i++)
                if (str(files.get(i).getAsJsonObject(), "id").equals(c.param("id"))) {
                    files.remove(i);
                    return StandInServer.ok(null);
                }
            return StandInServer.fail("文件不存在");
        }
    }
}
