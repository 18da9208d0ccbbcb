package cc.alvavia.app.saas.module.shared;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.adapter.MenuAdapter;

import com.google.gson.JsonElement;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Logs in, opens the main screen the app opens, lays lists out and taps rows like a user. */
public abstract class SharedTestBase extends AppTestBase {

    protected MainActivity main() {
        login("13800000001", "123456");
        return next(MainActivity.class);
    }

    /** Taps the home page's menu of that name. */
    protected void tapMenu(MainActivity main, String name) {
        RecyclerView rc = main.findViewById(R.id.rc);
        waitFor(() -> !((MenuAdapter) rc.getAdapter()).getData().isEmpty());
        List<MenuEntity> menus = ((MenuAdapter) rc.getAdapter()).getData();
        for (int i = 0; i < menus.size(); i++) {
            if (name.equals(menus.get(i).getMenuName())) {
                tapRow(rc, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /** The next started intent, not started (null when none). */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for a screen to be started (after a server reply). */
    protected Intent opened() {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = started()) != null && intent[0].getComponent() != null);
        return intent[0];
    }

    /** Downloads of the file the stand-in recorded. */
    protected static int downloads(String fileId) {
        JsonElement n = db().has("fileDownloads") ? db().getAsJsonObject("fileDownloads").get(fileId) : null;
        return n == null ? 0 : n.getAsInt();
    }
}
