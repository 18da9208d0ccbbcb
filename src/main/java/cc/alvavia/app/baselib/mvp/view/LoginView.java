/*
 * Login screen contract. choiceEnt hands over a list of UserInfoEntity for the user to pick from,
 * and setLoadingIndicator takes an int state.
 */
package cc.alvavia.app.baselib.mvp.view;

import cc.alvavia.app.baselib.model.entity.UserInfoEntity;

import java.util.List;

public interface LoginView {

    void loginSuccess();

    void loginFail(String msg);

    void setLoginBtnState(String btnStr, boolean state);

    void setLoadingIndicator(int visibility);

    void setPwdInputText(String pwd);

    void setPhoneMumInputText(String phoneNum);

    void showPermissionExplainDialog();

    void choiceEnt(List<UserInfoEntity> list);
}
