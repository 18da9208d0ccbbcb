/*
 * Fetches one page of waste categories through SharedService for a WasteClassView. The name filter
 * and paging values go into a map that is serialised to JSON and sent as the last argument, after
 * four fixed request strings. addSubscription runs the call; success forwards the response payload
 * to getWasteClassListSuccess, failure passes the message to onError, and onFinish does nothing.
 */
package cc.alvavia.app.saas.module.shared.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.module.shared.model.entity.WasteClassEntity;
import cc.alvavia.app.saas.module.shared.model.service.SharedService;
import cc.alvavia.app.saas.module.shared.mvp.view.WasteClassView;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class WasteClassPresenter extends BasePresenter<WasteClassView> {

    /**
     * 查询所有废类别
     *
     * @param current 当前页
     * @param size    条目
     * @param name    搜索名称
     */
    public void getWasteClassList(int current, int size, String name) {
        // Only the keys and values matter, because the whole map reaches the request as a single
        // JSON string.
        Map<String, Object> params = new HashMap();
        params.put("name",name);
        params.put("current", current);//当前页
        params.put("size", size);//每页条数
        addSubscription(apiClient.getService(SharedService.class)
                .getWasteClassList("1"
                        , ""
                        , "WEBCHAT_V2_011"
                        , "sc-res-18888888888"
                        , GsonUtils.toJson(params))
                , new BaseEmptyCallback<BaseResponseEntity<WasteClassEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<WasteClassEntity> data) {
                        mvpView.getWasteClassListSuccess(data.getData());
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
