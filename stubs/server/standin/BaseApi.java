// Server stand-in: the app's base service on the SaaS back end (login by name, enterprise switch, password
// change; BaseService) and the update server's version query (http://203.0.113.10:7771/region/weighbridge/api).
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BaseApi {
    /** Offered version -> relativePath of its APK file. */
    private static final Map<Integer, String> APKS = new HashMap<>();

    private BaseApi() {
    }

    static void register() {
        route("/saas/enterprises/customLoginUser/loginForLoginName", BaseApi::login);
        route("/saas/enterprises/customLoginUser/updateLoginEntForUser", BaseApi::changeOrg);
        route("/saas/system/user/updatepsw", BaseApi::changePassword);
        route("/region/weighbridge/api", BaseApi::version);
        apk(StandInServer.data().getAsJsonObject("version").get("version").getAsInt());
    }

    private static Object login(Call c) {
        JsonObject user = null;
        for (JsonElement u : StandInServer.data().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("loginName").getAsString().equals(c.param("loginName"))) {
                user = u.getAsJsonObject();
            }
        }
        if (user == null || !user.get("password").getAsString().equals(c.param("password"))) {
            return fail("用户名或密码错误");
        }
        String orgId = c.param("orgId");
        List<JsonElement> ents = new ArrayList<>();
        user.getAsJsonArray("ents").forEach(ents::add);
        if ((orgId == null || orgId.isEmpty()) && ents.size() > 1) {
            List<Map<String, Object>> infos = new ArrayList<>();
            for (JsonElement e : ents) {
                infos.add(info(user, e.getAsJsonObject(), null));
            }
            return StandInServer.list(infos, infos.size());
        }
        JsonObject ent = orgId == null || orgId.isEmpty() ? ents.get(0).getAsJsonObject() : ent(user, orgId);
        String rootOrgId = c.param("rootOrgId");
        if (ent == null || rootOrgId != null && !rootOrgId.isEmpty() && !rootOrgId.equals(ent.get("rootOrgId").getAsString())) {
            return fail("该用户不属于此企业");
        }
        String entOrgId = ent.get("orgId").getAsString();
        return ok(info(user, ent, StandInServer.newToken(user.get("userId").getAsString(), entOrgId)));
    }

    private static Object changeOrg(Call c) {
        JsonObject user = c.requireUser();
        JsonObject ent = ent(user, c.param("orgId"));
        if (ent == null) {
            return fail("该用户不属于此企业");
        }
        String orgId = ent.get("orgId").getAsString();
        StandInServer.setTokenOrg(c.token, orgId);
        return ok(info(user, ent, StandInServer.newToken(user.get("userId").getAsString(), orgId)));
    }

    private static Object changePassword(Call c) {
        JsonObject user = c.requireUser();
        String password = c.param("password");
        if (!user.get("password").getAsString().equals(c.param("oldPassword"))) {
            return fail("原密码错误");
        }
        if (password == null || password.isEmpty()) {
            return fail("新密码不能为空");
        }
        user.addProperty("password", password);
        return ok(null);
    }

    private static Object version(Call c) {
        JsonObject v = StandInServer.data().getAsJsonObject("version");
        JsonObject body = c.json != null && c.json.isJsonObject() ? c.json.getAsJsonObject().getAsJsonObject("msgBody") : null;
        Map<String, Object> reply = new LinkedHashMap<>();
        if ("sd_pw_appverion".equals(c.param("msgType")) && body != null && body.has("appid")
                && v.get("appid").getAsString().equals(body.get("appid").getAsString())) {
            int version = v.get("version").getAsInt();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("version", version);
            d.put("remark", v.get("remark").getAsString());
            d.put("forcedUpdate", v.get("forcedUpdate").getAsInt());
            d.put("address", "https://files.example/saas/files/" + apk(version));
            reply.put("data", d);
        } else {
            reply.put("data", null);
        }
        return reply;
    }

    /** The APK offered for a version, saved once (its bytes name the version). */
    private static synchronized String apk(int version) {
        return APKS.computeIfAbsent(version, k -> StandInServer.saveFile("saas_issue_" + k + ".apk",
                ("APK " + k).getBytes(StandardCharsets.UTF_8)));
    }

    /** The user's enterprise whose orgId or rootOrgId is the given id, or null. */
    private static JsonObject ent(JsonObject user, String id) {
        for (JsonElement e : user.getAsJsonArray("ents")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orgId").getAsString().equals(id) || o.get("rootOrgId").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, Object> info(JsonObject user, JsonObject ent, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("userId", user.get("userId").getAsString());
        m.put("userName", user.get("userName").getAsString());
        m.put("loginName", user.get("loginName").getAsString());
        m.put("orgId", ent.get("orgId").getAsString());
        m.put("rootOrgId", ent.get("rootOrgId").getAsString());
        m.put("orgName", ent.get("orgName").getAsString());
        m.put("userType", user.get("userType").getAsString());
        return m;
    }
}
