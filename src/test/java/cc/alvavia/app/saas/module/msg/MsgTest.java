/*
 * Exercises the Messages tab of the main screen and the message detail screen against the
 * "messages" array of db(). save and restore deep-copy that array before each test and put the
 * copy back after, because the main test marks messages read. The main test logs in, starts
 * MainActivity from the intent the login started, and finds the MsgListFragment's list and tabs.
 * It then walks through the unread, all and read tabs, paging past a failed load, opening a detail
 * and marking everything read, while checking the badge and each stored messageState. The second
 * test checks the detail screen's toasts for a missing id and an unknown id.
 */
package cc.alvavia.app.saas.module.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.module.msg.model.entity.MsgEntity;
import cc.alvavia.app.saas.module.msg.ui.activity.MsgDetailActivity;
import cc.alvavia.app.saas.module.msg.ui.activity.MsgListFragment;
import cc.alvavia.app.saas.module.msg.ui.adapter.MsgListAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The Messages tab of the main screen and the message detail. */
public class MsgTest extends AppTestBase {
    private JsonArray saved;
    private ActivityController<MainActivity> main;
    /**
     * Set inside the test and read by rows() and badge(), so those helpers only work after the
     * fragment has been found.
     */
    private RecyclerView list;
    private MsgListAdapter adapter;

    @Before
    public void save() {
        saved = db().getAsJsonArray("messages").deepCopy();
    }

    @After
    public void restore() {
        db().add("messages", saved);
    }

    /**
     * Returns "" when the badge is hidden, so an empty string means no unread count is shown.
     */
    private String badge() {
        TextView badge = main.get().findViewById(R.id.tvMainMsgCount);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Waits for n rows, all in the state ("" any), and lays them out. */
    private void rows(int n, String state) {
        // Waits until the adapter holds exactly n entries and, unless state is empty, each entry
        // has that messageState. It then lays out the list so getChildAt returns real rows.
        waitFor(() -> {
            if (adapter.getData().size() != n) return false;
            for (MsgEntity m : adapter.getData()) if (!state.isEmpty() && !state.equals(m.getMessageState())) return false;
            return true;
        });
        layout(list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Linear scan of the array; returns null when no message has that id.
     */
    private static String state(String id) {
        for (JsonElement e : db().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (id.equals(m.get("id").getAsString())) return m.get("messageState").getAsString();
        }
        return null;
    }

    @Test
    public void readMessagesByTabsPagesAndMarkAllRead() {
        login("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The badge starts at 7 unread. Tab index 1 is selected by default and lists those 7,
        // newest title first.
        waitFor(() -> "7".equals(badge()));
        main.get().findViewById(R.id.tabMsg).performClick();
        TabLayout tabs = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgListFragment) {
                list = f.getView().findViewById(R.id.rc);
                tabs = f.getView().findViewById(R.id.tbState);
            }
        }
        adapter = (MsgListAdapter) list.getAdapter();
        assertEquals(1, tabs.getSelectedTabPosition());
        rows(7, "0");
        assertEquals("检查提醒12", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvRead).getVisibility());

        // 全部：第一页 10 条，滑到底加载第二页；出错时可再加载同一页，下拉刷新出错时停止转圈
        tabs.getTabAt(0).select();
        waitFor(() -> adapter.getData().size() == 10);
        String resources = "/saas/system/resource/listByDynamicParam", error = main.get().getString(R.string.net_error_500_502_404);
        StandInServer.Api answer = failing(resources);
        // Laying out the 10 rows brings the end of the list into view. The page-2 load then hits
        // the failing path and shows the error toast.
        rows(10, "");
        waitFor(() -> error.equals(toast()));
        StandInServer.route(resources, answer);
        // Retrying asks for the same page 2, now answered, which gives 12 rows with the oldest
        // last.
        retryLoadMore(list);
        rows(12, "");
        assertEquals("检查提醒1", adapter.getData().get(11).getMessageTitle());
        failing(resources);
        pull(list);
        StandInServer.route(resources, answer);
        tabs.getTabAt(2).select();
        // The read tab shows 5 rows with state 1 and no unread marker.
        rows(5, "1");
        assertNotEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvRead).getVisibility());

        // 打开一条未读消息：显示详情并标为已读
        tabs.getTabAt(1).select();
        rows(7, "0");
        list.getChildAt(0).performClick();
        // The main screen is paused and stopped while the detail is shown. Restarting it later
        // makes it refresh to 6 unread rows and a badge of 6.
        main.pause().stop();
        View detail = next(MsgDetailActivity.class).getWindow().getDecorView();
        waitFor(() -> "检查提醒12".equals(text(detail, R.id.tvTitle)));
        assertEquals("第12号自查任务已下发，请按时完成", text(detail, R.id.tvContent));
        // Opening the detail stores state 1 for mr12.
        waitFor(() -> "1".equals(state("mr12")));
        main.restart().start().resume();
        rows(6, "0");
        waitFor(() -> "6".equals(badge()));

        // 全部标记为已读：只动本人本企业的消息
        main.get().findViewById(R.id.tvAllRead).performClick();
        // Pending work runs first so that dialog() can find the confirm dialog before its positive
        // button is clicked.
        idle();
        click(dialog(), R.id.btnDialogPositive);
        waitFor(() -> "".equals(badge()));
        rows(0, "");
        assertEquals("暂无消息", text(list.getChildAt(0), R.id.tvMsg));
        // mr6 is now read, while mr13 keeps state 0.
        assertEquals("1", state("mr6"));
        assertEquals("0", state("mr13"));
    }

    @Test
    public void detailWithoutOrUnknownIdToasts() {
        // With no login and no extras, the detail screen shows the generic network toast. Logged
        // in with an id that is absent from the data, it shows the not-found toast.
        Robolectric.buildActivity(MsgDetailActivity.class).setup();
        idle();
        assertEquals("网络异常，请稍后再试", toast());

        login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgDetailActivity.class);
        Robolectric.buildActivity(MsgDetailActivity.class, intent.putExtra("messageId", "m99")).setup();
        waitFor(() -> "没有找到该消息".equals(toast()));
    }
}
