/*
 * Drives the login screen: it requests location and camera permissions and logs in with an MD5 of
 * the password. When the server returns several organizations, it either logs in again with the
 * organization saved last time or hands the list to the view to choose from. A single user
 * returned in obj is stored in BaseApp and SharedPreferences. The saved phone number, the
 * RSA-encrypted password and the remember flag are later read back by getPhoneNumAndPwd and
 * isRememberPwd to prefill the form.
 */
package cc.alvavia.app.baselib.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.constant.EncryptionKeyConstants;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.mvp.view.LoginView;
import cc.alvavia.app.baselib.utils.RSAUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * Set by doLogin; inside the login callback, the method parameters with the same names shadow
     * these fields.
     */
    private boolean isSavePwd;
    private String phoneNum, password;


    // 所需的全部权限
    private String[] permission = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
    };

    /**
     * 申请照相权限
     */
    public void requestCameraPermission(Activity activity) {
        // Runtime permissions start at API 23; LOLLIPOP_MR1 is 22, so this covers 23 and above.
        // Older versions do nothing here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {// android 6.0 及以上才动态申请
            // The loop stops at the first permission that is not granted. It then either explains
            // or requests the whole array, so a single request covers all three.
            for (String str : permission) {
                if (ContextCompat.checkSelfPermission(activity, str) != PackageManager.PERMISSION_GRANTED) { // 未授权
                    //已禁止 再次申请会是否提醒
                    if (shouldRequest(activity)) {
                        return;
                    }
                    // 未授权，申请权限
                    requestPermission(activity);
                    return;
                }
            }
        }
    }


    /**
     * 申请权限
     */
    public void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Request code 1 is what the activity's permission result callback receives.
            ActivityCompat.requestPermissions(activity, permission, 1);
        }
    }

    /**
     * 应对新的位置权限问题
     */
    private boolean shouldRequest(Activity activity) {
        //为true表示再次申请时会提示是否还授权,返回false直接申请照相权限
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            // Only the camera permission's rationale flag is consulted, whichever permission was
            // found missing. When it is true, the view shows its explanation dialog instead of the
            // system prompt.
            LogUtils.d("shouldRequest: 弹框请求权限");
            mvpView.showPermissionExplainDialog();
            return true;
        }
        return false;
    }


    /**
     * 登录
     *
     * @param isSavePwd 是否记住密码
     */
    public void doLogin(String phoneNum, String password, boolean isSavePwd, String orgId, String rootOrgId) {
        this.isSavePwd = isSavePwd;
        this.phoneNum = phoneNum;
        this.password = password;
        // The button is disabled and the spinner shown here; onFinish restores both.
        mvpView.setLoginBtnState(Utils.getApp().getString(R.string.login_activity_btn_logging), false);
        mvpView.setLoadingIndicator(View.VISIBLE);
        // Only the MD5 hex is sent; the plain password is kept for local saving and for the repeat
        // call below.
        String md5Pwd = EncryptUtils.encryptMD5ToString(password);
        addSubscription(apiClient.getService(BaseService.class)
                        .login(phoneNum, md5Pwd, orgId, rootOrgId),
                new BaseEmptyCallback<BaseResponseEntity<UserInfoEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<UserInfoEntity> modules) {
                        // A non-empty data list means the account belongs to several
                        // organizations, and obj is not used in that case.
                        if (modules.getData() != null && modules.getData().size() > 0) {
                            //在登录多企业用户
                            SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_USER_ENTIS", GsonUtils.toJson(modules.getData()));

                            // Written by saveUserInfo on an earlier successful login.
                            String userEntId = SPUtils.getInstance().getString("SP_USER_ENT_ID");
                            //判断本地是否存储有登录企业ID
                            if (!StringUtils.isEmpty(userEntId)) {
                                //如果有 就直接登录对应企业
                                for (UserInfoEntity userInfoEntity : modules.getData()) {
                                    if (userEntId.equals(userInfoEntity.getOrgId())) {
                                        // Repeats the whole login with the matching organization's
                                        // ids.
                                        doLogin(phoneNum, password, isSavePwd, userInfoEntity.getOrgId(), userInfoEntity.getRootOrgId());
                                        return;
                                    }
                                }
                            }
                            //跳转企业选择页面
                            mvpView.choiceEnt(modules.getData());
                            return;
                        }

                        // With no organization list, obj holds the logged-in user.
                        saveUserInfo(phoneNum, password, modules.getObj(), isSavePwd);
                        mvpView.loginSuccess();
                    }


                    @Override
                    public void onFailure(String errorMsg) {
                        mvpView.loginFail(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.setLoginBtnState(BaseApp.getInstance().getString(R.string.login_activity_login), true);
                        mvpView.setLoadingIndicator(View.INVISIBLE);

                    }
                });
    }


    private void saveUserInfo(String phoneNum, String password, UserInfoEntity userInfoEntity, boolean isSavePwd) {
        //设置全局变量 token
        BaseApp.getInstance().setToken(userInfoEntity.getToken());
        //设置全局变量 userInfo
        BaseApp.getInstance().setUser(userInfoEntity);
        //记住密码

        if (isSavePwd) {
            // Encrypted with the local public key; getPhoneNumAndPwd decrypts it with the matching
            // private key.
            String pwd = RSAUtils.encrypt(password, EncryptionKeyConstants.LOCAL_PUBLIC_KEY);
            //加密密码 本地保存
            SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PWD", pwd);
        }

        // The flag is written even when false, so unticking is remembered; the stored password
        // entry is not removed here.
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD", isSavePwd);
        //保存手机号
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PHONE_NUM", phoneNum);
        //token
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.TOKEN", userInfoEntity.getToken());
        //组织名称
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_ENT_NAME", userInfoEntity.getOrgName());
        //登录名
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_NAME", userInfoEntity.getUserName());
        // This key has no prefix and is the one doLogin's callback reads to pick the organization
        // automatically.
        SPUtils.getInstance().put("SP_USER_ENT_ID", userInfoEntity.getOrgId());
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_USER_INFO", GsonUtils.toJson(userInfoEntity));

    }

    public void getPhoneNumAndPwd() {
        // Both reads return an empty string when nothing was saved.
        String encryptedPwd = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PWD");
        String phoneNum = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PHONE_NUM");
        if (!StringUtils.isEmpty(encryptedPwd)) {
            // The password field is filled only when decryption yields a non-empty string.
            String pwd = RSAUtils.dencrypt(encryptedPwd, EncryptionKeyConstants.LOCAL_PRIVATE_KEY);
            if (!StringUtils.isEmpty(pwd)) {
                mvpView.setPwdInputText(pwd);
            }
        }
        if (!StringUtils.isEmpty(phoneNum)) {
            mvpView.setPhoneMumInputText(phoneNum);
        }
    }

    public boolean isRememberPwd() {
        // SPUtils returns false when the flag was never saved.
        return SPUtils.getInstance().getBoolean("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD");
    }
}
