/*
 * Carries an offline upload answer two levels deep: obj holds the success flag and a message bean,
 * and that bean holds the stored file's id.
 */
package cc.alvavia.app.saas.main.model.entity.response;

/**
 * Answer of uploadAboutOffLine: obj holds the upload result and the stored file.
 */
public class OfflineFileUploadResponse {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    /**
     * Unlike FileUploadResponse, success sits inside obj, so any read of it goes through getObj()
     * first.
     */
    public static class ObjBean {
        private boolean success;
        private MessageBean message;

        public boolean isSuccess() {
            return success;
        }

        public MessageBean getMessage() {
            return message;
        }

        public static class MessageBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
