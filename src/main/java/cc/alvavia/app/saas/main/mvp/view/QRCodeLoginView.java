/*
 * Callbacks for the scan step, the confirm step and errors.
 */
package cc.alvavia.app.saas.main.mvp.view;

/**
 * 扫码登录页面
 */
public interface QRCodeLoginView {

    void appScanningSuccess();

    void appComfirmLoginSuccess();

    void onError(String message);
}
