/*
 * Checks for a newer app version on behalf of the settings screen. It builds a request with a
 * fixed app id, a message type and the current token, and sends it through BaseService.
 * SettingView is told to show the new-version mark only when the server's version is above the
 * installed one. A failure is only logged and the view is never called, so the screen stays as it
 * was.
 */
package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.UpdateRequestEntity;
import cc.alvavia.app.baselib.model.net.ApiCallback;
import cc.alvavia.app.baselib.model.net.UploadResponseEntity;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.main.mvp.view.SettingView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置页面的逻辑类
 */
public class SettingPresenter extends BasePresenter<SettingView> {

    /**
     * 检测是否有新版本，请求与启动页的检测升级相同
     */
    public void checkUpdateNew() {
        Map<String, String> msgBody = new HashMap<>();
        // A fixed id is sent, not the running package name, so the answer always concerns this id.
        msgBody.put("appid", "cc.alvavia.solidwaste.app.saas_issue");

        Map<String, Object> params = new HashMap<>();
        params.put("msgType", "sd_pw_appverion");
        // The token is read at each call, so a new login is picked up.
        params.put("token", BaseApp.getInstance().getToken());
        params.put("msgBody", msgBody);

        addSubscription(apiClient.getService(BaseService.class).checkUpdate(params), new ApiCallback<UploadResponseEntity<UpdateRequestEntity>>() {

            @Override
            public void onSuccess(UploadResponseEntity<UpdateRequestEntity> entity) {
                UpdateRequestEntity updateInfo = entity.getData();
                // Version codes are compared, not names: a server version of 12 against an
                // installed 11 shows the mark. Equal, lower or missing data shows nothing.
                if (updateInfo != null && updateInfo.getVersion() > AppUtils.getAppVersionCode()) {
                    mvpView.showHasNewVersion();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Only a debug log; the view gets no failure call.
                LogUtils.d("onError: 获取更新数据出错" + errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
