/*
 * Loads one message for the detail screen and, if that record is still unread, asks the server to
 * mark it read. getMsg reuses the shared list query filtered by messageId and takes the first row.
 * Only after the view has shown that row does updateBusiStatus run, as a separate request whose
 * success is ignored. Errors from either request go to the same view onError.
 */
package cc.alvavia.app.saas.module.msg.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.module.msg.model.entity.MsgEntity;
import cc.alvavia.app.saas.module.msg.model.service.MsgService;
import cc.alvavia.app.saas.module.msg.mvp.view.MsgDetailView;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class MsgDetailPresenter extends BasePresenter<MsgDetailView> {
    // 获取单条消息详情，未读时标记为已读
    public void getMsg(String messageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("entId", MyApp.getInstance().getUserInfo().getRootOrgId());
        params.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        params.put("messageId", messageId);
        params.put("current", 1);
        params.put("size", 10);
        // Requests page 1 with a size of 10 but uses only the first row that comes back.
        addSubscription(apiClient.getService(MsgService.class).getMsgList("1",
                "", "JPUSH_RECORD_LIST", MsgService.WEB_CERT_CODE, GsonUtils.toJson(params)), new BaseEmptyCallback<BaseResponseEntity<MsgEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<MsgEntity> basebean) {
                // A null or empty page means no record matched. It is reported as an error, so the
                // view still closes its loading dialog.
                if (basebean.getData() == null || basebean.getData().size() == 0){
                    mvpView.onError("没有找到该消息");
                    return;
                }
                MsgEntity entity=basebean.getData().get(0);
                mvpView.getMsgSuccess(entity);
                // A messageState of "0" marks the record as unread. The update sends the record's
                // own id, not the messageId used for the lookup.
                if ("0".equals(entity.getMessageState())){
                    updateBusiStatus(entity.getId());
                }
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


    // 更新消息状态
    public void updateBusiStatus(String id) {
        addSubscription(apiClient.getService(MsgService.class).updateBusiStatus(id), new BaseEmptyCallback<BaseResponseEntity>() {
            @Override
            public void onSuccess(BaseResponseEntity basebean) {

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
