package cc.alvavia.app.baselib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.ui.activity.LoginActivity;
import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests LoginActivity through the typeLogin and login helpers inherited from AppTestBase. It
 * covers empty-field checks, a server error message, saving the token and user for a single
 * enterprise, choosing among several enterprises, the remembered password and the password
 * visibility toggle.
 */
public class LoginTest extends AppTestBase {

    /**
     * Returns the current text of the EditText with the given id.
     */
    private String text(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyFieldsToastWithoutRequest() {
        // An empty user name is rejected with a toast before the password is checked.
        typeLogin("", "123456");
        assertEquals("请输入用户名", toast());
        // Runs pending main-thread work between the two attempts.
        idle();
        typeLogin("13800000001", "");
        assertEquals("请输入密码", toast());
        // The token stays empty, so neither empty-field case logged in.
        assertEquals("", BaseApp.getInstance().getToken());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        typeLogin("13800000001", "654321");
        // The toast shows the server's own message, so the test polls until it appears.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertEquals("", BaseApp.getInstance().getToken());
    }

    @Test
    public void oneEnterpriseSavesTokenAndUser() {
        login("13800000001", "123456");
        // With one enterprise the app goes straight to MainActivity, and the token is stored both
        // in BaseApp and in SPUtils under the TOKEN key.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BaseApp.getInstance().getToken(), SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.TOKEN"));
        assertEquals("绿源环保科技有限公司", SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_ENT_NAME"));
        assertEquals("u1", BaseApp.getInstance().getUserInfo().getUserId());
    }

    @Test
    public void severalEnterprisesAreChosenThenPickedAutomatically() {
        typeLogin("13800000002", "123456");
        // This account has several enterprises, so a list dialog appears; position 1 picks the
        // second entry, which is saved as org3.
        waitFor(() -> dialog() instanceof AlertDialog);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        waitFor(() -> !BaseApp.getInstance().getToken().isEmpty());
        assertEquals("org3", SPUtils.getInstance().getString("SP_USER_ENT_ID"));

        // Clearing the token and storing org2 as the remembered enterprise lets the next login
        // complete without a choice.
        BaseApp.getInstance().setToken("");
        SPUtils.getInstance().put("SP_USER_ENT_ID", "org2");
        login("13800000002", "123456");
        assertEquals("清洁能源有限公司", BaseApp.getInstance().getUserInfo().getOrgName());

        // a branch: its own orgId under the root enterprise's rootOrgId
        JsonArray ents = db().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("ents");
        JsonObject branch = new JsonObject();
        branch.addProperty("orgId", "org4");
        branch.addProperty("rootOrgId", "org2");
        branch.addProperty("orgName", "清洁能源第二分公司");
        // Added to the second user's enterprise list in db(), and removed again in finally so
        // other tests see the original list.
        ents.add(branch);
        try {
            BaseApp.getInstance().setToken("");
            SPUtils.getInstance().put("SP_USER_ENT_ID", "org4");
            login("13800000002", "123456");
            assertEquals("清洁能源第二分公司", BaseApp.getInstance().getUserInfo().getOrgName());
            // The remembered branch id org4 resolves to the branch's own name, while rootOrgId
            // points to the root enterprise org2.
            assertEquals("org2", BaseApp.getInstance().getUserInfo().getRootOrgId());
        } finally {
            ents.remove(branch);
        }
    }

    @Test
    public void rememberedPasswordIsRestoredOnlyWhileChecked() {
        // The remember flag is set before login, and login must keep it true.
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD", true);
        login("13800000001", "123456");
        assertTrue(SPUtils.getInstance().getBoolean("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD"));
        // A new LoginActivity refills both fields from storage while the flag is true.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", text(again, R.id.et_userName));
        assertEquals("123456", text(again, R.id.et_pwd));

        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD", false);
        // Turning only the flag off is enough to stop the password from being restored.
        LoginActivity unchecked = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(unchecked, R.id.et_pwd));
    }

    @Test
    public void passwordCanBeShownAndHidden() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = login.findViewById(R.id.et_pwd);
        // Each click toggles the input type between a visible and a masked password, both combined
        // with TYPE_CLASS_TEXT.
        login.findViewById(R.id.cb_pwdSee).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        login.findViewById(R.id.cb_pwdSee).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
    }
}
