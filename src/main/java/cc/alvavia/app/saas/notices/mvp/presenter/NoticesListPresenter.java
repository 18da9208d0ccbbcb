/*
 * Fetches a page of notices for the current user and marks a notice as read, both through
 * NoticesAndInformationService. The list call builds a JSON filter from the user's id, root
 * organisation and user type, a fixed busiStatus, and the paging values. It sends that filter with
 * four fixed request strings and routes the payload to getNoticesListSuccess or the failure
 * message to onError. The read-mark call sends only the notice id.
 */
package cc.alvavia.app.saas.notices.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;
import cc.alvavia.app.saas.notices.model.service.NoticesAndInformationService;
import cc.alvavia.app.saas.notices.mvp.view.NoticesListView;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class NoticesListPresenter  extends BasePresenter<NoticesListView> {
    /**
     * 获取通知列表
     */
    public void getNoticesList(int current, int size) {
        // Notices are filtered by the logged-in user's id, root organisation and user type, plus
        // busiStatus "1". getUserInfo must return a user before this is called.
        Map<String, Object> params = new HashMap();
        params.put("userId",MyApp.getInstance().getUserInfo().getUserId());
        params.put("rootOrgId",MyApp.getInstance().getUserInfo().getRootOrgId());
        params.put("busiStatus","1");
        params.put("userType",MyApp.getInstance().getUserInfo().getUserType());
        // Paging values are sent as given, so the caller decides both the page numbering and the
        // page size.
        params.put("current",current);
        params.put("size",size);
        addSubscription(apiClient.getService(NoticesAndInformationService.class)
                .getNoticesList("1"
                        , ""
                        , "app_notice_page"
                        , "sc-res-18888888888"
                        , GsonUtils.toJson(params))
                , new BaseEmptyCallback<BaseResponseEntity<NoticesInfoEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<NoticesInfoEntity> data) {
                        mvpView.getNoticesListSuccess(data.getData());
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

    /**
     * 标记为已读
     */
    public void noticeReadMarkUpdate(String noticeId) {
        // Every callback here is empty, so neither success nor failure of the read mark is passed
        // to the view.
        addSubscription(apiClient.getService(NoticesAndInformationService.class)
                        .noticeReadMarkUpdate(noticeId)
                , new BaseEmptyCallback<BaseResponseEntity>() {

                    @Override
                    public void onSuccess(BaseResponseEntity data) {
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
