/*
 * Callbacks UpdatePwdPresenter calls with the result and to close the loading dialog.
 */
package cc.alvavia.app.baselib.mvp.view;

/**
 * 修改密码页面的视图接口
 */
public interface UpdatePwdView {

    void updatePwdSuccess();

    void updatePwdFail(String msg);

    void hideLoadingDialog();
}
