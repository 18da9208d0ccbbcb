/*
 * Asks for the camera permission for the scanner screen. When Android reports that a rationale
 * should be shown, it shows an explanation dialog through the view instead of the system prompt.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.main.mvp.view.AllRoundScannerView;

import com.blankj.utilcode.util.LogUtils;

public class AllRoundScannerPresenter extends BasePresenter<AllRoundScannerView> {
    /**
     * 6.0以上检查相机权限
     */
    public void requestCameraPermission(Activity activity) {
        // LOLLIPOP_MR1 is API 22, so this branch runs only on API 23 and later, where runtime
        // permissions exist; older devices hold the permission from install.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (shouldRequest(activity)) {
                    return;
                }
                // Request code 1 is the value the activity's onRequestPermissionsResult receives
                // for this request.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    /**
     * 是否需要弹框申请拍照权限。
     */
    private boolean shouldRequest(Activity activity) {
        boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
        if (shouldShow) {
            LogUtils.d("shouldRequest: 弹框请求权限");
            //已经拒绝过。要弹框提示
            mvpView.showPermissionExplainDialog();
            return true;
        }
        return false;
    }

}
