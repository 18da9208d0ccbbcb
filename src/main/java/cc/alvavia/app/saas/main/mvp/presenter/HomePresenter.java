/*
 * Loads the data for the home screen and handles switching the user's company. It covers the
 * permission-filtered app menu, to-do totals, the first page of notices, announcements and law
 * references, and announcement detail. Every request is registered with addSubscription, and each
 * result is passed straight to the matching HomeView method. Lists are read from the response's
 * data field, while single objects such as to-do totals, announcement detail and the switched user
 * are read from obj. Switching company also rewrites the global token and user, both in memory and
 * in SPUtils, before the view is told.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.model.net.ApiCenter;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.HomeView;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.module.shared.model.service.SharedService;
import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.TodoTotalResponse;
import cc.alvavia.app.saas.notices.model.service.NoticesAndInformationService;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页功能
 */
public class HomePresenter extends BasePresenter<HomeView> {


    /**
     * 用户权限过滤后菜单配置信息
     */
    public void listMenuByUser(){
        // The literal "APP" picks the menu set for this client, and the server filters it by the
        // user's permissions.
        addSubscription(apiClient.getService(MainService.class).listMenuOrder("APP"),
                new BaseEmptyCallback<BaseResponseEntity<MenuEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<MenuEntity> response) {
                mvpView.listMenuByUserSuccess(response.getData());
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message);
            }

