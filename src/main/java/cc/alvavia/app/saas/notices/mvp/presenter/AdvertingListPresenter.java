/*
 * Loads announcements for the current user and fetches one announcement's details through
 * NoticesAndInformationService, reporting both to an AdvertingListView. The list request
 * serialises the user id and root organisation id to JSON alongside four fixed request strings.
 * Its callback passes the payload to getAdvertingInfoListSuccess, or the failure message to
 * onError. The detail request sends only the id and reads a single object, so the two calls share
 * one view but report errors through different methods.
 */
package cc.alvavia.app.saas.notices.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;
import cc.alvavia.app.saas.notices.model.service.NoticesAndInformationService;
import cc.alvavia.app.saas.notices.mvp.view.AdvertingListView;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告列表Presenter
 */
public class AdvertingListPresenter extends BasePresenter<AdvertingListView> {

    /**
     * 获取公告列表
     */
    public void getAdvertingInfoList(int current, int size) {
        // The list is scoped to the logged-in user's id and root organisation. getUserInfo must
        // return a user before this is called.
        Map<String, Object> params = new HashMap();
        params.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        params.put("rootOrgId", MyApp.getInstance().getUserInfo().getRootOrgId());
        addSubscription(apiClient.getService(NoticesAndInformationService.class)
                .getAdvertingInfoList("1"
                        , ""
                        , "advertingInfo"
                        , "sc-res-18888888888"
                        , GsonUtils.toJson(params))
                , new BaseEmptyCallback<BaseResponseEntity<AdvertingInfoEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<AdvertingInfoEntity> data) {
                        // List results are read from getData(), unlike the detail call below,
                        // which reads getObj().
                        mvpView.getAdvertingInfoListSuccess(data.getData());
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
     * 根据id查询公告详情
     *
     * @param id 公告id
     */
    public void getAdvertingInfoDetail(String id) {
        addSubscription(apiClient.getService(NoticesAndInformationService.class)
                        .getAdvertingInfoDetail(id)
                , new BaseEmptyCallback<BaseResponseEntity<AdvertingInfoEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<AdvertingInfoEntity> data) {
                        // A successful response without an object is turned into an error, so the
                        // view handles "not found" and request failure through the same
                        // getAdvertingInfoDetailError path.
                        if (data.getObj() != null) {
                            mvpView.getAdvertingInfoDetailSuccess(data.getObj());
                        } else {
                            mvpView.getAdvertingInfoDetailError("未找到公告详细");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Network or server failures use the detail error method rather than
                        // onError, which keeps detail errors apart from list errors in the view.
                        mvpView.getAdvertingInfoDetailError(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
