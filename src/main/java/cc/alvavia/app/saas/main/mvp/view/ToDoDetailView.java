/*
 * Receives the result of submitting a to-do item's handling.
 */
package cc.alvavia.app.saas.main.mvp.view;

/**
 * 待办详情页
 */
public interface ToDoDetailView {

    void updateTodoSuccess();

    void onError(String msg);
}
