/*
 * Walks the change-password screen opened from Settings. Four empty or mismatched inputs are
 * refused with toasts, a wrong old password is refused after a delayed answer, and a correct
 * change stores the MD5 string of the new password in the first user record. A login with the new
 * password then succeeds. The finally block puts the saved password back so later tests still log
 * in with the original.
 */
package cc.alvavia.app.saas.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.JsonObject;

import org.junit.Test;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.ui.activity.UpdatePwdActivity;
import cc.alvavia.app.saas.R;

public class SettingPasswordTest extends SettingTestBase {

    /**
     * Assigned once the screen opens; submit reads its fields, so submit must not run before that.
     */
    private UpdatePwdActivity pwd;

    private void submit(String old, String neu, String repeat) {
        ((EditText) pwd.findViewById(R.id.et_oldPwd)).setText(old);
        ((EditText) pwd.findViewById(R.id.et_newPwd)).setText(neu);
        ((EditText) pwd.findViewById(R.id.et_repeatPwd)).setText(repeat);
        pwd.findViewById(R.id.btn_submit).performClick();
        idle();
    }

    /** Password change checks input, sends MD5 values, and the next login needs the new password. */
    @Test
    public void changePasswordThenLoginWithNewOne() {
        JsonObject user = db().getAsJsonArray("users").get(0).getAsJsonObject();
        String saved = user.get("password").getAsString();
        try {
            openSettings();
            click(R.id.hsUpdatePwd);
            pwd = next(UpdatePwdActivity.class);
            submit("", "654321", "654321");
            assertEquals("原密码不能为空", toast());
            submit("123456", "", "");
            assertEquals("新密码不能为空", toast());
            submit("123456", "654321", "");
            assertEquals("确认密码不能为空", toast());
            submit("123456", "654321", "654322");
            assertEquals("两次输入的新密码不一致", toast());
            // None of the local validation failures may touch the stored password.
            assertEquals(saved, user.get("password").getAsString());

            submit("111111", "654321", "654321");
            // Unlike the checks above, this answer arrives later, so the test waits for the toast
            // instead of reading it at once.
            waitFor(() -> "原密码错误".equals(toast()));
            assertFalse(pwd.isFinishing());
            assertEquals(saved, user.get("password").getAsString());

            submit("123456", "654321", "654321");
            waitFor(pwd::isFinishing);
            assertEquals("密码修改成功", toast());
            // The stored value equals EncryptUtils' MD5 string of "654321", so the screen must
            // hash the password before sending it.
            assertEquals(EncryptUtils.encryptMD5ToString("654321"), user.get("password").getAsString());

            // Clearing the token makes the login below authenticate again, this time with the new
            // password.
            BaseApp.getInstance().setToken("");
            login("13800000001", "654321");
            assertTrue(BaseApp.getInstance().getToken().length() > 0);
        } finally {
            user.addProperty("password", saved);
        }
    }
}
