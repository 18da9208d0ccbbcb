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

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J7: the Messages tab of the main screen and the message detail. */
public class MsgTest extends AppTestBase {
    private JsonArray saved;
    private ActivityController<MainActivity> main;
    private RecyclerView list;
    private MsgListAdapter adapter;

    @Before
    public void save() {
        synchronized (db()) {
            saved = db().getAsJsonArray("messages").deepCopy();
        }
    }

    @After
    public void restore() {
        synchronized (db()) {
            db().add("messages", saved);
        }
    }

    private String badge() {
        TextView badge = main.get().findViewById(R.id.tvMainMsgCount);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Waits for n rows, all in the state ("" any), and lays them out. */
    private List<MsgEntity> rows(int n, String state) {
        waitFor(() -> {
            List<MsgEntity> data = adapter.getData();
            if (data.size() != n) return false;
            for (MsgEntity m : data) if (!state.isEmpty() && !state.equals(m.getMessageState())) return false;
            return true;
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return adapter.getData();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject record(String id) {
        for (JsonElement e : db().getAsJsonArray("messages")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }


    @Test
    public void readMessagesByTabsPagesAndMarkAllRead() {
        login("13800000001", "123456");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // 未读数角标在打开主页面时就有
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
        assertEquals("检查提醒12", text(row(0), R.id.tvTitle));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tvRead).getVisibility());

        // 全部：第一页 10 条，滑到底加载第二页
        tabs.getTabAt(0).select();
        rows(10, "");
        rows(12, "");
        assertEquals("检查提醒1", adapter.getData().get(11).getMessageTitle());

        tabs.getTabAt(2).select();
        rows(5, "1");
        assertNotEquals(View.VISIBLE, row(0).findViewById(R.id.tvRead).getVisibility());

        // 打开一条未读消息：显示详情并标为已读
        tabs.getTabAt(1).select();
        rows(7, "0");
        row(0).performClick();
        main.pause().stop();
        MsgDetailActivity detail = next(MsgDetailActivity.class);
        waitFor(() -> "检查提醒12".equals(text(detail.getWindow().getDecorView(), R.id.tvTitle)));
        assertEquals("第12号自查任务已下发，请按时完成", text(detail.getWindow().getDecorView(), R.id.tvContent));
        assertEquals("2024-06-12 09:00:00", text(detail.getWindow().getDecorView(), R.id.tvCreateTime));
        waitFor(() -> "1".equals(record("mr12").get("messageState").getAsString()));
        detail.finish();
        main.restart().start().resume();
        rows(6, "0");
        waitFor(() -> "6".equals(badge()));

        // 全部标记为已读
        main.get().findViewById(R.id.tvAllRead).performClick();
        idle();
        click(dialog(), R.id.btnDialogPositive);
        waitFor(() -> "".equals(badge()));
        rows(0, "");
        assertEquals("暂无消息", text(list.getChildAt(0), R.id.tvMsg));
        for (JsonElement e : db().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            assertEquals(m.get("userId").getAsString().equals("u1") ? "1" : "0", m.get("messageState").getAsString());
        }
    }

    @Test
    public void detailWithoutOrUnknownIdToasts() {
        Robolectric.buildActivity(MsgDetailActivity.class).setup();
        idle();
        assertEquals("网络异常，请稍后再试", toast());

        login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgDetailActivity.class);
        intent.putExtra("messageId", "m99");
        Robolectric.buildActivity(MsgDetailActivity.class, intent).setup();
        waitFor(() -> "没有找到该消息".equals(toast()));
    }
}
