/*
 * Sends a password change through BaseService after hashing both passwords into MD5 hex strings,
 * and reports the outcome to UpdatePwdView. onFinish closes the loading dialog that the activity
 * opened before the call.
 */
package cc.alvavia.app.baselib.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.mvp.view.UpdatePwdView;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * 修改密码的逻辑类
 */
public class UpdatePwdPresenter extends BasePresenter<UpdatePwdView> {

    /**
     * 修改密码，新旧密码都以MD5上传（与登录相同）
     */
    public void changePassWord(String newPwd, String oldPwd) {
        // Passes the new hash first and the old hash second, in the same order as this method's
        // parameters.
        addSubscription(apiClient.getService(BaseService.class)
                        .changePassWord(EncryptUtils.encryptMD5ToString(newPwd), EncryptUtils.encryptMD5ToString(oldPwd)),
                new BaseEmptyCallback<BaseResponseEntity>() {
                    @Override
                    public void onSuccess(BaseResponseEntity modules) {
                        // The view then shows a toast and closes the screen.
                        mvpView.updatePwdSuccess();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mvpView.updatePwdFail(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog opened in UpdatePwdActivity.submit.
                        mvpView.hideLoadingDialog();
                    }
                });
    }
}
