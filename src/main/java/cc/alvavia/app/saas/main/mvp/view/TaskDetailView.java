/*
 * Receives one loaded task, or the error text when loading fails.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.saas.main.model.entity.response.TaskDetailResponse;

public interface TaskDetailView {
    void onLoadSuccess(TaskDetailResponse data);

    void onLoadFail(String error);
}
