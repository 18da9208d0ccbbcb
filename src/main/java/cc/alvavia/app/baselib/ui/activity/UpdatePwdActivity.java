/*
 * Password change screen. submit checks the three fields locally, opens a loading dialog and asks
 * UpdatePwdPresenter to send the change, and the presenter answers through the UpdatePwdView
 * callbacks. Success shows a toast and closes the screen; failure shows the message and keeps the
 * input. hideLoadingDialog comes from BaseActivity and fulfils the view interface.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.widget.EditText;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.UpdatePwdPresenter;
import cc.alvavia.app.baselib.mvp.view.UpdatePwdView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 修改密码：原密码、新密码、确认新密码
 */
public class UpdatePwdActivity extends BaseActivity<UpdatePwdPresenter> implements UpdatePwdView {

    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etRepeatPwd;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.base_activity_update_pwd;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(getString(R.string.update_pwd_title));
        etOldPwd = findViewById(R.id.et_oldPwd);
        etNewPwd = findViewById(R.id.et_newPwd);
        etRepeatPwd = findViewById(R.id.et_repeatPwd);
        // The fields can be looked up here because BaseActivity calls initViewAndEvent after
        // setContentView.
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected UpdatePwdPresenter createPresenter() {
        return new UpdatePwdPresenter();
    }

    /**
     * 校验输入，通过后提交
     */
    private void submit() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String repeatPwd = etRepeatPwd.getText().toString();
        // Checks run in field order and stop at the first problem, so only one toast appears. For
        // example, when both the old and new fields are empty, only the old one is reported.
        if (StringUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort(R.string.update_pwd_empty_old);
            return;
        }
        if (StringUtils.isEmpty(newPwd)) {
            ToastUtils.showShort(R.string.update_pwd_empty_new);
            return;
        }
        if (StringUtils.isEmpty(repeatPwd)) {
            ToastUtils.showShort(R.string.update_pwd_empty_repeat);
            return;
        }
        // Exact string comparison, so a trailing space in one field makes the two differ.
        if (!newPwd.equals(repeatPwd)) {
            ToastUtils.showShort(R.string.update_pwd_not_same);
            return;
        }
        // The dialog opens before the request and is closed by the presenter's onFinish.
        showLoadDialog(getString(R.string.update_pwd_submitting));
        mvpPresenter.changePassWord(newPwd, oldPwd);
    }

    @Override
    public void updatePwdSuccess() {
        ToastUtils.showShort(R.string.update_pwd_success);
        // Finishing ends the flow, and onDestroy then detaches the presenter.
        finish();
    }

    @Override
    public void updatePwdFail(String msg) {
        // Shows the message as given, and the fields keep their contents for another try.
        ToastUtils.showShort(msg);
    }
}
