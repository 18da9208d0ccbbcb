/*
 * Walks the waste-class screen, reached from the home page's card, against the test db. The list
 * shows a first page of ten rows, grows to every class once its last row is reached, and drops
 * back to ten on a pull. Two keyword searches then check one matching row and the empty row.
 */
package cc.alvavia.app.saas.module.shared;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.shared.ui.activity.WasteClassActivity;

import org.junit.Test;

/** The waste classes from the home page's waste-class card. */
public class WasteClassTest extends SharedTestBase {

    @Test
    public void searchAndPages() {
        main().findViewById(R.id.clClass).performClick();
        WasteClassActivity page = next(WasteClassActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        int total = db().getAsJsonArray("wasteClasses").size();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        layout(list);   // the last row comes into view: page 2
        // Waiting for the full total holds only while all the remaining classes fit on the second
        // page.
        waitFor(() -> list.getAdapter().getItemCount() == total);
        pull(list);   // back to page 1
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        EditText search = page.findViewById(R.id.etSearch);
        search.setText("矿物油");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list is laid out again after the search so that it has child views, since getChildAt
        // only reaches rows that are laid out.
        layout(list);
        TextView name = list.getChildAt(1).findViewById(R.id.tvName);
        TextView code = list.getChildAt(1).findViewById(R.id.tvCode);
        assertEquals("沾染矿物油的废弃包装物", name.getText().toString());
        assertEquals("900-249-08", code.getText().toString());

        search.setText("放射性");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1);   // the empty view
        layout(list);
        assertEquals("暂无废物类别", ((TextView) list.getChildAt(0).findViewById(R.id.tvMsg)).getText().toString());
    }
}
