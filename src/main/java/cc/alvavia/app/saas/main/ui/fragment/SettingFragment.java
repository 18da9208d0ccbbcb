/*
 * Shows the settings screen: it fills in the enterprise and user names from SharedPreferences,
 * sends taps on its rows to the password, version, about, scanner, debug and logout screens, and
 * shows and clears the cache size. In initData the presenter is asked to check for a newer
 * version, and it calls back showHasNewVersion to mark the version row. Logout goes through a
 * confirmation dialog, wipes stored preferences except the login fields it copies out first, and
 * replaces the host activity with the login screen.
 */
package cc.alvavia.app.saas.main.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.mvp.base.BaseFragment;
import cc.alvavia.app.baselib.ui.activity.AboutUsActivity;
import cc.alvavia.app.baselib.ui.activity.DelBugActivity;
import cc.alvavia.app.baselib.ui.activity.LoginActivity;
import cc.alvavia.app.baselib.ui.activity.UpdatePwdActivity;
import cc.alvavia.app.baselib.ui.activity.VersionActivity;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.baselib.widget.HorizontalSelectItem;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.mvp.presenter.SettingPresenter;
import cc.alvavia.app.saas.main.mvp.view.SettingView;
import cc.alvavia.app.saas.utils.DataCleanUtil;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alvavia.hardware.setting.DeviceSettingActivity;

import java.io.File;

public class SettingFragment extends BaseFragment<SettingPresenter> implements SettingView {

    @BindView(R.id.swLoginState)
    Switch swLoginState;

    @BindView(R.id.tvEntName)
    TextView tvEntName;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.hsDeBug)
    View hsDeBug;
    @BindView(R.id.hsVersion)
    HorizontalSelectItem hsVersion;
    @BindView(R.id.hsClear)
    HorizontalSelectItem hsClear;

    /**
     * Factory that returns a fresh instance with no arguments.
     */
    public static SettingFragment getInstance(){
        return new SettingFragment();
    }

    @Override
    public void onResume() {
        // The cache size is refreshed on every resume so it reflects files written while another
        // screen was open.
        super.onResume();
        //检查缓存大小
        setCacheSize();
    }

    @Override
    protected void initViewAndEvent() {
        swLoginState.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });

        // Both names fall back to an empty string when the key is missing, so the text views show
        // nothing rather than null.
        String entName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_ENT_NAME", "");
        tvEntName.setText(entName);
        String userName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_NAME", "");
        tvUserName.setText(userName);
    }

    /**
     * One handler serves every row listed here, and the branches compare the tapped view's id. A
     * new row needs its id both in this annotation and in the chain below.
     */
    @OnClick({R.id.hsUpdatePwd, R.id.hsVersion, R.id.hsAboutWe, R.id.btnLoginout, R.id.hsScannerSetting, R
            .id.hsDeBug, R.id.hsClear})
    protected void onClick(View v) {
        if (v.getId() == R.id.hsUpdatePwd){
            startActivity(new Intent(getContext(), UpdatePwdActivity.class));
        } else if (v.getId() == R.id.hsVersion) {
            startActivity(new Intent(getContext(), VersionActivity.class));
        } else if (v.getId() == R.id.hsAboutWe) {
            startActivity(new Intent(getContext(), AboutUsActivity.class));
        } else if (v.getId() == R.id.btnLoginout) {
            sureLoginOut();
        } else if (v.getId() == R.id.hsScannerSetting) {
            startActivity(new Intent(getActivity(), DeviceSettingActivity.class));
        } else if (v.getId() == R.id.hsDeBug) {
            startActivity(new Intent(getActivity(), DelBugActivity.class));
        } else if (v.getId() == R.id.hsClear) {
            //处理缓存
            CleanUtils.cleanInternalCache();
            // Internal cache and files and external cache are cleared through the library, then
            // through the project's own external cleanup. The size is recomputed afterwards so the
            // row shows the new value.
            CleanUtils.cleanInternalFiles();
            CleanUtils.cleanExternalCache();
            DataCleanUtil.cleanExternalCache(getContext());
            ToastUtils.showShort("已清理");
            setCacheSize();
        }
    }

    /**
     * 检查缓存大小
     */
    private void setCacheSize()
    {
        // Only the app's internal cache directory is measured for the displayed size.
        File file = new File(getActivity() .getCacheDir().getPath());
        try {
            hsClear.setValue(DataCleanUtil.getCacheSize(file));
        }catch (Exception e)
        {
            // If measuring fails, the row keeps its previous value and only the stack trace is
            // logged.
            e.printStackTrace();
        }

    }

    private void sureLoginOut() {
        // Both buttons dismiss the dialog, but only the positive one goes on to loginOut, so
        // cancelling leaves all state untouched.
        DefaultDialogBuilder defaultDialogBuilder = new DefaultDialogBuilder(getContext())
                .setDialogType("TITLE_ONLY")
                .setTitle(R.string.setting_loginout_confirm)
                .setCustomizedNegativeButton(R.string.btn_text_cancel, (v, dialog) -> dialog.dismiss())
                .setCustomizedPositiveButton(R.string.btn_text_confirm, (v, dialog) -> {
                    dialog.dismiss();
                    loginOut();
                })
                .setOperateState(2);
        defaultDialogBuilder.create().show();
    }

    private void loginOut() {
        // The token is cleared first so no session remains once preferences are wiped.
        BaseApp.getInstance().setToken("");
        // The phone number, password, enterprise id and remember flag are read before clear(),
        // because clear removes every key in the default preferences file.
        String phoneNum = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PHONE_NUM");
        String pwd = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PWD");
        String entId = SPUtils.getInstance().getString("SP_USER_ENT_ID");
        boolean isRemember = SPUtils.getInstance().getBoolean("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD");
        SPUtils.getInstance().clear();
        // Phone number and enterprise id are always restored. Password and remember flag come back
        // only when remember was set, so an unchecked box leaves the number stored but no
        // password.
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PHONE_NUM", phoneNum);
        SPUtils.getInstance().put("SP_USER_ENT_ID", entId);
        if (isRemember) {
            SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD", true);
            SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PWD", pwd);
        }
        // Finishing the host activity removes it from the back stack, so Back from the login
        // screen does not return here.
        startActivity(new Intent(getContext(), LoginActivity.class));
        getActivity().finish();
    }

    @Override
    protected void initData() {
        // Starts the version check; the result arrives later through showHasNewVersion.
        mvpPresenter.checkUpdateNew();
    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void setLoadingIndicator(int status) {

    }

    @Override
    public void showHasNewVersion() {
        // Only sets the new-version icon; nothing in this class clears it again.
        hsVersion.setRightIconImageViewRes(R.mipmap.ic_new_version);
    }

    @Override
    protected boolean isAddStatusBar() {
        return false;
    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

}
