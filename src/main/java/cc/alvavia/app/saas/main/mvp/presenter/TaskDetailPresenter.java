/*
 * Loads one finished check task by id. It sends the current token, a literal "1" and the id
 * through MainService. On success it hands the answer's obj to TaskDetailView; on failure it
 * passes the error message.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.TaskDetailResponse;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.TaskDetailView;

/**
 * Loads one finished check task with its answers and files.
 */
public class TaskDetailPresenter extends BasePresenter<TaskDetailView> {
    public void queryTaskDetail(String id) {
        // The second argument is always the literal "1". The token is read from MyApp at each
        // call.
        addSubscription(apiClient.getService(MainService.class).queryTaskDetail(MyApp.getInstance().getToken(), "1", id)
                , new BaseEmptyCallback<BaseResponseEntity<TaskDetailResponse>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<TaskDetailResponse> data) {
                        // Passes getObj(), not getData(); whatever obj holds, null included,
                        // reaches the view unchanged.
                        mvpView.onLoadSuccess(data.getObj());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onLoadFail(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
