/*
 * Carries an upload answer: a success flag, plus a nested bean with the stored file's id and
 * relative path.
 */
package cc.alvavia.app.saas.main.model.entity.response;

/**
 * Answer of uploadSpring: obj is the stored file.
 */
public class FileUploadResponse {
    private boolean success;
    private ObjBean obj;

    public boolean isSuccess() {
        return success;
    }

    public ObjBean getObj() {
        return obj;
    }

    /**
     * It is static nested, so it is built without an outer instance.
     */
    public static class ObjBean {
        private String id;
        private String relativePath;

        public String getId() {
            return id;
        }

        public String getRelativePath() {
            return relativePath;
        }
    }
}
