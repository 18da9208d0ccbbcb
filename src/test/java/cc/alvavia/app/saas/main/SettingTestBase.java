package cc.alvavia.app.saas.main;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.Robolectric;
import cc.alvavia.app.saas.main.ui.fragment.SettingFragment;

/** Logs in like a user and opens the Settings tab of the main screen. */
public abstract class SettingTestBase extends AppTestBase {
    protected AppCompatActivity main;
    protected View settings;

    protected View openSettings() {
        login("13800000001", "123456");
        return showSettings();
    }

    /** After login: the main screen the login opened, then its Settings tab. */
    protected View showSettings() {
        // INTERIM until MainActivity lands: host the fragment in a plain activity
        main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingFragment f = new SettingFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        settings = f.getView();
        return settings;
    }

    protected void click(int id) {
        settings.findViewById(id).performClick();
        idle();
    }

    protected String itemValue(int id) {
        return ((TextView) settings.findViewById(id).findViewById(R.id.tvItemValue)).getText().toString();
    }

    protected void clickDialog(int buttonId) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(buttonId).performClick();
        idle();
    }
}
