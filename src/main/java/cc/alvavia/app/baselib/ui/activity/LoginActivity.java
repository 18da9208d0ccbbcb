/*
 * Implements the login screen as the view side of LoginPresenter. A tap on the login button reads
 * both fields, and checkInput rejects an empty one with a toast. Otherwise doLogin sends the
 * credentials, the remember-password flag and empty organisation ids to the presenter. The
 * presenter answers through the LoginView callbacks: loading dialog, button state, failure toast,
 * success, or choiceEnt when the user must pick an organisation, after which the login is sent
 * again with that organisation's ids. setPwdInputText depends on the remember checkbox, so the
 * checkbox must be restored before the presenter delivers a saved password.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.R2;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.LoginPresenter;
import cc.alvavia.app.baselib.mvp.view.LoginView;
import cc.alvavia.app.baselib.ui.dialog.CustomizedProgressDialog;
import cc.alvavia.app.baselib.utils.ARouterUtils;
import cc.alvavia.app.baselib.utils.MyStringUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

/**
 * Registered under this route path, so ARouter navigation can open the screen by path rather than
 * by class.
 */
@Route(path = "/base/LoginActivity")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, CompoundButton.OnCheckedChangeListener {

    /**
     * The view fields below are assigned by LoginActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R2.id.et_userName)
    EditText etUserName;
    @BindView(R2.id.et_pwd)
    EditText etPwd;
    @BindView(R2.id.btn_login)
    TextView btnLogin;
    @BindView(R2.id.cb_pwdSee)
    CheckBox cbPwdSee;
    @BindView(R2.id.rememberPasswordCb)
    CheckBox rememberPasswordCb;
    /**
     * Created in initViewAndEvent; setLoadingIndicator uses it, so that method must not run
     * earlier.
     */
    private CustomizedProgressDialog progressDialog;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.base_activity_login;
    }

    @Override
    protected void initViewAndEvent() {
        if(!StringUtils.isEmpty(MyStringUtils.getManifestPlaceholder("JPUSH_APPKEY"))) {//仅在配置了极光推送AppKey时调用
            // Passes an empty alias; the sequence number is the current millisecond time cut to
            // its low 32 bits by the int cast, so it may be negative.
            JPushInterface.setAlias(this, (int) System.currentTimeMillis(), "");
            JPushInterface.setBadgeNumber(this, 0);
        }
        setTitleText(getString(R.string.login_activity_login));
        setBtnBackShow(false);
        cbPwdSee.setOnCheckedChangeListener(this);
        progressDialog = new CustomizedProgressDialog(this);
        // Restored before any saved credentials arrive, because setPwdInputText fills the password
        // only while this box is checked.
        rememberPasswordCb.setChecked(mvpPresenter.isRememberPwd());
        // The presenter can come back through showPermissionExplainDialog when it wants the user
        // to see why the camera is needed.
        mvpPresenter.requestCameraPermission(LoginActivity.this);
    }

    @Override
    protected void initData() {
        // The results arrive through setPhoneMumInputText and setPwdInputText.
        mvpPresenter.getPhoneNumAndPwd();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @OnClick({R2.id.btn_login, R2.id.constraintLayout})
    protected void onClick(View view) {
        // Both ids are routed here, but only the login button acts; a tap on constraintLayout does
        // nothing in this method.
        if(view.getId() == R.id.btn_login){
            String username = etUserName.getText().toString();
            String pwd = etPwd.getText().toString();
            if (checkInput(username, pwd)) {
                doLogin(username, pwd);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 显示密码
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            // 隐藏密码
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The cursor is put back after the last character once the input type has changed, so the
        // user keeps typing at the end.
        etPwd.setSelection(etPwd.getText().toString().length());
    }

    /**
     * 登录
     */
    private void doLogin(String username, String pwd) {
        // The empty organisation ids mark a first attempt; the presenter may answer with
        // choiceEnt.
        mvpPresenter.doLogin(username, pwd, rememberPasswordCb.isChecked(), "", "");
    }

    /**
     * 校验输入的用户名和密码
     */
    private boolean checkInput(String username, String pwd) {
        // StringUtils.isEmpty is true only for null or zero length, so a name of spaces passes;
        // the username is checked first, so at most one toast is shown.
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showShort(R.string.login_activity_empty_username_tips);
            return false;
        }

        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.login_activity_empty_pwd_tips);
            return false;
        }

        return true;
    }

    @Override
    public void loginSuccess() {
        // Clears the app's internal cache, internal files and external cache before opening the
        // main screen, so data kept in those folders from earlier sessions is gone.
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanInternalFiles();
        CleanUtils.cleanExternalCache();
        ARouterUtils.toMainActivity();
        // Finishing removes the login screen, so Back from the main screen does not return here.
        finish();
    }

    @Override
    public void loginFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setLoginBtnState(String btnStr, boolean state) {
        btnLogin.setText(btnStr);
        // With state false, the button ignores taps while still showing btnStr.
        btnLogin.setClickable(state);
    }

    @Override
    public void setLoadingIndicator(int visibility) {
        // 0 显示加载框，4 隐藏加载框
        switch (visibility) {
            // Any other value, for example View.GONE, matches neither case and leaves the dialog
            // as it is.
            case View.VISIBLE:
                progressDialog.show();
                break;
            case View.INVISIBLE:
                progressDialog.dismiss();
                break;
        }
    }

    @Override
    public void setPwdInputText(String pwd) {
        if(rememberPasswordCb.isChecked()) {
            etPwd.setText(pwd);
        }
    }

    @Override
    public void setPhoneMumInputText(String phoneNum) {
        etUserName.setText(phoneNum);
    }

    @Override
    public void showPermissionExplainDialog() {
        // Uses the platform dialog class; confirm asks the presenter to request the permission,
        // and cancel only closes the dialog.
        new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.camera_permission_ask)
                .setPositiveButton(R.string.btn_text_confirm, (dialog, which) ->
                        mvpPresenter.requestPermission(LoginActivity.this))
                .setNegativeButton(R.string.btn_text_cancel, null)
                .create()
                .show();
    }

    @Override
    public void choiceEnt(List<UserInfoEntity> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The item index equals the list index, so `which` maps straight back: with three
        // organisations, tapping the second gives which = 1 and list.get(1).
        String[] items = new String[list.size()];
        builder.setTitle("选择企业信息");
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getOrgName();
        }
        // An index of -1 means no item is preselected.
        builder.setSingleChoiceItems(items, -1, (dialog, which) -> {
            UserInfoEntity userInfoEntity = list.get(which);
            String username = etUserName.getText().toString();
            String pwd = etPwd.getText().toString();
            // The fields are read when the item is tapped, not when the dialog opened, so edits
            // made in between are used.
            mvpPresenter.doLogin (username, pwd, rememberPasswordCb.isChecked(), userInfoEntity.getOrgId (), userInfoEntity.getRootOrgId ());
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }
}
