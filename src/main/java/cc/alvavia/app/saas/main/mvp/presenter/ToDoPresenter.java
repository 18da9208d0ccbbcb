package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ToDoView;

/**
 * 待办列表
 */
public class ToDoPresenter extends BasePresenter<ToDoView> {

    /**
     * 获取待办列表，按截止时间排序，一次取全部
     */
    public void getTodoList() {
        // Only this single request is made; no further pages are asked for after it.
        addSubscription(apiClient.getService(MainService.class).getTodoList("deadline", 1000),
                new BaseEmptyCallback<BaseResponseEntity<ToDoEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<ToDoEntity> response) {
                // getData() goes straight to the view, so it receives null if the answer has none.
                mvpView.getTodoListSuccess(response.getData());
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
