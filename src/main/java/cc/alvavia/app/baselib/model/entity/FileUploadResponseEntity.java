/*
 * Upload result: the stored file's id, relative path and name, nested in MessageBean. Neither
 * class has setters, so values can arrive only by setting the fields directly, as JSON parsing
 * does.
 */
package cc.alvavia.app.baselib.model.entity;

/**
 * 文件上传结果
 */
public class FileUploadResponseEntity {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {
        private String id;
        private String relativePath;
        private String fileName;

        public String getId() {
            return id;
        }

        public String getRelativePath() {
            return relativePath;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
