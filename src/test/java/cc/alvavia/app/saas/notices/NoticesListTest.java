/*
 * Drives the notice and advert lists opened from the home menus against the test db. The notice
 * test pads the db with ten copies of the first notice so that a second page exists, and checks
 * paging and pull-to-refresh. It then drops the copies and the user's read record before tapping a
 * row, so the read mark it waits for can only come from that tap. The advert test taps a link
 * advert and a content advert and checks which web screen each starts and with which extras.
 */
package cc.alvavia.app.saas.notices;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.ui.activity.WebViewActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.shared.SharedTestBase;
import cc.alvavia.app.saas.notices.ui.activity.AdvertingListActivity;
import cc.alvavia.app.saas.notices.ui.activity.NoticesListActivity;
import cc.alvavia.app.saas.notices.ui.activity.WebWithFilesActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Notices and adverts lists from the home menus. */
public class NoticesListTest extends SharedTestBase {

    @Test
    public void noticeOpensItsContentAndIsMarkedRead() {
        JsonArray notices = db().getAsJsonArray("notices");
        // Running i from 10 to 19 gives two-digit days, so each createTime string keeps the same
        // yyyy-MM-dd HH:mm:ss shape as the stored ones.
        for (int i = 10; i < 20; i++) {   // older ones, for a second page
            JsonObject n = notices.get(0).getAsJsonObject().deepCopy();
            n.addProperty("id", "p" + i);
            n.addProperty("createTime", "2024-04-" + i + " 08:00:00");
            notices.add(n);
        }
        tapMenu(main(), "通知公告");
        NoticesListActivity page = next(NoticesListActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);   // org1's published, newest first
        layout(list);   // the last row comes into view: page 2
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        pull(list);   // back to page 1
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The ten copies were appended last, so removing the last ten entries leaves only the
        // original notices for the tap.
        for (int i = 0; i < 10; i++) notices.remove(notices.size() - 1);
        db().getAsJsonObject("noticeReads").remove("u1");   // any order
        tapRow(list, 1);
        assertEquals("系统升级维护公告", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("系统升级维护公告", next(WebWithFilesActivity.class).getIntent().getStringExtra("INTENT_WEB_TITLE"));
        waitFor(() -> String.valueOf(db().getAsJsonObject("noticeReads").get("u1")).contains("n2"));
    }

    @Test
    public void advertsOpenTheirLinkOrContent() {
        tapMenu(main(), "行业资讯");
        AdvertingListActivity page = next(AdvertingListActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tapRow(list, 0);   // a jump link
        Intent web = opened();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/saas/h5/news1.html", web.getStringExtra("INTENT_WEB_URL"));
        tapRow(list, 1);   // content, files, original link
        Intent content = opened();
        assertEquals(WebWithFilesActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("https://app.example/saas/h5/standard.html", content.getStringExtra("INTENT_WEB_ORIGINAL"));
        assertEquals(1, ((java.util.List<?>) content.getSerializableExtra("INTENT_WEB_FILES")).size());
    }
}