            @Override
            public void onFinish() { }
        });
    }

    /**
     * 工作台代办事项汇总统计
     */
    public void getTodoTotal(){
        addSubscription(apiClient.getService(MainService.class).getTodoTotal(),
                new BaseEmptyCallback<BaseResponseEntity<TodoTotalResponse>>() {
            @Override
            public void onSuccess(BaseResponseEntity<TodoTotalResponse> response) {
                // The totals come from obj rather than data, because this endpoint returns a
                // single summary object.
                mvpView.getTodoTotalSuccess(response.getObj());
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message);
            }

            @Override
            public void onFinish() { }
        });
    }

    /**
     * 通知列表
     */
    public void getNoticesList(){
        // A raw map is used, so nothing restricts the value types; here every value is still a
        // string.
        Map require = new HashMap();
        require.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        require.put("rootOrgId", MyApp.getInstance().getUserInfo().getRootOrgId());
        require.put("busiStatus", "1");
        require.put("userType", MyApp.getInstance().getUserInfo().getUserType());

        // Only page 1 with 5 rows is asked for, so the home screen never pages through notices.
        require.put("current", "1"); // 加载首页，传1
        require.put("size", "5"); // 首页通知展示条数

        String str = GsonUtils.toJson(require);

        String reqNo = "app_notice_page";

        String reqId = "";

        // Unlike the exception endpoints, no session token is passed in this call.
        addSubscription(apiClient.getService(NoticesAndInformationService.class).getNoticesList("1",reqId, reqNo, "sc-res-18888888888", str),
                new BaseEmptyCallback<BaseResponseEntity<NoticesInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<NoticesInfoEntity> response) {
                mvpView.getNoticesListSuccess(response.getData());
            }

            @Override
            public void onFailure(String message) {
                mvpView.getNoticesListError(message);
            }

            @Override
            public void onFinish() { }
        });
    }


    /**
     * 通知变为已读
     * @param id
     */
    public void noticeReadMarkUpdate(String id){

        // The mark-read call runs with nothing done on either result, so the view is never told
        // whether the notice changed.
        addSubscription(apiClient.getService(NoticesAndInformationService.class).noticeReadMarkUpdate(id),
                new BaseEmptyCallback<BaseResponseEntity>() {
            @Override
            public void onSuccess(BaseResponseEntity response) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onFinish() { }
        });

    }



    /**
     * 公告列表
     */
    public void getAdvertingInfoList(){
        Map require = new HashMap();
        require.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        require.put("rootOrgId", MyApp.getInstance().getUserInfo().getRootOrgId());

        require.put("current", "1"); // 加载首页，传1
        require.put("size", "5"); // 首页展示条数

        String str = GsonUtils.toJson(require);

        String reqNo = "advertingInfo";

        String reqId = "";

        // The request code names the announcement endpoint and the body carries the user id, the
        // root org id and the first page of 5 rows.
        addSubscription(apiClient.getService(NoticesAndInformationService.class).getAdvertingInfoList("1",reqId, reqNo, "sc-res-18888888888", str),
                new BaseEmptyCallback<BaseResponseEntity<AdvertingInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<AdvertingInfoEntity> response) {
                mvpView.getAdvertingInfoListSuccess(response.getData());
            }

            @Override
            public void onFailure(String message) {
                mvpView.getAdvertingInfoListError(message);
            }

            @Override
            public void onFinish() { }
        });
    }

    /**
     * 公告详情获取
     * @param id
     */
    public void getAdvertingInfoDetail(String id){

        addSubscription(apiClient.getService(NoticesAndInformationService.class).getAdvertingInfoDetail(id),
                new BaseEmptyCallback<BaseResponseEntity<AdvertingInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<AdvertingInfoEntity> response) {
                // A successful envelope with no object still counts as an error, and the view gets
                // a fixed message instead of null.
                if(response.getObj() != null){
                    mvpView.getAdvertingInfoDetailSuccess(response.getObj());
                }else{
                    mvpView.getAdvertingInfoDetailError("未找到公告详细");
                }
            }

            @Override
            public void onFailure(String message) {
                mvpView.getAdvertingInfoDetailError(message);
            }

            @Override
            public void onFinish() { }
        });

    }


    /**
     * 法律依据
     */
    public void getLawsList(){

        Map require = new HashMap();
        require.put("title", "");
        // Unlike the other home requests, page and size are put in as Integers, so Gson writes
        // them as JSON numbers 1 and 2, not strings.
        require.put("current", 1); // 加载首页，传1
        require.put("size", 2); // 首页展示条数

        String str = GsonUtils.toJson(require);

        String reqNo = "WEBCHAT_V2_014";

        String reqId = "";

        addSubscription(apiClient.getService(SharedService.class).getLawsList("1",reqId, reqNo, "sc-res-18888888888", str),
                new BaseEmptyCallback<BaseResponseEntity<LawsEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<LawsEntity> response) {
                mvpView.getLawsListSuccess(response.getData());
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message);
            }

            @Override
            public void onFinish() { }
        });
    }


    /**
     * 切换公司
     * @param item
     */
    public void changeOrg(UserInfoEntity item) {
        // This call goes through ApiCenter's shared instance and BaseService instead of the
        // presenter's apiClient.
        addSubscription(ApiCenter.getInstance().getService(BaseService.class).changeOrg(item.getOrgId(), item.getRootOrgId()),
                new BaseEmptyCallback<BaseResponseEntity<UserInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponseEntity<UserInfoEntity> response) {
                // The server returns a new user object for the chosen company, including a new
                // token.
                UserInfoEntity userEntity = response.getObj();
                // The new user and token must be stored before the view is told, so any request
                // the view starts next already carries the new session.
                saveUserInfo(userEntity);

                // The view receives the item that was asked for, not the server's reply.
                mvpView.showChangeEntSuccess(item);
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message);
            }

            @Override
            public void onFinish() { }
        });
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(UserInfoEntity entity) {
        // The token is set in BaseApp first so that later requests use it, then the same value is
        // written to SPUtils so it is still there after a restart.
        BaseApp.getInstance().setToken(entity.getToken());  // 存储全局登录秘钥
        BaseApp.getInstance().setUser(entity);
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.TOKEN", entity.getToken());
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_ENT_NAME", entity.getOrgName());
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_NAME", entity.getUserName());
        SPUtils.getInstance().put("SP_USER_ENT_ID", entity.getOrgId());
        // The whole user object is also stored as JSON, next to the separate token, company name,
        // user name and org id keys.
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_USER_INFO", GsonUtils.toJson(entity));
    }

}
