package cc.alvavia.app.saas.main.mvp.view;

/**
 * 扫码页面
 */
public interface AllRoundScannerView {

    /**
     * 用户拒绝过相机权限时，说明用途后再申请
     */
    void showPermissionExplainDialog();
}
