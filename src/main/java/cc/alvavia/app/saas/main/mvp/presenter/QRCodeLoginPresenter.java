/*
 * Passes a scanned login code to the server, first to report the scan and then to confirm the
 * login. Each call is registered with addSubscription, and the view gets a plain success signal or
 * the error message.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.QRCodeLoginView;

/**
 * 扫码登录页面的逻辑类
 */
public class QRCodeLoginPresenter extends BasePresenter<QRCodeLoginView> {

    /**
     * PC官网登录界面扫码
     * @param code
     */
    public void appScanning(String code){
        addSubscription(apiClient.getService(MainService.class).appScanning(code),
                new BaseEmptyCallback<BaseResponseEntity>() {
            @Override
            public void onSuccess(BaseResponseEntity response) {
                // The response body is ignored, and any result the callback passes as success
                // notifies the view.
                mvpView.appScanningSuccess();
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
     * PC官网登录界面扫码登录
     * @param code
     */
    public void appComfirmLogin(String code){
        // The same scanned code is sent again to confirm the login, so the caller keeps it between
        // the two steps.
        addSubscription(apiClient.getService(MainService.class).appComfirmLogin(code),
                new BaseEmptyCallback<BaseResponseEntity>() {
            @Override
            public void onSuccess(BaseResponseEntity response) {
                mvpView.appComfirmLoginSuccess();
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
