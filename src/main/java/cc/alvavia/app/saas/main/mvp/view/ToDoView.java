/*
 * Receives the loaded to-do list, or the error text if loading fails.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.saas.main.model.entity.ToDoEntity;

import java.util.List;

/**
 * 待办列表页
 */
public interface ToDoView {

    void getTodoListSuccess(List<ToDoEntity> toDoList);

    void onError(String msg);
}
