/*
 * Read-only notice record; opening a notice sends its title, content and attachments to the
 * content page and uses its id to mark it read.
 */
package cc.alvavia.app.saas.notices.model.entity;

import java.util.List;

/**
 * 通知
 */
public class NoticesInfoEntity {
    private String id;
    private String title;      // 标题
    private String content;    // 内容（html，可能 URL 编码）
    private List<FileInfoEntity> fileIds;  // 附件

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<FileInfoEntity> getFileIds() {
        return fileIds;
    }
}
