/*
 * Fetches pages of messages for the list screen and sends the mark-all-read request, passing each
 * outcome back to MsgListView. getMsgList packs the organisation and user ids, the read-state
 * filter and the page position into the JSON parameter of the shared list query. The view drives
 * the paging, and the presenter keeps no state between calls.
 */
package cc.alvavia.app.saas.module.msg.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.module.msg.model.entity.MsgEntity;
import cc.alvavia.app.saas.module.msg.model.service.MsgService;
import cc.alvavia.app.saas.module.msg.mvp.view.MsgListView;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class MsgListPresenter extends BasePresenter<MsgListView> {

    // 获取消息列表
    public void getMsgList(int current, int size, String messageState) {
        Map<String, Object> params = new HashMap<>();
        params.put("entId", MyApp.getInstance().getUserInfo().getRootOrgId());
        params.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        params.put("messageState", messageState);
        params.put("current", current);
        params.put("size", size);
        addSubscription(apiClient.getService(MsgService.class).getMsgList("1",
                "", "JPUSH_RECORD_LIST", MsgService.WEB_CERT_CODE, GsonUtils.toJson(params)), new BaseEmptyCallback<BaseResponseEntity<MsgEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<MsgEntity> basebean) {
                // Hands over the page rows and the server's total count. The list may be null, and
                // the view handles that case.
                mvpView.getMsgListSuccess(basebean.getData(),basebean.getTotal());
            }

            @Override
            public void onFailure(String errMsg) {
                mvpView.onError(errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }



    // 全部标记为已读
    public void allRead() {
        addSubscription(apiClient.getService(MsgService.class).allRead(), new BaseEmptyCallback<BaseResponseEntity>() {
            @Override
            public void onSuccess(BaseResponseEntity basebean) {
                mvpView.allReadSuccess();
            }

            @Override
            public void onFailure(String errMsg) {
                mvpView.onError(errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
