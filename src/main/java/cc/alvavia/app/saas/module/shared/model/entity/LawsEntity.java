/*
 * Read-only law or regulation entry with a title, a publish date and its main-text attachments,
 * exposed through getters only.
 */
package cc.alvavia.app.saas.module.shared.model.entity;

import cc.alvavia.app.saas.notices.model.entity.FileInfoEntity;

import java.util.List;

/**
 * 法律法规
 */
public class LawsEntity {
    private String title;        // 名称
    private String publishDate;  // 发布日期
    /**
     * No initializer, so this stays null unless filled in from outside; check before iterating.
     */
    private List<FileInfoEntity> attachMain;  // 正文附件（PDF）

    public String getTitle() {
        return title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public List<FileInfoEntity> getAttachMain() {
        return attachMain;
    }
}
