/*
 * Shows the installed version name and runs the same update check as the splash flow through
 * SplashPresenter. A button click opens a loading dialog and calls checkUpdate. The presenter then
 * answers through the SplashView callbacks below: toNextPage when there is nothing to install, or
 * showDownAppDialog when there is. Accepting that dialog calls downloadAPK, the progress callbacks
 * open, update and close a reused progress dialog, and installApk passes the file to the system
 * installer.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.SplashPresenter;
import cc.alvavia.app.baselib.mvp.view.SplashView;
import cc.alvavia.app.baselib.ui.dialog.CustomizedProgressHorizontalDialog;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 版本信息：当前版本，检查更新、下载并安装（与启动页同一逻辑）
 */
public class VersionActivity extends BaseActivity<SplashPresenter> implements SplashView {

    /**
     * Created lazily on the first download and kept afterwards, so every progress update and
     * dismiss targets the same dialog instance.
     */
    private CustomizedProgressHorizontalDialog progressDialog;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.base_activity_version;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(getString(R.string.version_title));
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_current, AppUtils.getAppVersionName()));
        findViewById(R.id.btn_checkUpdate).setOnClickListener(v -> {
            // The loading dialog opened here is closed by whichever callback reports the check
            // result.
            showLoadDialog(getString(R.string.version_checking));
            mvpPresenter.checkUpdate();
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    /**
     * 检测结果没有新版本（或检测失败）时由SplashPresenter调用
     */
    @Override
    public void toNextPage(boolean needLogin) {
        hideLoadingDialog();
        ToastUtils.showShort(R.string.version_is_latest);
    }

    @Override
    public void showDownAppDialog(String updateLog, int updateDialogType, String downUrl) {
        hideLoadingDialog();
        DefaultDialogBuilder customizedDialog = new DefaultDialogBuilder(this);
        customizedDialog.setDialogType("TITLE_AND_MESSAGE");
        customizedDialog.setTitle(R.string.splash_new_version_dialog_title);
        // An empty or null update log falls back to the default new-version text.
        if (StringUtils.isEmpty(updateLog)) {
            customizedDialog.setMessage(R.string.splash_new_version_dialog_info);
        } else {
            customizedDialog.setMessage(updateLog);
        }
        // Downloading is bound to the builder's negative-button slot, and the dialog closes right
        // after the download is requested.
        customizedDialog.setCustomizedNegativeButton(R.string.splash_new_update_positive_button_text, (view, dialog) -> {
            mvpPresenter.downloadAPK(downUrl);
            dialog.dismiss();
        });
        /*updateDialogType为0时，提供下次更新选项*/
        if (updateDialogType == 0) {
            customizedDialog.setCustomizedPositiveButton(R.string.splash_new_update_negative_button_text, (view, dialog) -> dialog.dismiss());
        }
        // Back presses and outside touches cannot close it, so the user has to press one of the
        // buttons.
        customizedDialog.setCancelable(false);
        customizedDialog.create().show();
    }

    @Override
    public void showDownAppProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomizedProgressHorizontalDialog(this);
            progressDialog.setProgress(0);
            progressDialog.setTitle(R.string.splash_new_downing);
        }
        progressDialog.show();
    }

    @Override
    public void setDownAppProgress(int progress) {
        // Posted to the UI thread so progress can be reported from any thread; the null check
        // drops updates that arrive before the dialog exists.
        runOnUiThread(() -> {
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
            }
        });
    }

    @Override
    public void dismissDownAppProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void installApk(String apkPath) {
        // A null or empty path shows an error toast instead of starting the installer.
        if (TextUtils.isEmpty(apkPath)) {
            ToastUtils.showShort(R.string.splash_new_update_err);
        } else {
            AppUtils.installApp(apkPath);
        }
    }
}
