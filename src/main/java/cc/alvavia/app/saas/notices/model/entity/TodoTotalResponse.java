/*
 * Holds the to-do and overdue counts as strings, as received; nothing here parses them into
 * numbers.
 */
package cc.alvavia.app.saas.notices.model.entity;

/**
 * 工作台待办汇总
 */
public class TodoTotalResponse {
    private String todo;     // 待办数
    private String overdue;  // 逾期数

    public String getTodo() {
        return todo;
    }

    public String getOverdue() {
        return overdue;
    }
}
