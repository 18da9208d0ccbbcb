package cc.alvavia.app.saas.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.activity.ToDoDetailActivity;
import cc.alvavia.app.saas.main.ui.adapter.ToDoAdapter;
import cc.alvavia.app.saas.main.ui.fragment.ToDoFragment;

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

/** J6: the To-do tab of the main screen and the to-do detail. */
public class ToDoTest extends AppTestBase {
    private JsonArray saved;
    private ActivityController<MainActivity> main;
    private RecyclerView list;

    @Before
    public void save() {
        synchronized (db()) {
            saved = db().getAsJsonArray("todos").deepCopy();
        }
    }

    @After
    public void restore() {
        synchronized (db()) {
            db().add("todos", saved);
        }
    }

    /** Logs in, opens the main screen the app opens and its To-do tab, waits for n rows. */
    private void openTab(int n) {
        login("13800000001", "123456");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main.get().findViewById(R.id.tabTodo).performClick();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ToDoFragment) list = f.getView().findViewById(R.id.rc);
        }
        // 每次回到页面都重新加载：等这一次的结果
        main.pause();
        ToDoAdapter adapter = (ToDoAdapter) list.getAdapter();
        List<ToDoEntity> before = adapter.getData();
        main.resume();
        waitFor(() -> adapter.getData() != before && adapter.getData().size() == n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());

    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    private JsonObject todo(String id) {
        for (JsonElement e : db().getAsJsonArray("todos")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }


    @Test
    public void handleOverdueTodo() {
        openTab(2);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("危废贮存检查", text(first, R.id.tvBusiName));
        assertEquals("王五 指派给 张三", text(first, R.id.tvFromTo));
        assertEquals("王五 指派给 张三,赵六", text(second, R.id.tvFromTo));
        assertEquals(color(R.color.red), ((TextView) first.findViewById(R.id.tvCreateTime)).getCurrentTextColor());
        assertEquals(color(R.color.color999999), ((TextView) second.findViewById(R.id.tvCreateTime)).getCurrentTextColor());

        first.performClick();
        main.pause().stop();
        ToDoDetailActivity detail = next(ToDoDetailActivity.class);
        assertEquals("贮存间标识牌破损，请更换", text(detail.getWindow().getDecorView(), R.id.tvBusiContent));
        assertEquals("2020-02-20 09:00:00", text(detail.getWindow().getDecorView(), R.id.tvCreateTime));
        assertEquals(color(R.color.red), ((TextView) detail.findViewById(R.id.tvDeadline)).getCurrentTextColor());

        // 未填处理内容：提示，不弹确认框、不提交
        Dialog shown = dialog();
        detail.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("请输入处理内容", toast());
        assertSame(shown, dialog());
        assertEquals("0", todo("td1").get("status").getAsString());

        ((TextView) detail.findViewById(R.id.tvDoContent)).setText("已更换标识牌");
        detail.findViewById(R.id.btnSubmit).performClick();
        idle();
        click(dialog(), R.id.btnDialogPositive);
        waitFor(detail::isFinishing);
        assertEquals("操作成功", toast());
        assertEquals("1", todo("td1").get("status").getAsString());
        assertEquals("已更换标识牌", todo("td1").get("doContent").getAsString());

        // 回到列表：已处理的待办不再列出
        main.restart().start().resume();
        waitFor(() -> ((ToDoAdapter) list.getAdapter()).getData().size() == 1);
        assertEquals("td2", ((ToDoAdapter) list.getAdapter()).getData().get(0).getId());
    }

    @Test
    public void handledElsewhereShowsServerMessageAndStays() {
        openTab(2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ToDoDetailActivity detail = next(ToDoDetailActivity.class);
        assertEquals(color(R.color.colorTextPrimary), ((TextView) detail.findViewById(R.id.tvDeadline)).getCurrentTextColor());
        synchronized (db()) {
            todo("td2").addProperty("status", "1");
        }
        ((TextView) detail.findViewById(R.id.tvDoContent)).setText("已填报");
        detail.findViewById(R.id.btnSubmit).performClick();
        idle();
        click(dialog(), R.id.btnDialogPositive);
        waitFor(() -> "该待办已处理".equals(toast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void noOpenTodoShowsEmptyState() {
        synchronized (db()) {
            for (JsonElement e : db().getAsJsonArray("todos")) e.getAsJsonObject().addProperty("status", "1");
        }
        openTab(0);
        assertEquals("暂无待办", text(list.getChildAt(0), R.id.tvMsg));
    }
}
