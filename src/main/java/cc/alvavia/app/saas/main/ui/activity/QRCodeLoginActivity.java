/*
 * Runs a two-step web login from a scanned code. Opening the screen reports the scan through the
 * presenter. Only after appScanningSuccess can the user press confirm, which sends the
 * confirmation. The scanned flag records whether the first step succeeded, so an error re-enables
 * confirm only when there is a scan to confirm.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.view.View;
import android.widget.TextView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.mvp.presenter.QRCodeLoginPresenter;
import cc.alvavia.app.saas.main.mvp.view.QRCodeLoginView;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 扫码登录网页版：打开时通知服务端已扫码，确认后登录网页版
 */
public class QRCodeLoginActivity extends BaseActivity<QRCodeLoginPresenter> implements QRCodeLoginView {

    TextView tvAccount;
    View btnSure;
    TextView tvMsg;
    TextView tvIpInfp;

    private String qrCode;
    /**
     * It is set once the scan step succeeds and never cleared afterwards.
     */
    private boolean scanned = false;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_qr_code_login;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("扫码登录");
        // The same code is used for both requests; a missing extra leaves it null.
        qrCode = getIntent().getStringExtra("INTENT_QR_LOGIN_CODE");
        UserInfoEntity user = BaseApp.getInstance().getUserInfo();
        // If there is no user info, the two labels keep their layout text.
        if (user != null) {
            tvAccount.setText("登录账号：" + user.getUserName());
            tvIpInfp.setText("登录企业：" + user.getOrgName());
        }
        // Confirm stays off until the scan step succeeds, so it cannot be sent for an unverified
        // code.
        btnSure.setEnabled(false);
        tvMsg.setText("正在验证二维码...");
    }

    @Override
    protected void initData() {
        mvpPresenter.appScanning(qrCode);
    }

    @Override
    protected QRCodeLoginPresenter createPresenter() {
        return new QRCodeLoginPresenter();
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnSure) {
            // Disabled at once, so a second tap cannot send a second confirmation while the first
            // is pending.
            btnSure.setEnabled(false);
            showLoadDialog("登录中...");
            mvpPresenter.appComfirmLogin(qrCode);
        } else if (view.getId() == R.id.tvCancel) {
            finish();
        }
    }

    @Override
    public void appScanningSuccess() {
        scanned = true;
        tvMsg.setText("即将在电脑上登录网页版，请确认是否本人操作");
        btnSure.setEnabled(true);
    }

    @Override
    public void appComfirmLoginSuccess() {
        hideLoadingDialog();
        ToastUtils.showShort("登录成功");
        finish();
    }

    @Override
    public void onError(String message) {
        hideLoadingDialog();
        // Re-enables confirm only if the scan step succeeded: a failed scan leaves it off, and a
        // failed confirm allows a retry.
        btnSure.setEnabled(scanned);
        tvMsg.setText(message);
        ToastUtils.showShort(message);
    }
}
