/*
 * Read-only announcement record that carries either a link to open or html content with
 * attachments and an original link; AdvertingListActivity picks which by busiType.
 */
package cc.alvavia.app.saas.notices.model.entity;

import java.util.List;

/**
 * 公告（广告）
 */
public class AdvertingInfoEntity {
    private String id;
    private String title;          // 标题
    private String cover_url;      // 封面图
    /**
     * Only the exact string "2" selects the link path in AdvertingListActivity; null or any other
     * value takes the content path.
     */
    private String busiType;       // 2 跳转链接，其他为图文内容
    private String jump_link;      // 跳转链接
    /**
     * The list screens url-decode this only when it starts with %; other content is passed on as
     * is.
     */
    private String content;        // 内容（html，可能 URL 编码）
    private String original_link;  // 原文链接
    private List<FileInfoEntity> fileIds;  // 附件

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getBusiType() {
        return busiType;
    }

    public String getJump_link() {
        return jump_link;
    }

    public String getContent() {
        return content;
    }

    public String getOriginal_link() {
        return original_link;
    }

    public List<FileInfoEntity> getFileIds() {
        return fileIds;
    }
}
