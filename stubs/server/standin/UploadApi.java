package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * FileUploadService.uploadPicture: keeps the multipart "file" part (served back under
 * /saas/files/<relativePath>) and records it with its business code, catalog and folder under
 * data key "uploads".
 */
class UploadApi {

    static void register() {
        StandInServer.route("/saas/sys/systemFile/uploadFile", UploadApi::upload);
    }

    static Object upload(Call c) throws Exception {
        JsonObject user = c.requireUser();
        Call.Part file = c.files.get("file");
        if (file == null || file.bytes == null || file.bytes.length == 0) {
            return StandInServer.fail("请选择要上传的文件");
        }
        String businessCode = c.param("businessCode");
        if (businessCode == null || businessCode.isEmpty()) {
            return StandInServer.fail("业务编码不能为空");
        }
        String fileName = file.filename == null || file.filename.isEmpty() ? "file" : file.filename;
        JsonObject message = new JsonObject();
        message.addProperty("id", StandInServer.newId());
        message.addProperty("relativePath", StandInServer.saveFile(fileName, file.bytes));
        message.addProperty("fileName", fileName);

        JsonObject record = message.deepCopy();
        record.addProperty("businessCode", businessCode);
        record.addProperty("catalogId", c.param("catalogId"));
        record.addProperty("dicPath", c.param("dicPath"));
        record.addProperty("size", file.bytes.length);
        record.addProperty("userId", user.get("userId").getAsString());
        JsonObject data = StandInServer.data();
        synchronized (data) {
            if (!data.has("uploads")) {
                data.add("uploads", new JsonArray());
            }
            data.getAsJsonArray("uploads").add(record);
        }
        JsonObject obj = new JsonObject();
        obj.add("message", message);
        return StandInServer.ok(obj);
    }
}
