/*
 * A message record with six string fields, readable through getters; no setters or constructor are
 * declared.
 */
package cc.alvavia.app.saas.module.msg.model.entity;

/**
 * 推送消息记录。messageState "0" 未读，"1" 已读。
 */
public class MsgEntity {

    private String id;
    private String messageId;
    private String messageTitle;
    private String messageContent;
    private String createTime;
    /**
     * Kept as a string, so state checks compare it with "0" or "1" using equals.
     */
    private String messageState;

    public String getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMessageState() {
        return messageState;
    }
}
