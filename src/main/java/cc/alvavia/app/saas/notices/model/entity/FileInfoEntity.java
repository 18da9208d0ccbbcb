/*
 * Attachment reference shared by notices, announcements and laws; it is Serializable so that lists
 * of it can go into an Intent extra.
 */
package cc.alvavia.app.saas.notices.model.entity;

import java.io.Serializable;

/**
 * 附件（通知、公告、法规）
 */
public class FileInfoEntity implements Serializable {
    private String fileId;    // 文件路径，如 laws/xxx.pdf
    private String fileName;  // 文件名称

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
