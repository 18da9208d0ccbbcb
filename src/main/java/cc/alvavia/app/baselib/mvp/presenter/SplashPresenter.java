/*
 * Runs the splash flow. checkUpdate posts the app id and token to the update endpoint, and a newer
 * version code shows the download dialog. Anything else leads to toNextPage, which picks login or
 * the main page by whether a token exists: no newer version, a missing field, or a request
 * failure. downloadAPK fetches the APK through a non-cached download service, feeds progress to
 * the view, and passes the saved file to the installer.
 */
package cc.alvavia.app.baselib.mvp.presenter;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.model.entity.UpdateRequestEntity;
import cc.alvavia.app.baselib.model.net.ApiCallback;
import cc.alvavia.app.baselib.model.net.DownloadListener;
import cc.alvavia.app.baselib.model.net.UploadResponseEntity;
import cc.alvavia.app.baselib.model.net.servers.DownloadService;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.mvp.view.SplashView;
import cc.alvavia.app.baselib.utils.AppUpdateUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplashPresenter extends BasePresenter<SplashView> {



    /**
     * 检测升级
     */
    public void checkUpdate() {
        Map<String, String> msgBody = new HashMap<>();
        // The body has the shape {msgType, token, msgBody:{appid}}.
        msgBody.put("appid", "cc.alvavia.solidwaste.app.saas_issue");

        Map<String, Object> params = new HashMap<>();
        params.put("msgType", "sd_pw_appverion");
        params.put("token", BaseApp.getInstance().getToken());
        params.put("msgBody", msgBody);

        addSubscription(apiClient.getService(BaseService.class).checkUpdate(params), new ApiCallback<UploadResponseEntity<UpdateRequestEntity>>() {

            @Override
            public void onSuccess(UploadResponseEntity<UpdateRequestEntity> entity) {
                try {
                    // A null data object throws on the next line, and the catch sends the user on
                    // to the next page.
                    UpdateRequestEntity updateInfo = entity.getData();


                    // Compares the server's version code with the installed one; for example,
                    // server 12 against installed 11 shows the dialog, while 11 or lower proceeds.
                    if (updateInfo.getVersion() > AppUtils.getAppVersionCode()) {
                        mvpView.showDownAppDialog(updateInfo.getRemark(), updateInfo.getForcedUpdate(), updateInfo.getAddress());
                    } else {
                        toNextPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toNextPage();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // An update-check failure never blocks startup.
                toNextPage();
                LogUtils.d("onError: 获取更新数据出错" + errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 检测是否登录 如果未登录迁移到登录页面 已登录直接迁移主页面
     */
    public void toNextPage() {
        // A null or empty token counts as not logged in.
        boolean isNoLogin = StringUtils.isEmpty(BaseApp.getInstance().getToken());
        mvpView.toNextPage(isNoLogin);
    }


    /**
     * 下载APK文件 保存到本地
     *
     * @param apkDownUrl 下载路径
     */
    public void downloadAPK(String apkDownUrl) {
        mvpView.showDownAppProgressDialog();
        // The APK's target file is named new.apk and comes from AppUpdateUtils.
        File file = AppUpdateUtils.getDownAppFile(BaseApp.getInstance(), "new.apk");
        // Called from the download body as it is read, so the progress bar follows the actual
        // transfer.
        DownloadListener listener = progress -> {
            mvpView.setDownAppProgress(progress);

            LogUtils.d("onProgress : " + progress);
        };
        // Uses a raw ApiCallback because the result is a file stream rather than a response
        // entity; onSuccess ignores its argument and installs from file.
        addDownloadSubscription(file, apiClient.getDownloadService(DownloadService.class, listener).downloadFile(apkDownUrl), new ApiCallback() {
            @Override
            public void onSuccess(Object entitys) {
                LogUtils.d("onSuccess : ");
                mvpView.installApk(file.toString());
            }

            @Override
            public void onFailure(String errorMsg) {
                LogUtils.d("onFailure : " + errorMsg);
                // errorMsg fills the placeholder in the formatted string resource.
                ToastUtils.showShort(R.string.splash_new_down_app_err, errorMsg);
            }

            @Override
            public void onFinish() {
                LogUtils.d("onFinish : ");
                // The progress dialog is dismissed only here, not in onSuccess or onFailure.
                mvpView.dismissDownAppProgressDialog();
            }
        });
    }
}
