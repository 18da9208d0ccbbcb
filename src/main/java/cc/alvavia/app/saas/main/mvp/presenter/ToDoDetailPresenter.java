package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ToDoDetailView;

/**
 * 待办详情
 */
public class ToDoDetailPresenter extends BasePresenter<ToDoDetailView> {

    /**
     * 提交待办处理内容
     */
    public void updateTodo(String id, String doContent) {
        addSubscription(apiClient.getService(MainService.class).updateTodo(id, doContent),
                new BaseEmptyCallback<BaseResponseEntity>() {
            @Override
            public void onSuccess(BaseResponseEntity response) {
                // Success carries no data; the view only learns that the submit went through.
                mvpView.updateTodoSuccess();
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message);
            }

            @Override
            public void onFinish() { }
        });
    }
}
