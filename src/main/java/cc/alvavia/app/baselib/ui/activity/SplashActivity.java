/*
 * Runs the launch screen: it hides system bars, checks connectivity, then asks the presenter to
 * check for updates, and the presenter calls back into this view. Callbacks can show an update
 * dialog, download progress, an APK install, or toNextPage, which waits a fixed delay and opens
 * login or the main screen. An HTTP error event sets isHttpsError to block that navigation, and an
 * ignorable error clears the flag and asks the presenter to navigate again. The isRootEd flag
 * blocks navigation the same way once checkDeviceRooted has flagged the device.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.constant.CommonConstants;
import cc.alvavia.app.baselib.model.entity.HttpErrorEvent;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.SplashPresenter;
import cc.alvavia.app.baselib.mvp.view.SplashView;
import cc.alvavia.app.baselib.ui.dialog.CustomizedProgressHorizontalDialog;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.baselib.utils.ARouterUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描述：启动页
 */
@Route(path = "/base/SplashActivity")
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView, EasyPermissions.PermissionCallbacks {
    /**
     * Created on the first progress request and reused for later downloads.
     */
    private CustomizedProgressHorizontalDialog progressDialog;

    /**
     * 请求失败标志量，用来取消
     **/
    private boolean isHttpsError = false;
    /**
     * Set only by checkDeviceRooted; while true, toNextPage never navigates.
     */
    private boolean isRootEd = false;//root标记
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.base_activity_splash;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar to non-light mode and hides the navigation keys as soon as the
        // window exists.
        BarUtils.setStatusBarLightMode(this, false);
        hideBottomUIMenu(this);
    }

    public void hideBottomUIMenu(Activity activity) {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            // Hides the navigation bar and lays content out as if it were gone; without an
            // immersive flag, Android shows the bar again on the next touch.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void initViewAndEvent() {
    }

    @Override
    protected void initData() {
        // With no connection, the update check is skipped and a dialog is shown whose only button
        // closes the splash screen.
        if (NetworkUtils.isConnected()) {
            mvpPresenter.checkUpdate();
        } else {
            showNetNotConnectedDialog();
        }
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected boolean isNeedStatusBar() {
        return false;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Both permission callbacks are empty, so grant or denial results do not change the launch
     * flow.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {}

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {}

    /*网络异常的dialog*/
    private void showNetNotConnectedDialog() {
        DefaultDialogBuilder customizedDialog = new DefaultDialogBuilder(this);
        customizedDialog.setTitle(R.string.net_not_connected);
        customizedDialog.setDialogType("TITLE_ONLY");
        customizedDialog.setCustomizedPositiveButton((view, dialog) -> finish());
        customizedDialog.setCancelable(false);
        customizedDialog.setOperateState(2);
        customizedDialog.create().show();
    }

    @Override
    public void installApk(String apkPath) {
        // An empty path means the download produced no file, so a toast replaces the install.
        if (TextUtils.isEmpty(apkPath)) {
            ToastUtils.showShort(R.string.splash_new_update_err);
        } else {
            AppUtils.installApp(apkPath);
        }
    }

    @Override
    public void toNextPage(boolean needLogin) {
        // The flags are checked before scheduling and again inside the delayed task, because an
        // error event can arrive during SPLASH_PAGE_STAY_MILLIS.
        if (!isHttpsError && !isRootEd) {
            new Handler().postDelayed(() -> {
                if (isHttpsError) {
                    return;
                }
                if (needLogin) {
                    ARouter.getInstance().build("/base/LoginActivity").navigation();
                } else {
                    ARouterUtils.toMainActivity();
                }
                // Finishing removes the splash screen from the back stack once the next page has
                // been opened.
                finish();
            }, CommonConstants.SPLASH_PAGE_STAY_MILLIS);
        }
    }

    @Override
    public void showDownAppDialog(String updateLog, int updateDialogType, String downUrl) {
        DefaultDialogBuilder customizedDialog = new DefaultDialogBuilder(this);
        customizedDialog.setDialogType("TITLE_AND_MESSAGE");
        customizedDialog.setTitle(R.string.splash_new_version_dialog_title);
        if (StringUtils.isEmpty(updateLog)) {
            customizedDialog.setMessage(R.string.splash_new_version_dialog_info);
        } else {
            customizedDialog.setMessage(updateLog);
        }
        // The download action uses the negative-button slot with the update text; it starts the
        // presenter's download and dismisses the dialog.
        customizedDialog.setCustomizedNegativeButton(R.string.splash_new_update_positive_button_text, (view, dialog) -> {
            mvpPresenter.downloadAPK(downUrl);
            dialog.dismiss();
        });
        /*updateDialogType为0时，提供下次更新选项*/
        if (updateDialogType == 0) {
            // Skipping the update dismisses the dialog and resumes the normal flow through the
            // presenter.
            customizedDialog.setCustomizedPositiveButton(R.string.splash_new_update_negative_button_text, (view, dialog) -> {
                dialog.dismiss();
                mvpPresenter.toNextPage();
            });
        }
        // The dialog cannot be dismissed by back or outside taps; for any type other than 0 it
        // offers only the download option.
        customizedDialog.setCancelable(false);
        customizedDialog.create().show();
    }

    /**
     * 显示进度条弹窗
     */
    @Override
    public void showDownAppProgressDialog() {
        // The first call creates the dialog at progress 0 with the downloading title; later calls
        // show the same instance again.
        if (progressDialog == null) {
            progressDialog = new CustomizedProgressHorizontalDialog(this);
            progressDialog.setProgress(0);
            progressDialog.setTitle(R.string.splash_new_downing);
        }
        progressDialog.show();
    }

    /**
     * 修改进度
     *
     * @param p 进度
     */
    @Override
    public void setDownAppProgress(final int progress) {
        // Progress may be reported from a download thread, so the update is posted to the UI
        // thread, and it is skipped if the dialog was never created.
        runOnUiThread(() -> {
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
            }
        });
    }

    @Override
    public void dismissDownAppProgressDialog() {
        // Does nothing when no progress dialog was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void httpsErrorEvent(HttpErrorEvent httpErrorEvent) {
        // A null event is ignored.
        if (httpErrorEvent == null) {
            return;
        }
        if (httpErrorEvent.isIgnore()) {
            // An ignorable error resumes navigation only while the splash screen is the top
            // activity; any other error sets the flag that blocks toNextPage.
            if (ActivityUtils.getTopActivity() instanceof SplashActivity) {
                isHttpsError = false;
                mvpPresenter.toNextPage();
            }
        } else {
            isHttpsError = true;
        }
    }

    private void checkDeviceRooted() {
        // On a rooted device this sets isRootEd and shows a dialog that cannot be cancelled, whose
        // only button closes all activities and exits the process.
        if (DeviceUtils.isDeviceRooted()) {
            isRootEd = true;
            new DefaultDialogBuilder(this)
                    .setDialogType("TITLE_ONLY")
                    .setTitle("您使用的手机已root，存在安全隐患，请更换手机！")
                    .setCustomizedNegativeButton(R.string.exit, (view, dialog) -> {
                        dialog.dismiss();
                        ActivityUtils.finishAllActivities();
                        System.exit(0);
                    })
                    .setCancelable(false)
                    .show();
        }
    }
}
