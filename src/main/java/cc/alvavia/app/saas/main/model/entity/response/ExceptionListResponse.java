/*
 * Carries one exception record as string fields that are read through getters only; nothing in
 * this class sets them.
 */
package cc.alvavia.app.saas.main.model.entity.response;

/**
 * One exception record of the exception and rejected lists. busiStatus: 0 pending, 1 handled,
 * 2 rejected.
 */
public class ExceptionListResponse {
    private String id;
    private String siteName;
    private String content;
    /**
     * The status is a string, so it is compared with "0", "1" or "2", not with ints;
     * ExceptionActivity filters with "", "0" and "1".
     */
    private String busiStatus;
    private String createTime;
    private String rejectReason;

    public String getId() {
        return id;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getContent() {
        return content;
    }

    public String getBusiStatus() {
        return busiStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }
}
