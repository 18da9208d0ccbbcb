/*
 * Fetches exception records for the current user and passes each result to the attached
 * ExceptionView. Each method builds a string map that holds the user id from MyApp and turns it
 * into JSON with GsonUtils. It sends that JSON through MainService with a fixed request code per
 * endpoint and the session token, and registers the call with addSubscription. The paged list and
 * the reject count report through onLoadSuccess, onLoadRejectCount or onError. The filter summary
 * reports only through onLoadFilterInfoResponse, where null means nothing usable came back.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.MyApp;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionFilterInfoResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionRejectCount;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ExceptionView;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 异常情况集合逻辑类
 */
public class ExceptionPresenter extends BasePresenter<ExceptionView> {

    /**
     * 查询异常列表
     * @param requestId
     */
    public void queryExceptionList(String requestId, int current, String busiStatus){
        // Every value is put in as a string, so page 3 is sent as "3"; the page size stays "10"
        // whatever page is asked for.
        Map<String, String> require = new HashMap<>();

        require.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        require.put("busiStatus", busiStatus);
        require.put("current", String.valueOf(current));
        require.put("size", "10");

        // The serialized map is sent as the last argument of the service call, and it is the only
        // place the user and paging fields travel.
        String str = GsonUtils.toJson(require);

        // Each endpoint in this class gets its own request code, while reqId is sent empty on
        // every call here.
        String reqNo = "androidCheckSingular001";

        String reqId = "";

        addSubscription(apiClient.getService(MainService.class).queryExceptionList("1",reqId, reqNo, "sc-res-18888888888", MyApp.getInstance().getToken(), str),
                new BaseEmptyCallback<BaseResponseEntity<ExceptionListResponse>>() {
            @Override
            public void onSuccess(BaseResponseEntity<ExceptionListResponse> response) {
                // The whole response envelope is handed over, so the view reads the list and the
                // status flags itself.
                mvpView.onLoadSuccess(response);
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
     * 查询异常驳回
     */
    public void queryExceptionRejectInfo(){
        Map<String, String> require = new HashMap<>();
        require.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        String str = GsonUtils.toJson(require);

        String reqNo = "androidCheckSingular003";

        String reqId = "";

        addSubscription(apiClient.getService(MainService.class).queryExceptionRejectInfo("1",reqId, reqNo, "sc-res-18888888888", MyApp.getInstance().getToken(), str),
                new BaseEmptyCallback<BaseResponseEntity<ExceptionRejectCount>>() {
            @Override
            public void onSuccess(BaseResponseEntity<ExceptionRejectCount> response) {
                //加载异常驳回数量
                mvpView.onLoadRejectCount(response);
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
     * 获取异常列表页头部筛选条件条目数量
     * @param date
     */
    public void getExceptionFilterInfo(String date){

        Map<String, String> require = new HashMap<>();
        require.put("userId", MyApp.getInstance().getUserInfo().getUserId());
        // An empty busiStatus is sent rather than leaving the key out, so the counts are not
        // limited to one status.
        require.put("busiStatus", "");
        // The day string is widened to a time range: for a day D the request covers "D 00:00:00"
        // to "D 23:59:00".
        require.put("startTime", date + " 00:00:00");
        require.put("endTime", date + " 23:59:00");
        String str = GsonUtils.toJson(require);

        String reqNo = "androidCheckSingularTotal001";

        String reqId = "";

        addSubscription(apiClient.getService(MainService.class).queryExceptionFilterInfo("1",reqId, reqNo, "sc-res-18888888888", MyApp.getInstance().getToken(), str),
                new BaseEmptyCallback<BaseResponseEntity<ExceptionFilterInfoResponse>>() {
            @Override
            public void onSuccess(BaseResponseEntity<ExceptionFilterInfoResponse> response) {
                // Only the first element of the returned data is used, and a null or empty list
                // becomes null for the view.
                if(response.getData() != null && response.getData().size() > 0 && !response.getData().isEmpty()) {
                    mvpView.onLoadFilterInfoResponse(response.getData().get(0));
                }else {
                    mvpView.onLoadFilterInfoResponse(null);
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed request is reported the same way as an empty result, so the view has a
                // single null path and receives no error message.
                mvpView.onLoadFilterInfoResponse(null);
            }

            @Override
            public void onFinish() { }
        });
    }
}
