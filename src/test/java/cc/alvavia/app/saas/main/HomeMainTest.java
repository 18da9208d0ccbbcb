package cc.alvavia.app.saas.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.fragment.HomeFragment;
import cc.alvavia.app.saas.main.ui.fragment.SettingFragment;
import cc.alvavia.app.saas.main.ui.fragment.ToDoFragment;
import cc.alvavia.app.saas.module.msg.ui.activity.MsgListFragment;

import org.junit.Test;

/** The main screen's tabs and message badge. */
public class HomeMainTest extends HomeTestBase {

    /**
     * Returns the one non-hidden fragment whose class lies in the app's packages, or null;
     * fragments from other packages are ignored, and a second visible one fails the test.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getClass().getName().startsWith("cc.alvavia")) {
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchPagesAndBadgeShowsCount() {
        MainActivity main = main("13800000001");
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.tabMsg).performClick();
        idle();
        assertTrue(shown(main) instanceof MsgListFragment);
        main.findViewById(R.id.tabSetting).performClick();
        idle();
        assertTrue(shown(main) instanceof SettingFragment);
        assertTrue(main.findViewById(R.id.tabSetting).isSelected());
        // 待办统计点击到待办页签
        main.findViewById(R.id.tabHome).performClick();
        idle();
        main.findViewById(R.id.clTodoCount).performClick();
        idle();
        assertTrue(shown(main) instanceof ToDoFragment);

        TextView badge = main.findViewById(R.id.tvMainMsgCount);
        // Counts above 99 show as 99+, and a count of 0 hides the badge.
        main.setMsgCount(120);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
        main.setMsgCount(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void rebuildingKeepsFourTabsOnHome() {
        MainActivity main = main("13800000001");
        // Leaving the first page before rebuilding shows that initViewAndEvent goes back to the
        // home fragment instead of keeping page 3.
        main.setPage(3);
        idle();
        main.initViewAndEvent();
        idle();
        assertTrue(shown(main) instanceof HomeFragment);
        assertFalse(main.findViewById(R.id.tabSetting).isSelected());
    }
}
