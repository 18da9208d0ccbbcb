/*
 * Shared steps for home-screen tests. main logs a phone number in and answers the enterprise
 * choice when one is offered. It then takes the MainActivity the login started, waits for its menu
 * grid to fill, and drains the started intents that are left over. tapMenu finds a menu row by its
 * exact name and taps it. started reads the next started intent that names a component.
 */
package cc.alvavia.app.saas.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.adapter.MenuAdapter;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Logs in, opens the main screen the app opens, and taps like a user. */
abstract class HomeTestBase extends AppTestBase {

    MainActivity main(String phone) {
        if (phone.endsWith("2")) {   // two enterprises: pick the first one offered
            typeLogin(phone, "123456");
            waitFor(() -> dialog() instanceof AlertDialog);
            ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
            waitFor(() -> !BaseApp.getInstance().getToken().isEmpty());
        } else {
            login(phone, "123456");
        }
        MainActivity main = next(MainActivity.class);
        // tapMenu searches this same adapter list, so the grid must hold entries before main
        // returns.
        waitFor(() -> ((MenuAdapter) ((RecyclerView) main.findViewById(R.id.rc)).getAdapter()).getData().size() > 0);
        // Emptying the queue here means later started() or getNextStartedActivity calls see only
        // intents started after the home screen is up.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login screen's permission request
        }
        return main;
    }

    void tapMenu(MainActivity main, String name) {
        RecyclerView rc = main.findViewById(R.id.rc);
        List<MenuEntity> menus = ((MenuAdapter) rc.getAdapter()).getData();
        for (int i = 0; i < menus.size(); i++) {
            if (name.equals(menus.get(i).getMenuName())) {
                tapRow(rc, i);
                idle();
                return;
            }
        }
        // Reached only when no menu name is equal to the argument; equals compares the names
        // exactly, including case.
        throw new AssertionError("no menu " + name);
    }

    /** The next started screen's intent, without starting it (null when none; permission requests skipped). */
    static Intent started() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }
}
