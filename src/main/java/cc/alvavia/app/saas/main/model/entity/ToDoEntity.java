/*
 * A to-do record with its title, content, time texts, creator and recipient list; it exposes only
 * getters.
 */
package cc.alvavia.app.saas.main.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 待办事项，列表传给详情页时整体序列化。时间为 "yyyy-MM-dd HH:mm:ss" 文本。
 */
public class ToDoEntity implements Serializable {

    private String id;
    private String busiName;
    private String busiContent;
    private String createTime;
    private String deadline;
    private CreateUserBean createUser;
    /**
     * Must hold a serializable List implementation whenever the entity is serialized.
     */
    private List<ToUserListBean> toUserList;

    public String getId() {
        return id;
    }

    public String getBusiName() {
        return busiName;
    }

    public String getBusiContent() {
        return busiContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeadline() {
        return deadline;
    }

    public CreateUserBean getCreateUser() {
        return createUser;
    }

    public List<ToUserListBean> getToUserList() {
        return toUserList;
    }

    public static class CreateUserBean implements Serializable {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }

    public static class ToUserListBean implements Serializable {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }
}
