package cc.alvavia.app.saas.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.activity.ToDoDetailActivity;
import cc.alvavia.app.saas.main.ui.adapter.ToDoAdapter;
import cc.alvavia.app.saas.main.ui.fragment.ToDoFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The To-do tab of the main screen and the to-do detail. */
public class ToDoTest extends AppTestBase {
    private JsonArray saved;
    private ActivityController<MainActivity> main;
    private RecyclerView list;
    private ToDoAdapter adapter;

    @Before
    public void save() {
        // deepCopy matters: a plain reference would change along with the tests, and restore would
        // then put back the edited data.
        saved = db().getAsJsonArray("todos").deepCopy();
    }

    @After
    public void restore() {
        db().add("todos", saved);
    }

    /** Logs in, opens the To-do tab of the main screen, waits for the (re)load of n rows. */
    private void openTab(int n) {
        login("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        main.get().findViewById(R.id.tabTodo).performClick();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ToDoFragment) list = f.getView().findViewById(R.id.rc);
        }
        adapter = (ToDoAdapter) list.getAdapter();
        // The list object is kept from before the pause, so the wait accepts only a different data
        // list with n rows, the result of the reload.
        main.pause();
        Object before = adapter.getData();
        main.resume();
        waitFor(() -> adapter.getData() != before && adapter.getData().size() == n);
        // Rows are read below by child index and by view holder, both of which need the list laid
        // out.
        layout(list);
    }

    private ToDoDetailActivity open(int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Stopping main puts it in the state of a screen the user has left, so restart later acts
        // like coming back to it.
        main.pause().stop();
        return next(ToDoDetailActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int color(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    private static int res(int color) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), color);
    }

    private JsonObject todo(String id) {
        for (JsonElement e : db().getAsJsonArray("todos")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private void submit(ToDoDetailActivity detail, String text) {
        ((TextView) detail.findViewById(R.id.tvDoContent)).setText(text);
        detail.findViewById(R.id.btnSubmit).performClick();
        idle();
        click(dialog(), R.id.btnDialogPositive);
    }

    @Test
    public void handleOverdueTodo() {
        openTab(2);
        View first = list.getChildAt(0);
        assertEquals("危废贮存检查", text(first, R.id.tvBusiName));
        assertEquals("王五 指派给 张三", text(first, R.id.tvFromTo));
        assertEquals("王五 指派给 张三,赵六", text(list.getChildAt(1), R.id.tvFromTo));
        // The first row's create time is red and the second uses color999999; the detail check
        // below shows red for the overdue item.
        assertEquals(res(R.color.red), color(first, R.id.tvCreateTime));
        assertEquals(res(R.color.color999999), color(list.getChildAt(1), R.id.tvCreateTime));

        ToDoDetailActivity detail = open(0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("贮存间标识牌破损，请更换", text(screen, R.id.tvBusiContent));
        assertEquals(res(R.color.red), color(screen, R.id.tvDeadline));

        // 未填处理内容：提示，不弹确认框、不提交
        Dialog shown = dialog();
        detail.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("请输入处理内容", toast());
        assertSame(shown, dialog());

        submit(detail, "已更换标识牌");
        waitFor(detail::isFinishing);
        assertEquals("操作成功", toast());
        // Submitting sets td1's status to "1" and saves the entered text as doContent.
        assertEquals("1", todo("td1").get("status").getAsString());
        assertEquals("已更换标识牌", todo("td1").get("doContent").getAsString());

        // 回到列表：已处理的待办不再列出
        main.restart().start().resume();
        // With td1 handled and gone from the reloaded list, only td2 remains.
        waitFor(() -> adapter.getData().size() == 1 && "td2".equals(adapter.getData().get(0).getId()));
    }

    @Test
    public void handledElsewhereShowsServerMessageAndStays() {
        openTab(2);
        ToDoDetailActivity detail = open(1);
        assertEquals(res(R.color.colorTextPrimary), color(detail.getWindow().getDecorView(), R.id.tvDeadline));
        // td2 is marked handled before the submit, so the server's answer is the already-handled
        // message and the detail screen stays open.
        todo("td2").addProperty("status", "1");
        submit(detail, "已填报");
        waitFor(() -> "该待办已处理".equals(toast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void noOpenTodoShowsEmptyState() {
        for (JsonElement e : db().getAsJsonArray("todos")) e.getAsJsonObject().addProperty("status", "1");
        openTab(0);
        assertEquals("暂无待办", text(list.getChildAt(0), R.id.tvMsg));
    }
}
