/*
 * Requests one page of law and regulation records from SharedService and hands the result to the
 * bound LawsView. The title filter and paging values are packed into a map, serialised to JSON and
 * sent with four fixed request strings. The base class's addSubscription runs the call, and the
 * callback sends a success payload to getLawsListSuccess and a failure message to onError.
 */
package cc.alvavia.app.saas.module.shared.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.module.shared.model.service.SharedService;
import cc.alvavia.app.saas.module.shared.mvp.view.LawsView;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class LawsPresenter  extends BasePresenter<LawsView> {
    /**
     * 法规列表
     *
     * @param current 当前页
     * @param size    条目
     * @param name    搜索名称
     */
    public void getLawsList(int current, int size, String name) {
        // Keys must match what the server reads: the search text goes under "title" here, while
        // the waste category request uses "name".
        Map<String, Object> params = new HashMap();
        params.put("title", name);
        params.put("current", current);//当前页
        params.put("size", size);//每页条数
        addSubscription(apiClient.getService(SharedService.class)
                .getLawsList("1"
                        , ""
                        , "WEBCHAT_V2_014"
                        , "sc-res-18888888888"
                        , GsonUtils.toJson(params))
                , new BaseEmptyCallback<BaseResponseEntity<LawsEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<LawsEntity> data) {
                        // mvpView is the view attached through BasePresenter, and the payload from
                        // getData() is passed on without any check, so an empty result reaches the
                        // view as it arrived.
                        mvpView.getLawsListSuccess(data.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onError(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }


}
