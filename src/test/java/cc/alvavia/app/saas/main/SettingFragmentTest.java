/*
 * Checks the Settings tab after a real login through LoginActivity, and the logout that follows.
 * The first test raises the version record by one so a new-version mark shows. It writes a
 * 2048-byte file into the cache so the cache item has a known size, then clears the cache and logs
 * out through the confirm dialog. The second test checks that cancel keeps the session, and that a
 * confirmed logout clears the stored password but keeps the phone.
 */
package cc.alvavia.app.saas.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.ui.activity.LoginActivity;
import cc.alvavia.app.saas.R;

public class SettingFragmentTest extends SettingTestBase {

    /** Names, cache size and clean, new-version mark, logout keeping phone, enterprise and remembered password. */
    @Test
    public void settingsTabShowsNamesCacheNewVersionAndLogsOut() throws Exception {
        JsonObject version = db().getAsJsonObject("version");
        int old = version.get("version").getAsInt();
        // Raised before login so the version check the tab runs sees a newer number. The finally
        // block restores the old value even if a wait fails, so other tests see the original
        // record.
        version.addProperty("version", old + 1);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((CheckBox) login.findViewById(R.id.rememberPasswordCb)).setChecked(true);
            ((EditText) login.findViewById(R.id.et_userName)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
            // Remember-password is ticked first, and the logout checks below expect the phone and
            // password to be filled in again because of it.
            login.findViewById(R.id.btn_login).performClick();
            waitFor(() -> !BaseApp.getInstance().getToken().isEmpty());
            try (FileOutputStream out = new FileOutputStream(new File(BaseApp.getInstance().getCacheDir(), "a.tmp"))) {
                // 2048 bytes / 1024 = 2.00KB, the value asserted below; any other file in the
                // cache dir would change that number.
                out.write(new byte[2048]);
            }
            showSettings();
            ImageView mark = settings.findViewById(R.id.hsVersion).findViewById(R.id.ivItemRightIcon);
            // The right icon of the version item getting a drawable is the sign that the newer
            // version was noticed.
            waitFor(() -> mark.getDrawable() != null);
        } finally {
            version.addProperty("version", old);
        }
        assertEquals("绿源环保科技有限公司", ((TextView) settings.findViewById(R.id.tvEntName)).getText().toString());
        assertEquals("张三", ((TextView) settings.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("2.00KB", itemValue(R.id.hsClear));
        click(R.id.hsClear);
        assertEquals("已清理", toast());
        assertEquals("0B", itemValue(R.id.hsClear));

        click(R.id.btnLoginout);
        // The positive button confirms logout, after which LoginActivity opens and main finishes.
        clickDialog(R.id.btnDialogPositive);
        LoginActivity again = next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", BaseApp.getInstance().getToken());
        // The enterprise id survives logout, while the stored user name is cleared.
        assertEquals("org1", SPUtils.getInstance().getString("SP_USER_ENT_ID"));
        assertEquals("", SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_NAME"));
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_userName)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.rememberPasswordCb)).isChecked());
    }

    /** Logout without "remember password" drops the stored password; cancel keeps the session. */
    @Test
    public void logoutWithoutRememberDropsPassword() {
        openSettings();
        // Written straight into SPUtils so the test can see whether the confirmed logout below
        // clears it.
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PWD", "enc");
        click(R.id.btnLoginout);
        // The negative button cancels: main keeps running and the stored values stay until the
        // second, confirmed logout.
        clickDialog(R.id.btnDialogNegative);
        assertTrue(!main.isFinishing());
        click(R.id.btnLoginout);
        clickDialog(R.id.btnDialogPositive);
        next(LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PWD"));
        assertEquals("13800000001", SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PHONE_NUM"));
    }
}
