package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * QR-code login of the web site (data key "qrCodes": {qrCode, state, userId}). The web page shows a
 * "new" code; appScanning marks it "scanned" by the app's user, appComfirmLogin marks it
 * "confirmed" by the same user. Unknown codes and confirmed (used) codes are refused.
 */
class QrApi {

    static void register() {
        StandInServer.route("/saas/enterprises/customLoginUser/appScanning", QrApi::scan);
        StandInServer.route("/saas/enterprises/customLoginUser/appComfirmLogin", QrApi::confirm);
    }

    static Object scan(Call c) throws Exception {
        JsonObject user = c.requireUser();
        JsonObject data = StandInServer.data();
        synchronized (data) {
            JsonObject code = find(data, c.param("qrCode"));
            if (code == null) {
                return StandInServer.fail("二维码无效");
            }
            if ("confirmed".equals(code.get("state").getAsString())) {
                return StandInServer.fail("二维码已使用，请刷新网页后重新扫描");
            }
            code.addProperty("state", "scanned");
            code.add("userId", user.get("userId"));
            return StandInServer.ok(null);
        }
    }

    static Object confirm(Call c) throws Exception {
        JsonObject user = c.requireUser();
        JsonObject data = StandInServer.data();
        synchronized (data) {
            JsonObject code = find(data, c.param("qrCode"));
            if (code == null) {
                return StandInServer.fail("二维码无效");
            }
            String state = code.get("state").getAsString();
            if ("confirmed".equals(state)) {
                return StandInServer.fail("二维码已使用，请刷新网页后重新扫描");
            }
            if (!"scanned".equals(state) || !user.get("userId").equals(code.get("userId"))) {
                return StandInServer.fail("请先扫描二维码");
            }
            code.addProperty("state", "confirmed");
            return StandInServer.ok(null);
        }
    }

    private static JsonObject find(JsonObject data, String qrCode) {
        JsonArray codes = data.getAsJsonArray("qrCodes");
        if (codes == null || qrCode == null) {
            return null;
        }
        for (JsonElement e : codes) {
            if (qrCode.equals(e.getAsJsonObject().get("qrCode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
