/*
 * Shared steps for settings tests: log in, take the MainActivity the login started, tap the
 * settings tab, and keep the SettingFragment's view in settings. click, itemValue and clickDialog
 * then act on that view or on the latest dialog. openSettings or showSettings must run before
 * them, because they read main and settings.
 */
package cc.alvavia.app.saas.main;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.fragment.SettingFragment;

/** Logs in like a user and opens the Settings tab of the main screen. */
public abstract class SettingTestBase extends AppTestBase {
    protected MainActivity main;
    protected View settings;

    protected View openSettings() {
        login("13800000001", "123456");
        return showSettings();
    }

    /** After login: the main screen the login opened, then its Settings tab. */
    protected View showSettings() {
        main = next(MainActivity.class);
        main.findViewById(R.id.tabSetting).performClick();
        idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // If no SettingFragment is attached, settings keeps its earlier value, which is null
            // on a fresh test instance.
            if (f instanceof SettingFragment) settings = f.getView();
        }
        return settings;
    }

    protected void click(int id) {
        settings.findViewById(id).performClick();
        idle();
    }

    protected String itemValue(int id) {
        // Each settings item keeps its value in a child tvItemValue, so the item id picks the row
        // and that child's text is returned.
        return ((TextView) settings.findViewById(id).findViewById(R.id.tvItemValue)).getText().toString();
    }

    protected void clickDialog(int buttonId) {
        // Uses the most recent dialog Robolectric recorded, so it must follow the click that
        // opened the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(buttonId).performClick();
        idle();
    }
}
