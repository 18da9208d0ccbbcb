package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Exception records ("exceptions", see CheckApi): busiStatus 0 pending, 1 handled, 2 rejected
 * (by the web side, with rejectReason). Resource codes of listByDynamicParam
 * (androidCheckSingular001 / 002 / 003, androidCheckSingularTotal001, checkSingular002), handling
 * and picture uploads to saas_file.
 */
class ExceptionApi {
    static void register() {
        StandInServer.route("/saas/check/checkSingular/handle", ExceptionApi::handle);
        StandInServer.route("/saas_file/upload/systemFile/uploadSpring", c -> {
            JsonObject file = CheckApi.upload(c);
            if (file == null) {
                return StandInServer.fail("没有文件");
            }
            Map<String, Object> reply = StandInServer.ok(file);
            reply.put("errorCode", "0");
            return reply;
        });
        StandInServer.resource(ExceptionApi::resource);
    }

    /** Answers the resource codes above; null for any other code. jsonParam carries userId and the filters. */
    static Object resource(Call c) {
        String code = c.param("resCode");
        if (code == null || !code.toLowerCase().contains("checksingular"))
            return null;
        c.requireUser();
        JsonObject p = JsonParser.parseString(c.param("jsonParam")).getAsJsonObject();
        synchronized (StandInServer.data()) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : CheckApi.arr("exceptions")) {
                JsonObject o = e.getAsJsonObject();
                if (c.orgId.equals(CheckApi.str(o, "orgId")) && (!p.has("userId") || CheckApi.str(p, "userId").equals(CheckApi.str(o, "userId"))))
                    mine.add(o);
            }
            mine.sort((a, b) -> CheckApi.str(b, "createTime").compareTo(CheckApi.str(a, "createTime")));
            List<JsonObject> out = new ArrayList<>();
            switch (code) {
                case "androidCheckSingular001": {
                    String status = CheckApi.str(p, "busiStatus");
                    for (JsonObject o : mine)
                        if (status.isEmpty() || status.equals(CheckApi.str(o, "busiStatus")))
                            out.add(o);
                    int size = Integer.parseInt(CheckApi.str(p, "size"));
                    int from = Math.min(out.size(), (Integer.parseInt(CheckApi.str(p, "current")) - 1) * size);
                    return StandInServer.list(out.subList(from, Math.min(out.size(), from + size)), out.size());
                }
                case "androidCheckSingular002":
                case "androidCheckSingular003":
                    for (JsonObject o : mine)
                        if ("2".equals(CheckApi.str(o, "busiStatus")))
                            out.add(o);
                    if (code.endsWith("2"))
                        return StandInServer.list(out, out.size());
                    return StandInServer.list(Collections.singletonList(count("rejectNum", out.size())), 1);
                case "androidCheckSingularTotal001": {
                    int untreated = 0, handled = 0;
                    for (JsonObject o : mine) {
                        String time = CheckApi.str(o, "createTime");
                        if (time.compareTo(CheckApi.str(p, "startTime")) < 0 || time.compareTo(CheckApi.str(p, "endTime")) > 0)
                            continue;
                        out.add(o);
                        untreated += "0".equals(CheckApi.str(o, "busiStatus")) ? 1 : 0;
                        handled += "1".equals(CheckApi.str(o, "busiStatus")) ? 1 : 0;
                    }
                    JsonObject counts = count("totalNum", out.size());
                    counts.addProperty("untreatedNum", untreated);
                    counts.addProperty("handledNum", handled);
                    return StandInServer.list(Collections.singletonList(counts), 1);
                }
                case "checkSingular002": {
                    JsonObject o = CheckApi.find("exceptions", CheckApi.str(p, "id"), c.orgId);
                    if (o == null)
                        return StandInServer.list(out, 0);
                    JsonObject detail = o.deepCopy();
                    detail.add("fileList", CheckApi.files(o.get("fileIds"), CheckApi.str(o, "id")));
                    return StandInServer.list(Collections.singletonList(detail), 1);
                }
                default:
                    return null;
            }
        }
    }

    private static JsonObject count(String name, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static Object handle(Call c) {
        JsonObject user = c.requireUser();
        synchronized (StandInServer.data()) {
            JsonObject o = CheckApi.find("exceptions", c.param("id"), c.orgId);
            String method = c.param("handleMethod");
            if (o == null)
                return StandInServer.fail("异常记录不存在");
            if ("1".equals(CheckApi.str(o, "busiStatus")))
                return StandInServer.fail("该异常已处理");
            if (method == null || method.trim().isEmpty())
                return StandInServer.fail("请填写处理方式");
            o.addProperty("busiStatus", "1");
            o.addProperty("handleMethod", method.trim());
            o.addProperty("handleTime", CheckApi.time(Calendar.getInstance()));
            o.addProperty("handleUserName", CheckApi.str(user, "userName"));
            return StandInServer.ok(null);
        }
    }
}
